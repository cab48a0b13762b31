import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.microemu.app.Headless;

/** Starts MicroEmulator's Headless once in the test JVM, and reads SoundPlayer's players. */
final class Host {
	private static boolean started;
	
	static synchronized void start() {
		if (!started) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MIDletBasic"});
			started = true;
		}
	}
	
	static Player[] players(SoundPlayer soundPlayer) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField("players");
		field.setAccessible(true);
		return (Player[]) field.get(soundPlayer);
	}
	
	/** Waits up to two seconds for the condition, and tells whether it came true. */
	static boolean within(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(10);
		return condition.call();
	}
}
