/*
 * Wraps one MediaPlayer behind AudioPlayer and keeps its own state, which it copies to PlayManager
 * on every change. load reuses or creates the MediaPlayer and prepares asynchronously. onPrepared
 * then either begins playback or stops in PAUSED, depending on autoPlay, which start and pause can
 * flip during preparing. Queries and seeks reach MediaPlayer only once a song is prepared.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Plays a song's path with MediaPlayer, and reports each state change and error to the manager.
 */
public class LocalPlayer implements AudioPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public MediaPlayer mediaPlayer;
    /** Read when playback starts: a muted player starts at volume 0. */
    public boolean muted;
    /** The position the latest start of playback began at. */
    public long startPosition;

    private final PlayManager manager;
    private SongItem item;
    private int state = StateConverter.IDLE;
    private boolean autoPlay;
    /**
     * The volume last applied, so begin calls setVolume only when muted changes; a new MediaPlayer
     * starts at full volume, matching false.
     */
    private boolean silent;

    public LocalPlayer(PlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void load(SongItem item, boolean autoPlay) {
        this.item = item;
        this.autoPlay = autoPlay;
        // Cleared so a new song's start point is not taken from the old one.
        startPosition = 0L;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            silent = false;
        } else {
            // reset returns the existing player to the idle state that setDataSource needs.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(item.path);
            mediaPlayer.prepareAsync();
            setState(StateConverter.PREPARING);
        } catch (Exception e) {
            setState(StateConverter.ERROR);
            manager.onError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public SongItem getItem() {
        return item;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (autoPlay) {
            begin();
        } else {
            setState(StateConverter.PAUSED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(StateConverter.COMPLETED);
        manager.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(StateConverter.ERROR);
        manager.onError("MediaPlayer error " + what + ", " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void start() {
        if (state == StateConverter.PREPARING) {
            // Still preparing, so set autoPlay and let onPrepared begin playback.
            autoPlay = true;
        } else if (state == StateConverter.PAUSED || state == StateConverter.COMPLETED) {
            begin();
        }
    }

    private void begin() {
        // A completed song restarts from 0, as MediaPlayer.start does after completion.
        startPosition = state == StateConverter.COMPLETED ? 0L : mediaPlayer.getCurrentPosition();
        if (muted != silent) {
            silent = muted;
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
        mediaPlayer.start();
        setState(StateConverter.PLAYING);
    }

    @Override
    public void pause() {
        if (state == StateConverter.PLAYING) {
            mediaPlayer.pause();
            setState(StateConverter.PAUSED);
        } else if (state == StateConverter.PREPARING) {
            // Cancels a pending autoplay, so the song stops in PAUSED once prepared.
            autoPlay = false;
        }
    }

    @Override
    public void stop() {
        // After a stop the song must be loaded again, since start acts only in PAUSED or
        // COMPLETED.
        if (mediaPlayer != null && state != StateConverter.IDLE) {
            mediaPlayer.reset();
            setState(StateConverter.STOPPED);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        item = null;
        setState(StateConverter.IDLE);
    }

    /** Whether the MediaPlayer holds a prepared song. */
    private boolean isReady() {
        // PREPARING, STOPPED, ERROR and IDLE are excluded, so queries in those states return 0
        // instead of touching an unprepared MediaPlayer.
        return state == StateConverter.PLAYING || state == StateConverter.PAUSED || state == StateConverter.COMPLETED;
    }

    @Override
    public void seekTo(int position) {
        if (isReady()) mediaPlayer.seekTo(position);
    }

    @Override
    public long getPosition() {
        return isReady() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public int getDuration() {
        return isReady() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return state == StateConverter.PLAYING;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    private void setState(int state) {
        this.state = state;
        manager.setState(state);
    }
}
