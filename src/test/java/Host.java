import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

/** Starts MicroEmulator's Headless in the test JVM (one a test class), and reads what the tests look at. */
final class Host {
	static void start() {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MIDletBasic"});
	}
	
	static Player[] players(SoundPlayer soundPlayer) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField("players");
		field.setAccessible(true);
		return (Player[]) field.get(soundPlayer);
	}
	
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
	
	/** Waits up to two seconds for the condition, and tells whether it came true. */
	static boolean within(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(10);
		return condition.call();
	}
}
