/*
 * Static helpers for the lists the player handles: a null-safe index check, and conversion of
 * songs to media session queue items.
 */
package unnamed;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

public class PlayerUtils {

    public static boolean isValidIndex(int index, List<?> list) {
        // A null list gives false instead of throwing, and an empty list rejects every index.
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * The songs as media session queue items; each item's id is its place in the list.
     */
    public static List<MediaSessionCompat.QueueItem> toQueueItems(List<SongItem> songs) {
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            SongItem song = songs.get(i);
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(song.path).setTitle(song.title).build();
            // List positions serve as ids, so for songs [a, b] b gets id 1.
            items.add(new MediaSessionCompat.QueueItem(description, i));
        }
        return items;
    }
}
