/*
 * Draws text from one font image. The constructor reads glyph rectangles and per-character piece
 * layouts from a ".fbd" resource, builds a character-to-index table from pairs of range
 * characters, and works out each character's advance width. Each character is drawn as up to two
 * pieces, and each piece is a glyph rectangle cut out of the image by clipping. Measuring adds up
 * advance widths. Every draw method ends in drawRangeClipped, whose range packs the start index in
 * its high 16 bits and the end index in its low 16 bits.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
  public int extraSpacing = 0;
  
  int lineHeight;
  private byte[] glyphWidths;
  byte[] glyphHeights;
  private short[] glyphOffsetX;
  private short[] glyphOffsetY;
  private int charCount;
  byte[] charToIndex;
  private Image fontImage;
  private int baseline;
  private byte[] charAscent;
  /**
   * The piece arrays are indexed by (char << 1) + piece, which gives each character two slots.
   */
  byte[] pieceX;
  private byte[] pieceY;
  short[] pieceGlyphIndex;
  byte[] pieceCount;
  byte[] charAdvance;
  public int spaceWidth;
  
  public BitmapFont(String fontName, String charRanges, int[] sizes, int[] masks)
  {
    DataInputStream fbd = null;
    try
    {
      // Any read error is caught and ignored below.
      fbd = ResourceLoader.openStream(fontName + ".fbd");
      int glyphCount = fbd.readInt();
      this.glyphOffsetX = new short[glyphCount];
      this.glyphOffsetY = new short[glyphCount];
      this.glyphWidths = new byte[glyphCount];
      this.glyphHeights = new byte[glyphCount];
      for (int j = 0; j < glyphCount; j++)
      {
        this.glyphOffsetX[j] = fbd.readShort();
        this.glyphOffsetY[j] = fbd.readShort();
        this.glyphWidths[j] = fbd.readByte();
        this.glyphHeights[j] = fbd.readByte();
      }
      this.charCount = fbd.readInt();
      this.pieceX = new byte[this.charCount << 1];
      this.pieceY = new byte[this.charCount << 1];
      this.charAscent = new byte[this.charCount];
      this.pieceGlyphIndex = new short[this.charCount << 1];
      this.pieceCount = new byte[this.charCount];
      for (int c = 0; c < this.charCount; c++)
      {
        this.charAscent[c] = fbd.readByte();
        byte pieces = fbd.readByte();
        this.pieceCount[c] = pieces;
        for (int j = 0; j < pieces; j++)
        {
          this.pieceGlyphIndex[
           (c << 1)
           + j] = fbd.readShort();
          this.pieceX[
           (c << 1)
           + j] = fbd.readByte();
          this.pieceY[
           (c << 1)
           + j] = fbd.readByte();
          // Pieces of the font named "f1", in any letter case, are moved up 5 pixels.
          if (fontName.toLowerCase().equals("f1"))
            this.pieceY[
             (c << 1)
             + j]-=5;
        }
      }
      this.lineHeight = fbd.readInt();
    }
    catch (Exception ex)
    {
    }
    finally
    {
      try
      {
        fbd.close();
      }
      catch (Exception ex)
      {
      }
    }
    char maxChar = 0;
    for (int i = 0; i < charRanges.length() - 1; i += 2)
    {
      char c = charRanges.charAt(i + 1);
      if (c > maxChar)
        maxChar = c;
    }
    // The table is sized to the largest range end so a char indexes it directly. Chars in gaps
    // between ranges keep index 0.
    this.charToIndex = new byte[maxChar + 1];
    int glyphIndex = 0;
    // Indices keep counting across ranges, so "AZaz" gives 'A'..'Z' the indices 0..25 and 'a'..'z'
    // the indices 26..51. They are stored as bytes and read back with & 0xFF, so up to 256 indices
    // stay distinct.
    for (int i = 0; i < charRanges.length() - 1; i += 2)
    {
      char startChar = charRanges.charAt(i);
      char endChar = charRanges.charAt(i + 1);
      for (int c = startChar; c <= endChar; c++)
        this.charToIndex[c] = (byte) glyphIndex++;
    }
    // The baseline is the tallest ascent. Drawing moves each char down by baseline minus its own
    // ascent, so all chars sit on one line.
    this.baseline = 0;
    for (int i = 0; i < this.charAscent.length; i++)
      if (this.charAscent[i] > this.baseline)
        this.baseline = this.charAscent[i];
    try
    {
      this.fontImage = ResourceLoader.loadImage(fontName);
    }
    catch (Exception ex)
    {
    }
    this.charAdvance = new byte[this.charCount];
    for (int c = 0; c < this.charCount; c++)
    {
      // The advance is the horizontal extent of the pieces. A piece at x 0 with width 5 and one at
      // x 3 with width 4 give max 7 and min 0, so the advance is 7.
      int minX = 1000000;
      int maxX = 0;
      for (int p = 0; p < this.pieceCount[c]; p++)
      {
        short gi = this.pieceGlyphIndex[
         (c << 1)
         + p];
        // A zero-height glyph has no pixels, so its width alone becomes the advance, as for a
        // space.
        if (this.glyphHeights[gi] == 0)
        {
          maxX = this.glyphWidths[gi];
          minX = 0;
          break;
        }
        if (maxX <
             this.pieceX[
               (c << 1)
               + p] + this.glyphWidths[gi])
          maxX =
           this.pieceX[
            (c << 1)
            + p] + this.glyphWidths[gi];
        if (minX >
             this.pieceX[
               (c << 1)
               + p])
          minX =
           this.pieceX[
            (c << 1)
            + p];
      }
      this.charAdvance[c] = (byte) (maxX - minX);
    }
    this.spaceWidth = measure(" ");
  }

  // range holds the start index in its high 16 bits and the end index in its low 16 bits
  public final int measureRange(String str, int range)
  {
    // measure passes str.length(), which decodes to start 0 and end equal to the length.
    int start = range >> 16;
    int end = range & 0xFFFF;
    if (end > str.length())
      end = str.length();
    int w = 0;
    for (int i = start; i < end; i++)
    {
      char ch;
      // '™' is measured and drawn with the '°' glyph.
      if ((ch = str.charAt(i)) == '™')
        ch = '°';
      w +=
        this.charAdvance[
         this.charToIndex[ch]
         & 0xFF];
    }
    return w;
  }

  public final int measure(String str)
    
  {
    return measureRange(str, str.length());
  }

  public final void drawRangeClipped(Graphics g, int range, String str, int x, int y, boolean clipToOriginal)
  {
    int start = range >> 16;
    int end = range & 0xFFFF;
    // The caller's clip is saved here because each piece below replaces it.
    int clip_w = g.getClipWidth();
    int clip_h = g.getClipHeight();
    int clip_x = g.getClipX();
    int clip_y = g.getClipY();
    for (int i = start; i < end; i++)
    {
      char ch;
      if ((ch = str.charAt(i)) == '™')
        ch = '°';
      int ci = this.charToIndex[ch] & 0xFF;
      int offsetY =
        this.baseline - this.charAscent[ci];
      for (int p = 0; p < this.pieceCount[ci]; p++)
      {
        int gi = this.pieceGlyphIndex[
          (ci << 1)
          + p];
        if (this.glyphHeights[gi] == 0)
          continue;
        int dx, dy;
        // The clip is set to the piece's destination rectangle, then the whole font image is drawn
        // shifted so the glyph's source corner lands at (dx, dy). Only that glyph shows.
        g.setClip(
          dx =
            x + this.pieceX[
            (ci << 1)
            + p],
          dy =
            y + offsetY + this.pieceY[
            (ci << 1)
            + p],
          this.glyphWidths[gi],
          this.glyphHeights[gi]);
        // Intersecting with the saved clip keeps glyphs inside the caller's area.
        if (clipToOriginal)
          g.clipRect(clip_x, clip_y, clip_w, clip_h);
        // Anchor 0 is treated as top-left by MIDP drawImage.
        g.drawImage(
          this.fontImage,
          dx - this.glyphOffsetX[gi],
          dy - this.glyphOffsetY[gi],
          0);
        

      }
      x += this.charAdvance[ci];
    }
    // The caller's clip is restored after the last piece.
    g.
      setClip(clip_x, clip_y, clip_w, clip_h);
  }

  public final void draw(Graphics g, String str, int x, int y)
  {
    drawRangeClipped(g, str.length(), str, x, y, false);
  }

  public final void drawRange(Graphics g, int range, String str, int x, int y)
  {
    drawRangeClipped(g, range, str, x, y, false);
  }

  public final void drawAligned(Graphics g, int range, String str, int x, int y, int align)
  {
    // Bit 1 centres and bit 2 right-aligns horizontally; bit 4 centres and bit 8 bottom-aligns
    // vertically. For a 40-pixel-wide range, centring moves x left by 20.
    if ((align & 1) != 0)
      x -= measureRange(str, range) >> 1;
    else if ((align & 2) != 0)
      x -= measureRange(str, range);
    if ((align & 4) != 0)
      y -= this.lineHeight >> 1;
    else if ((align & 8) != 0)
      y -= this.lineHeight;
    drawRangeClipped(g, range, str, x, y, false);
  }

  public final void drawAlignedString(Graphics g, String str, int x, int y, int align)
  {
    drawAligned(g, str.length(), str, x, y, align);
  }
}
