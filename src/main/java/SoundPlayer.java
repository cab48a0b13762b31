/*
 * Plays game sounds through one MIDP Player per sound resource, each loaded as MIDI or AMR.
 * loadPlayers must run before play, which maps a game sound index through soundIndexMap to a
 * player slot and starts that player. The last player started is kept so that stop can halt it.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
    private Player currentPlayer;
    private Player[] players;
    private static String[] soundNames = {
            "Title", 
            "SND_RING_COLLECTED",
            "SND_YOU_ADVANCE__WIN_MEDAL", 
            "SND_YOU_FAILED_TO_ADVANCE__FAILED_TO_MEDAL",
            "SND_DISC_SELECT_GREEN"
        };
        
    /**
     * Each entry selects both the file extension and the MIME type for the sound with the same
     * index in soundNames.
     */
    private static boolean[] isMidi = {true, false, true, true, false}; 
    
    /**
     * This maps game sound indices to player slots. For example, index 3 maps to slot 2, the
     * ".mid" file "SND_YOU_ADVANCE__WIN_MEDAL". Indices 2 and 5 to 7 all share slot 4.
     */
    private static int[] soundIndexMap =
        {
            0, // 0
            1, // 1
            4, // 2
            2, // 3
            3, // 4
            4, // 5
            4, // 6
            4, // 7
    };

    final void loadPlayers() {
        this.players = new Player[soundNames.length];
        for (int i = 0; i < this.players.length; i++) {
            try {
                // A resource that fails to load leaves its slot null, and play skips that slot.
                this.players[i] = Manager.createPlayer(this.getClass().getResourceAsStream("/" + soundNames[i] + (isMidi[i] ? ".mid" : ".amr")), 
                                                       isMidi[i] ? "audio/midi" : "audio/amr");
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public final void play(int soundIndex) {
        // -1 means no sound.
        if (soundIndex == -1)
            return;
        
        if (this.players[soundIndexMap[soundIndex]] != null) {
            this.currentPlayer = this.players[soundIndexMap[soundIndex]];
            // A player that is already playing is left running and not restarted.
            if (this.currentPlayer.getState() != Player.STARTED) {
                try {
                    this.currentPlayer.start();
                } catch (Exception ex) {
                    // If start fails, the player is closed, rebuilt from its resource and started
                    // once more; a second failure is ignored.
                    try {
                        this.currentPlayer.close();
                        this.players[soundIndexMap[soundIndex]] = Manager.createPlayer(this.getClass().getResourceAsStream("/" + soundNames[soundIndexMap[soundIndex]] + (isMidi[soundIndexMap[soundIndex]] ? ".mid" : ".amr")), 
                                                                                       isMidi[soundIndexMap[soundIndex]] ? "audio/midi" : "audio/amr");
                        this.currentPlayer = this.players[soundIndexMap[soundIndex]];
                        this.currentPlayer.start();
                    } catch (Exception e) {
    
                    }
                }
            }
        }
    } 
    
    public final void stop() {
        // Only a playing player is stopped, which avoids calling stop in other states.
        if (this.currentPlayer != null && this.currentPlayer.getState() == Player.STARTED)
            try {
                this.currentPlayer.stop();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
    }
    public final void stopPlayback() {
        stop();
    }
}
