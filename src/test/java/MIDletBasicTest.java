import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DeviceFactory;

/** The MIDlet's lifecycle as MicroEmulator drives it: start, pause and resume, exit, in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MIDletBasicTest {
	private static MIDletBasic midlet;
	private static GameCanvas canvas;
	
	@BeforeClass
	public static void startHost() throws Exception {
		Host.start();
		midlet = MIDletBasic.instance;
		// setCurrent takes effect on the host's event thread.
		assertTrue(Host.within(() -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas));
		canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
	}
	
	private static Player title() throws Exception {
		return Host.players(canvas.soundPlayer)[0];
	}
	
	@Test
	public void test1StartPaintsTitleAndPlaysMusic() throws Exception {
		final Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		// The device's status and soft-key bars, of equal height, frame the canvas.
		final int x = canvas.getWidth() / 2, y = (screen.getHeight() - canvas.getHeight()) / 2 + canvas.getHeight() / 2;
		// The title line is drawn from the white f1 atlas, 5 pixels up, on a cleared black screen;
		// both are read in one go, as a repaint may be halfway through.
		assertTrue(Host.within(() -> Host.pixel(screen, x, y) == 0x000000 && Host.pixel(screen, x, y - 6) == 0xFFFFFF));
		assertTrue(Host.within(() -> title().getState() == Player.STARTED));
	}
	
	@Test
	public void test2PauseStopsMusicAndResumeStartsItAgain() throws Exception {
		midlet.pauseApp();
		assertTrue(canvas.paused);
		assertTrue(canvas.pauseRequested);
		assertNotEquals(Player.STARTED, title().getState());
		Thread.sleep(200);
		assertNotEquals(Player.STARTED, title().getState());
		
		midlet.startApp();
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());
		assertFalse(canvas.paused);
		assertTrue(Host.within(() -> title().getState() == Player.STARTED));
		assertFalse(canvas.pauseRequested);
	}
	
	@Test
	public void test3ExitEndsLoopAndClearsInstance() throws Exception {
		midlet.destroyApp(true);
		assertNull(MIDletBasic.instance);
		assertNotEquals(Player.STARTED, title().getState());
		// A running loop would take this resume request and clear it.
		canvas.pauseRequested = true;
		Thread.sleep(200);
		assertTrue(canvas.pauseRequested);
	}
}
