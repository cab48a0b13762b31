/*
 * Fills the screen black and draws "Title" centred in font f1, repainting every 50 ms on the
 * thread running run(), which starts sound 0. A pending pauseRequested, once paused is false,
 * restarts sound 0; shutdown ends the loop after its sleep and stops sound.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {
	public volatile boolean paused;
	public volatile boolean pauseRequested;
	public SoundPlayer soundPlayer;
	private BitmapFont font;
	private volatile boolean running = true;
	
	public GameCanvas() {
		this.soundPlayer = new SoundPlayer();
		this.soundPlayer.loadPlayers();
		this.font = new BitmapFont("f1", " ~", null, null);
	}
	
	public void run() {
		this.soundPlayer.play(0);
		while (this.running) {
			// startApp after pauseApp: the music that pauseApp stopped starts again.
			if (this.pauseRequested && !this.paused) {
				this.pauseRequested = false;
				this.soundPlayer.play(0);
			}
			repaint();
			try { Thread.sleep(50); } catch (InterruptedException ex) {}
		}
	}
	
	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Anchor 1 centres on the text width and 4 on the line height, so the title sits at the
		// screen's middle.
		this.font.drawAlignedString(g, "Title", getWidth() >> 1, getHeight() >> 1, 1 | 4);
	}
	
	public void shutdown() {
		this.running = false;
		this.soundPlayer.stop();
	}
}
