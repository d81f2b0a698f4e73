/*
 * Parcelable song record compared by value over all six fields, so lists can find a song with
 * indexOf and a copy sent through an Intent equals the original.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One song of the player: where it is played from, how long it is and what pictures show it.
 * Songs are equal by value, so a copy that went through a parcel equals the stored one.
 */
public class SongItem implements Parcelable {

    public String title;
    public String path;
    public long duration;
    public String thumb;
    public String coverUrl;
    public String albumArt;

    /**
     * Leaves every text field null and duration at 0.
     */
    public SongItem() {
    }

    public SongItem(String title, String path, long duration) {
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them: title, path, duration,
     * thumb, coverUrl, albumArt.
     */
    protected SongItem(Parcel in) {
        title = in.readString();
        path = in.readString();
        duration = in.readLong();
        thumb = in.readString();
        coverUrl = in.readString();
        albumArt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(thumb);
        dest.writeString(coverUrl);
        dest.writeString(albumArt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null.
        if (!(o instanceof SongItem)) return false;
        SongItem other = (SongItem) o;
        // Every field counts, so two songs with the same path but different titles are unequal;
        // null fields match null through Objects.equals.
        return duration == other.duration
                && Objects.equals(title, other.title)
                && Objects.equals(path, other.path)
                && Objects.equals(thumb, other.thumb)
                && Objects.equals(coverUrl, other.coverUrl)
                && Objects.equals(albumArt, other.albumArt);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, so equal songs always give equal hashes.
        return Objects.hash(title, path, duration, thumb, coverUrl, albumArt);
    }

    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            return new SongItem(in);
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };
}
