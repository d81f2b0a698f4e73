/*
 * Parcelable pair of a queue title and an active item id, so the pair can travel in a Bundle or a
 * Binder call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a client tells the media session about the queue: its title and the active item's id.
 */
public class QueueItemInfo implements Parcelable {

    public String title;
    public long activeId;

    public QueueItemInfo(String title, long activeId) {
        this.title = title;
        this.activeId = activeId;
    }

    protected QueueItemInfo(Parcel in) {
        // Reads in the order writeToParcel writes, title then activeId; changing only one side
        // misreads every later field.
        title = in.readString();
        activeId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(activeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances when a parcel is read.
     */
    public static final Creator<QueueItemInfo> CREATOR = new Creator<QueueItemInfo>() {
        @Override
        public QueueItemInfo createFromParcel(Parcel in) {
            return new QueueItemInfo(in);
        }

        @Override
        public QueueItemInfo[] newArray(int size) {
            return new QueueItemInfo[size];
        }
    };
}
