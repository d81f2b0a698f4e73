/*
 * Reads the audio session id from the PlayerManager singleton on each call and stores nothing.
 */
package unnamed;

/**
 * What the player view shows: the audio session of the player.
 */
public class PlayerState {

    /** The player's audio session id, or 0 while no player is there. */
    public static int current() {
        return PlayerManager.getInstance().getAudioSessionId();
    }
}
