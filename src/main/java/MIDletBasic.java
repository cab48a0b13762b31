/*
 * Creates the game canvas once, shows it and runs it on its own thread. Pausing sets the canvas
 * pause flags and stops sound, and destroying shuts the canvas down and clears the static
 * instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDletBasic extends MIDlet {
	private GameCanvas gameCanvas;
	public static MIDletBasic instance;
	
	public MIDletBasic() {
		MIDletBasic.instance = this;
	}
	
	public void startApp() {
		// startApp runs again after each pause, so the canvas and its thread are created only on
		// the first call.
		if (this.gameCanvas == null) {
			this.gameCanvas =
				new GameCanvas();
			Display.getDisplay(this).setCurrent(this.gameCanvas);
			new Thread(this.gameCanvas).start();
		}
		this.gameCanvas.paused = false;
	}
	
	public void pauseApp() {
		if (this.gameCanvas != null) {
			this.gameCanvas.paused = true;
			// pauseRequested is set separately from paused, so the canvas thread can notice the
			// pause.
			this.gameCanvas.pauseRequested = true;
			if (this.gameCanvas.soundPlayer != null)
				try { this.gameCanvas.soundPlayer.stopPlayback(); } catch (Exception ex) {}
		}
	}
	
	public void destroyApp(boolean unconditional) {
		this.gameCanvas.shutdown();
		if (MIDletBasic.instance != null) {
			MIDletBasic.instance = null;
		}
	}
}
