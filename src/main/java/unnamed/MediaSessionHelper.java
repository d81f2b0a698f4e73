/*
 * Keeps one MediaSessionCompat and the last values published to it: the state, the position, the
 * active queue item id and an extras bundle. Every setter stores its value and then calls publish.
 * publish rebuilds a whole PlaybackStateCompat from all the stored fields, so changing one field
 * resends the others unchanged. Metadata and the queue title go to the session directly instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The player's media session: the current song's metadata, the playback state, queue, repeat and
 * shuffle modes. What clients tell it (follow, like, search, queue info) travels in the playback
 * state's extras.
 */
public class MediaSessionHelper {

    public final MediaSessionCompat session;
    /**
     * One bundle is reused for the helper's lifetime. Keys are overwritten but never removed, so
     * each published state carries every extra set so far.
     */
    private final Bundle extras = new Bundle();
    private int state = PlaybackStateCompat.STATE_NONE;
    private long position;
    /**
     * Stays UNKNOWN_ID until setQueueInfo supplies an id.
     */
    private long activeId = MediaSessionCompat.QueueItem.UNKNOWN_ID;

    public MediaSessionHelper(Context context) {
        session = new MediaSessionCompat(context, "PlayService");
        session.setActive(true);
    }

    public void updateMetadata(SongItem item) {
        // A null song keeps the previous metadata on the session.
        if (item == null) return;
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.path)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration)
                .build());
    }

    /** Publishes a PlaybackStateCompat state; playing makes the session active again. */
    public void updateState(int state, long position) {
        this.state = state;
        this.position = position;
        if (state == PlaybackStateCompat.STATE_PLAYING) session.setActive(true);
        publish();
    }

    private void publish() {
        // Playback speed is 1 only while playing and 0 in every other state, so clients do not
        // advance the position of a paused or stopped song.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f)
                .setActiveQueueItemId(activeId)
                .setExtras(extras)
                .build());
    }

    public void onStop() {
        updateState(PlaybackStateCompat.STATE_STOPPED, 0L);
        // Deactivated only after the stopped state is published; the next updateState with
        // STATE_PLAYING activates the session again.
        session.setActive(false);
    }

    public void follow(boolean val) {
        extras.putBoolean("follow", val);
        publish();
    }

    public void like(boolean val) {
        extras.putBoolean("like", val);
        publish();
    }

    public void search(Bundle bundle, String action) {
        extras.putString("search", action);
        extras.putBundle("searchExtras", bundle);
        publish();
    }

    public void setQueueInfo(QueueItemInfo info) {
        session.setQueueTitle(info.title);
        extras.putString("queueTitle", info.title);
        activeId = info.activeId;
        publish();
    }
}
