/*
 * Backs a RecyclerView with a list of songs, one plain TextView row per song, and tracks the
 * playing row through playingPosition. setData and updatePlaying change that index and redraw all
 * rows. onBindViewHolder marks the playing row through its selected state and passes clicks to
 * onItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.utility.colorfulvolume.pref.AppPref;
import com.yuapp.visualizer.volume.soundbooster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist: a row per song with its title in the theme's text colour, the playing row marked.
 */
public class SongInfoAdapter extends RecyclerView.Adapter<SongInfoAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(SongItem song, boolean play);
    }

    private final Context context;
    public final List<SongItem> songs = new ArrayList<>();
    public SongItem currentSong;
    /**
     * -1 means no row is marked; the value is an index into songs, not a song id.
     */
    public int playingPosition = -1;
    public OnItemClickListener onItemClickListener;

    public SongInfoAdapter(Context context) {
        this.context = context;
    }

    /** Shows the songs, after those shown already when append is set; marks currentSong. */
    public void setData(List<SongItem> list, boolean append) {
        if (!append) {
            songs.clear();
        }
        songs.addAll(list);
        // indexOf uses SongItem.equals, so a parcelled copy of the playing song still matches.
        // With songs [a, b], c appended and currentSong c, this gives 2; a null currentSong or one
        // not in the list gives -1.
        playingPosition = songs.indexOf(currentSong);
        notifyDataSetChanged();
    }

    public void updatePlaying(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp in pixels: at density 2 this is 32 px on the sides and 16 px at top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextSize(16);
        row.setBackgroundResource(R.drawable.playing_row);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SongItem song = songs.get(position);
        holder.title.setText(song.title);
        int theme = AppPref.get(context).getThemeApp();
        // Theme 0 uses colour hr and any other value uses av. The preference is read on every
        // bind, so refresh picks up a theme change.
        holder.title.setTextColor(context.getResources().getColor(theme == 0 ? R.color.hr : R.color.av));
        holder.title.setSelected(position == playingPosition);
        // The listener is read at click time, so it can be set after binding; a click always asks
        // to play.
        holder.title.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(song, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        public Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
