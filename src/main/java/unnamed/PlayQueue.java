/*
 * Keeps two copies of the song list, original and shuffled, and getOrderedItems picks one by the
 * shuffle flag. current is a song, not an index, so its place is found with indexOf each time;
 * with duplicate songs the first equal one is taken.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The songs to play, the current one, and the repeat and shuffle modes that decide what comes
 * next. While shuffle is on, songs play in the order of shuffled.
 */
public class PlayQueue {

    public List<SongItem> items = new ArrayList<>();
    public List<SongItem> shuffled = new ArrayList<>();
    public QueueListener listener;
    public SongItem current;
    public boolean shuffle;
    /** PlaybackStateCompat's REPEAT_MODE_NONE, REPEAT_MODE_ONE or REPEAT_MODE_ALL. */
    public int repeatMode = PlaybackStateCompat.REPEAT_MODE_NONE;

    /**
     * Takes the songs; the one at index becomes current. Without a valid index the current song
     * stays current if the new songs hold it, else the first song does.
     */
    public void setItems(List<SongItem> songs, int index) {
        items = new ArrayList<>(songs);
        if (PlayerUtils.isValidIndex(index, items)) {
            current = items.get(index);
        } else if (!items.contains(current)) {
            current = items.isEmpty() ? null : items.get(0);
        }
        // Reshuffles for the new songs and notifies the listener.
        setShuffle(shuffle);
    }

    /** Turns shuffle on or off; turning it on, or new songs, draw a new order. */
    public void setShuffle(boolean on) {
        shuffle = on;
        // A new order is drawn on every call, including when shuffle is turned off, and the
        // listener always gets the order now in effect.
        shuffled = new ArrayList<>(items);
        Collections.shuffle(shuffled);
        if (listener != null) listener.onQueueChanged(PlayerUtils.toQueueItems(getOrderedItems()));
    }

    public List<SongItem> getOrderedItems() {
        return shuffle ? shuffled : items;
    }

    public int size() {
        return items.size();
    }

    public SongItem getCurrent() {
        return current;
    }

    /**
     * The song step places from the current one in play order, made current if move is set. Past
     * either end, repeat-all wraps around and the other modes answer null.
     */
    public SongItem getSibling(int step, boolean move) {
        List<SongItem> list = getOrderedItems();
        if (list.isEmpty()) return null;
        // A current song missing from the list gives indexOf -1, so step 1 lands on the first
        // song.
        int index = list.indexOf(current) + step;
        if (!PlayerUtils.isValidIndex(index, list)) {
            if (repeatMode != PlaybackStateCompat.REPEAT_MODE_ALL) return null;
            // With four songs, step 1 from index 3 gives 4, which wraps to 0; step -1 from index 0
            // gives -1, which floorMod wraps to 3.
            index = Math.floorMod(index, list.size());
        }
        SongItem item = list.get(index);
        if (move) current = item;
        return item;
    }

    public boolean hasPrevious() {
        // Peeks without moving current.
        return getSibling(-1, false) != null;
    }
}
