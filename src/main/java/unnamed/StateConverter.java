/*
 * Maps the internal player states 0 to 6 to two other numberings through two stateless methods.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Every player state value, in one place. LocalPlayer and PlayManager keep the states below
 * (getPlayState answers them as they are); getPlaybackState answers them numbered from 1, so 3
 * while playing and 2 while a song is getting ready to play, the only two values the screens take
 * as started; the media session gets PlaybackStateCompat's numbers.
 */
public class StateConverter {

    /**
     * The values also serve as indexes into SESSION, so their order must match that table.
     */
    public static final int IDLE = 0;
    public static final int PREPARING = 1;
    public static final int PLAYING = 2;
    public static final int PAUSED = 3;
    public static final int STOPPED = 4;
    public static final int COMPLETED = 5;
    public static final int ERROR = 6;

    /** The session's state for each state above, by index. */
    private static final int[] SESSION = {PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_ERROR};

    /** 1 idle, 2 preparing, 3 playing, 4 paused, 5 stopped, 6 completed, 7 error. */
    public int toPlaybackState(int state) {
        // Adds 1 with no range check; for example, PLAYING 2 becomes 3.
        return state + 1;
    }

    public int toSessionState(int state) {
        // Indexes the table directly, so a state outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException. STOPPED and COMPLETED both give STATE_STOPPED, and
        // PREPARING gives STATE_BUFFERING.
        return SESSION[state];
    }
}
