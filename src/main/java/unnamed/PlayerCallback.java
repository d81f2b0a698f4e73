/*
 * Seven player events; PlayListener's transaction offsets 0 to 6 follow the order of these
 * methods.
 */
package unnamed;

/**
 * Player events as the screens receive them, always on the main thread.
 */
public interface PlayerCallback {

    void onAsyncLoading(boolean start);

    void onMusicSwitch(SongItem songItem);

    void onError(String message);

    void onPlayCompletion();

    void onPlayerPause();

    void onPlayerStart();

    void onPlayerStop();
}
