import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fixture font testfont maps the ranges "  AB°°" onto chars 0 to 3. Its atlas holds a red 2x2
 * glyph, a green 2x2 glyph and a blue 1x3 glyph, with white where no glyph is. Space is a
 * zero-height piece 5 wide; 'A' (ascent 2) is red at 0,0; 'B' (ascent 3) is green at 1,0 and blue
 * at 3,1; '°' (ascent 1) is blue at 0,0; the line height is 6.
 */
public class BitmapFontTest {
	private static final int BLACK = 0x000000, WHITE = 0xFFFFFF, RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;
	private static BitmapFont font;
	
	@BeforeClass
	public static void load() {
		Host.start();
		font = new BitmapFont("testfont", "  AB°°", null, null);
	}
	
	private static Image blank() {
		Image image = Image.createImage(40, 20);
		Graphics g = image.getGraphics();
		g.setColor(BLACK);
		g.fillRect(0, 0, 40, 20);
		return image;
	}
	
	/** Where the first pixel of the colour lies, row by row, as "x,y". */
	private static String find(Image image, int colour) {
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (Host.pixel(image, x, y) == colour)
					return x + "," + y;
		return "none";
	}
	
	@Test
	public void loadMapsRangesInOrderAndSpansAdvancesOverPieces() {
		assertArrayEquals(new byte[] {1, 2}, new byte[] {font.charToIndex['A'], font.charToIndex['B']});
		assertEquals(3, font.charToIndex['°']);
		// Space is the zero-height piece's width; 'B' runs from piece x 1 to the edge 3 + 1.
		assertArrayEquals(new byte[] {5, 2, 3, 1}, font.charAdvance);
		assertEquals(6, font.lineHeight);
	}
	
	@Test
	public void measureTakesRangeBitsClampsEndAndMeasuresTradeMarkAsDegree() {
		assertEquals(5 + 2 + 3 + 1, font.measure(" AB°"));
		assertEquals(3, font.measureRange("AB", 1 << 16 | 9));
		assertEquals(1, font.measure("™"));
	}
	
	@Test
	public void drawPlacesEachPieceOnTheBaselineAndShowsOnlyItsGlyph() {
		Image image = blank();
		font.draw(image.getGraphics(), "AB", 10, 10);
		// 'A' sits one lower than 'B', the char with the largest ascent.
		assertEquals(BLACK, Host.pixel(image, 10, 10));
		assertEquals(RED, Host.pixel(image, 10, 11));
		assertEquals(RED, Host.pixel(image, 11, 12));
		assertEquals(GREEN, Host.pixel(image, 13, 10));
		assertEquals(BLUE, Host.pixel(image, 15, 13));
		// The atlas around each glyph stays hidden.
		assertEquals(BLACK, Host.pixel(image, 10, 13));
		assertEquals(BLACK, Host.pixel(image, 16, 11));
		
		image = blank();
		font.drawRange(image.getGraphics(), 1 << 16 | 2, "AB", 10, 10);
		assertEquals("none", find(image, RED));
		assertEquals("11,10", find(image, GREEN));
	}
	
	@Test
	public void drawRangeClippedKeepsToTheCallersClipOnlyWhenAskedAndRestoresIt() {
		Image image = blank();
		Graphics g = image.getGraphics();
		g.setClip(0, 0, 14, 20);
		font.drawRangeClipped(g, 2, "AB", 10, 10, true);
		assertEquals("13,10", find(image, GREEN));
		assertEquals("none", find(image, BLUE));
		assertArrayEquals(new int[] {0, 0, 14, 20}, new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
		
		font.drawRangeClipped(g, 2, "AB", 10, 10, false);
		assertEquals("15,11", find(image, BLUE));
	}
	
	@Test
	public void drawAlignedCentresAndRightAlignsOnWidthAndLineHeight() {
		// 'A' is 2 wide and drawn 1 below y; 1 wins over 2, and 4 over 8.
		int[][] cases = {{0, 20, 11}, {1, 19, 11}, {2, 18, 11}, {3, 19, 11}, {4, 20, 8}, {8, 20, 5}, {12, 20, 8}};
		for (int[] c : cases) {
			Image image = blank();
			font.drawAlignedString(image.getGraphics(), "A", 20, 10, c[0]);
			assertEquals("align " + c[0], c[1] + "," + c[2], find(image, RED));
		}
	}
	
	@Test
	public void piecesOfF1SitFivePixelsHigher() {
		Image image = blank();
		new BitmapFont("f1", " ~", null, null).draw(image.getGraphics(), "A", 0, 10);
		assertEquals("0,5", find(image, WHITE));
	}
}
