/*
 * Checks SoundPlayer against the emulator's Manager: which slots loadPlayers fills, which slot
 * each sound id starts, that unknown ids and empty slots play nothing, that play keeps a started
 * player but rebuilds one that cannot start, and that both stop calls leave the player prefetched.
 * Each test loads a fresh SoundPlayer and reads its private player array by reflection, so writes
 * to that array reach the object under test.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** SoundPlayer on MicroEmulator's Manager, which plays MIDI through Java Sound and has no AMR player. */
public class SoundPlayerTest {
	private SoundPlayer sound;
	private Player[] players;
	
	@BeforeClass
	public static void startHost() {
		Host.start();
	}
	
	@Before
	public void load() throws Exception {
		this.sound = new SoundPlayer();
		this.sound.loadPlayers();
		this.players = Host.players(this.sound);
	}
	
	@After
	public void close() {
		// Slots this Manager cannot fill stay null, hence the check.
		for (Player player : this.players)
			if (player != null)
				player.close();
	}
	
	@Test
	public void loadPlayersMakesMidiPlayersAndLeavesAmrSlotsNull() {
		assertNotNull(this.players[0]);
		assertNotNull(this.players[2]);
		assertNotNull(this.players[3]);
		assertNull(this.players[1]);
		assertNull(this.players[4]);
	}
	
	@Test
	public void playStartsTheSlotThatEachIdMapsOnto() throws Exception {
		this.sound.play(3);
		assertEquals(Player.STARTED, this.players[2].getState());
		this.sound.play(4);
		assertEquals(Player.STARTED, this.players[3].getState());
		this.sound.play(0);
		assertEquals(Player.STARTED, this.players[0].getState());
		// Slot 4 is AMR, so it is given a MIDI player of its own here to show ids 2, 5, 6 and 7 all reach it.
		this.players[4] = Manager.createPlayer(getClass().getResourceAsStream("/Title.mid"), "audio/midi");
		for (int id : new int[] {2, 5, 6, 7}) {
			this.sound.play(id);
			assertEquals("id " + id, Player.STARTED, this.players[4].getState());
			// Each id is checked after a stop, so a STARTED state can only come from that id's
			// play.
			this.sound.stop();
		}
	}
	
	@Test
	public void playSkipsNoSoundIdAndNullSlots() {
		this.sound.play(-1);
		this.sound.play(1);
		for (Player player : this.players)
			assertTrue(player == null || player.getState() != Player.STARTED);
	}
	
	@Test
	public void playLeavesAStartedPlayerAndRebuildsOneThatFailsToStart() {
		final int[] starts = {0};
		// The proxy reports STARTED and counts every other call, so a zero count shows that play
		// called nothing on it but getState.
		Player playing = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
			(proxy, method, args) -> method.getName().equals("getState") ? Player.STARTED : starts[0]++);
		Player closed = this.players[0];
		this.players[0] = playing;
		this.sound.play(0);
		assertEquals(0, starts[0]);
		
		// A closed player cannot start, which makes play build a replacement in slot 0.
		closed.close();
		this.players[0] = closed;
		this.sound.play(0);
		assertNotSame(closed, this.players[0]);
		assertEquals(Player.STARTED, this.players[0].getState());
	}
	
	@Test
	public void stopAndStopPlaybackStopTheCurrentPlayer() {
		// stop on a SoundPlayer with no players loaded must not throw.
		new SoundPlayer().stop();
		this.sound.play(0);
		this.sound.stopPlayback();
		// Stopping leaves the player prefetched rather than closed, so it can be started again.
		assertEquals(Player.PREFETCHED, this.players[0].getState());
		this.sound.play(3);
		this.sound.stop();
		assertEquals(Player.PREFETCHED, this.players[2].getState());
	}
}
