/*
 * Process-wide singleton. bind makes a main-thread Handler and binds PlayService. On connection it
 * wraps the binder in a PlayControl proxy and registers its PlayListener stub, whose events arrive
 * on Binder threads; dispatch posts them to the main thread. Every remote call goes through call
 * or run, which answer a fallback when disconnected or when the call throws RemoteException. bind
 * must come first, since dispatch uses the handler it creates.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' way to the playback service: binds it, drives it through PlayControl and hands its
 * events to each added PlayerCallback on the main thread. Until the service is connected the
 * getters answer defaults (null, 0, an empty list) and the commands do nothing.
 */
public class PlayerManager {

    private static PlayerManager instance;

    /**
     * Null before connection and after disconnection.
     */
    private PlayControl control;
    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private Handler handler;
    /** PlayControl sets these but cannot answer them, so the last values set are kept here. */
    private int repeatMode;
    /**
     * Reset to 0 and false on every connection.
     */
    private boolean shuffle;

    private final PlayListener listener = new PlayListener.Stub() {
        @Override
        public void onAsyncLoading(boolean start) {
            dispatch(callback -> callback.onAsyncLoading(start));
        }

        @Override
        public void onMusicSwitch(SongItem songItem) {
            dispatch(callback -> callback.onMusicSwitch(songItem));
        }

        @Override
        public void onError(String message) {
            dispatch(callback -> callback.onError(message));
        }

        @Override
        public void onPlayCompletion() {
            dispatch(PlayerCallback::onPlayCompletion);
        }

        @Override
        public void onPlayerPause() {
            dispatch(PlayerCallback::onPlayerPause);
        }

        @Override
        public void onPlayerStart() {
            dispatch(PlayerCallback::onPlayerStart);
        }

        @Override
        public void onPlayerStop() {
            dispatch(PlayerCallback::onPlayerStop);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            control = new PlayControl.Stub.Proxy(binder);
            repeatMode = 0;
            shuffle = false;
            // The listener is registered once per connection, so events only start arriving after
            // this.
            run(c -> c.registerListener(listener));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            control = null;
        }
    };

    public static synchronized PlayerManager getInstance() {
        if (instance == null) instance = new PlayerManager();
        return instance;
    }

    /** Binds the playback service; until it is connected again the getters answer defaults. */
    public void bind(Context context) {
        // Cleared first so that getters answer defaults until onServiceConnected runs.
        control = null;
        handler = new Handler(Looper.getMainLooper());
        context.bindService(new Intent(context, PlayService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void addCallback(PlayerCallback callback) {
        // A callback that is already added is not added twice.
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    public SongItem getCurrentSong() {
        return call(PlayControl::getCurrentItem, null);
    }

    public int getPlaybackState() {
        return call(PlayControl::getPlaybackState, 0);
    }

    public int getDuration() {
        return call(PlayControl::getDuration, 0);
    }

    public long getCurrentPosition() {
        return call(PlayControl::getPosition, 0L);
    }

    /** Songs are local files, held whole, so the buffer reaches the end of the song. */
    public long getBufferedPosition() {
        // Same value as getDuration, widened to long.
        return call(c -> (long) c.getDuration(), 0L);
    }

    public List<SongItem> getPlayList() {
        return call(PlayControl::getQueue, new ArrayList<>());
    }

    public boolean isShuffle() {
        // Answers false while disconnected, whatever was set before.
        return control != null && shuffle;
    }

    public void setShuffle(boolean shuffle) {
        run(c -> {
            c.setShuffle(shuffle);
            // Cached only after the remote call returns; a RemoteException skips the assignment.
            this.shuffle = shuffle;
        });
    }

    public int getRepeatMode() {
        return control != null ? repeatMode : 0;
    }

    public void setRepeatMode(int mode) {
        run(c -> {
            c.setRepeatMode(mode);
            // As with shuffle, the cached mode changes only once the remote call succeeds.
            repeatMode = mode;
        });
    }

    public void playPrevious() {
        run(PlayControl::skipToPrevious);
    }

    /** Pauses a playing song, else plays the current one, resuming it where it was paused. */
    public void playOrPause() {
        run(c -> {
            if (c.isPlayingNow()) {
                c.pause();
            } else {
                // PlayManager.play resumes the same song without reloading it, and does nothing
                // when there is no current song.
                c.playItem(c.getCurrentItem(), true);
            }
        });
    }

    public void playNext() {
        run(PlayControl::skipToNext);
    }

    public void seekTo(int position) {
        run(c -> c.seekTo(position));
    }

    public void playSong(SongItem song) {
        run(c -> c.playItem(song, true));
    }

    /** The current song's index in getPlayList, or -1. */
    public int getPlayingIndex() {
        // Makes two remote calls. It also answers -1 when the current song is not in the queue or
        // either call fails.
        return call(c -> c.getQueue().indexOf(c.getCurrentItem()), -1);
    }

    public int getAudioSessionId() {
        return call(PlayControl::getAudioSessionId, 0);
    }

    private void dispatch(PlayListener.Event event) {
        handler.post(() -> {
            // Iterates over a copy, so a callback may add or remove callbacks while events are
            // being delivered.
            for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                event.send(callback);
            }
        });
    }

    private interface Call<T> {
        T on(PlayControl control) throws RemoteException;
    }

    private interface Command {
        void on(PlayControl control) throws RemoteException;
    }

    private <T> T call(Call<T> call, T fallback) {
        // Read once into a local, so a concurrent disconnect cannot null it between the check and
        // the use.
        PlayControl c = control;
        if (c == null) return fallback;
        try {
            return call.on(c);
        } catch (RemoteException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    private void run(Command command) {
        call(c -> {
            // Wrapped as a Call that returns null, so commands share call's checks and error
            // handling.
            command.on(c);
            return null;
        }, null);
    }
}
