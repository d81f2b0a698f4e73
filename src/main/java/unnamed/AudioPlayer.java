/*
 * Sets out the playback contract the manager drives, so the player behind it can be swapped
 * without changing the manager.
 */
package unnamed;

/**
 * The player under the manager. Positions and durations are in milliseconds, and 0 while no song
 * is ready.
 */
public interface AudioPlayer {

    /** Loads the song; it starts once ready if autoPlay is set. */
    void load(SongItem item, boolean autoPlay);

    /** The song last loaded, or null. */
    SongItem getItem();

    /** Starts or resumes the loaded song; a completed song starts again from the beginning. */
    void start();

    void pause();

    /**
     * Unlike release, keeps the player itself, so a later load reuses it.
     */
    void stop();

    /** Frees the player; the next load sets it up again. */
    void release();

    void seekTo(int position);

    long getPosition();

    int getDuration();

    int getState();

    boolean isPlaying();

    int getAudioSessionId();
}
