/*
 * Callback interface that receives the whole queue as media session items after each change.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/**
 * Told the queue's songs, in play order, whenever they change.
 */
public interface QueueListener {

    void onQueueChanged(List<MediaSessionCompat.QueueItem> queue);
}
