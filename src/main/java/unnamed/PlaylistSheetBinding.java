/*
 * Holds references to the views of a playlist sheet. The constructor takes them once and keeps
 * them in final fields, so nothing here looks views up or changes them. Whoever builds it must
 * pass the matching views, because no check is made.
 */
package unnamed;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the playlist sheet in layout a6.
 */
public class PlaylistSheetBinding {

    /**
     * The outermost view, kept apart from playlistContainer even though both are RelativeLayouts.
     */
    public final RelativeLayout rootView;
    public final RelativeLayout playlistContainer;
    public final AppCompatImageView ivToggle;
    public final ConstraintLayout layoutHeader;
    public final RecyclerView rvPlaylist;
    public final AppCompatTextView tvTitle;

    public PlaylistSheetBinding(RelativeLayout rootView, RelativeLayout playlistContainer,
                                AppCompatImageView ivToggle, ConstraintLayout layoutHeader,
                                RecyclerView rvPlaylist, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.playlistContainer = playlistContainer;
        this.ivToggle = ivToggle;
        this.layoutHeader = layoutHeader;
        this.rvPlaylist = rvPlaylist;
        this.tvTitle = tvTitle;
    }
}
