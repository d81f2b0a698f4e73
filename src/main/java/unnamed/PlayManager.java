/*
 * Sits between the Binder stub and the player. It owns the queue, a LocalPlayer built with this
 * manager as its owner, the controller and the session helper. The player reports back through
 * onCompletion, onError and setState. Each report is passed on to the session and to
 * PlayControlImpl, which broadcasts it to clients.
 */
package unnamed;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

/**
 * Plays the queue: loads songs into the player, moves on when a song ends, and tells the session
 * and the listeners of each change.
 */
public class PlayManager implements QueueListener {

    public final PlayQueue queue = new PlayQueue();
    public final AudioPlayer audioPlayer;
    public final PlaybackController controller;
    public final SleepTimer sleepTimer = new SleepTimer();
    public final MediaSessionHelper sessionHelper;
    public final StateConverter stateConverter = new StateConverter();
    public int state = StateConverter.IDLE;

    private final PlayControlImpl events;

    public PlayManager(Context context, PlayControlImpl events) {
        this.events = events;
        sessionHelper = new MediaSessionHelper(context);
        audioPlayer = new LocalPlayer(this);
        controller = new PlaybackController(audioPlayer, queue);
        // Set last, so that from here on the queue reports its changes to the session.
        queue.listener = this;
    }

    /**
     * Makes item current and plays it. The song the player already holds is resumed rather than
     * loaded again.
     */
    public void play(SongItem item, boolean autoPlay) {
        if (item == null) return;
        // current is set even when the song is only resumed.
        queue.current = item;
        // The player still holds this song unless it stopped or failed, so only start is needed;
        // with autoPlay false nothing more happens.
        if (item.equals(audioPlayer.getItem()) && state != StateConverter.STOPPED && state != StateConverter.ERROR) {
            if (autoPlay) audioPlayer.start();
            return;
        }
        sessionHelper.updateMetadata(item);
        // Listeners hear of the switch before loading begins.
        events.onMusicSwitch(item);
        audioPlayer.load(item, autoPlay);
    }

    public void release() {
        audioPlayer.release();
    }

    public void applyQueueInfo(QueueItemInfo info) {
        if (info != null) sessionHelper.setQueueInfo(info);
    }

    public void setRepeatMode(int mode) {
        // Stored in the queue, where getSibling and onCompletion read it; the same int goes to the
        // session as a PlaybackStateCompat repeat mode.
        queue.repeatMode = mode;
        sessionHelper.session.setRepeatMode(mode);
    }

    public void setShuffle(boolean on) {
        queue.setShuffle(on);
        sessionHelper.session.setShuffleMode(on ? PlaybackStateCompat.SHUFFLE_MODE_ALL : PlaybackStateCompat.SHUFFLE_MODE_NONE);
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queueItems) {
        sessionHelper.session.setQueue(queueItems);
    }

    /** Repeat-one plays the song again; otherwise the next song plays, or playback stops at the end. */
    void onCompletion() {
        if (queue.repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            audioPlayer.start();
            return;
        }
        // Also moves the current song. With repeat-all and three songs, the end of the third wraps
        // to the first; with repeat-none it answers null and playback stops.
        SongItem next = queue.getSibling(1, true);
        if (next != null) {
            play(next, true);
        } else {
            controller.stop();
        }
    }

    void onError(String message) {
        events.onError(message);
    }

    /** Takes the player's new state and tells the session and every listener. */
    void setState(int newState) {
        int old = state;
        state = newState;
        // Loading is reported as over once, on the first state after PREPARING. For example,
        // PREPARING then PLAYING sends onAsyncLoading(false) and then onPlayerStart.
        if (old == StateConverter.PREPARING && newState != StateConverter.PREPARING) events.onAsyncLoading(false);
        switch (newState) {
            case StateConverter.PREPARING: events.onAsyncLoading(true); break;
            case StateConverter.PLAYING: events.onPlayerStart(); break;
            case StateConverter.PAUSED: events.onPlayerPause(); break;
            case StateConverter.STOPPED: events.onPlayerStop(); break;
            case StateConverter.COMPLETED: events.onPlayCompletion(); break;
        }
        // States without a case above still reach the session and the state listeners.
        sessionHelper.updateState(stateConverter.toSessionState(newState), controller.getPosition());
        events.onStateChanged(stateConverter.toPlaybackState(newState));
    }
}
