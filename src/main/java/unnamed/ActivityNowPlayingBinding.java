/*
 * Holds direct references to the views of layout a6 so screen code can reach them without repeated
 * lookups. The constructor only stores what it is given. The caller that creates the binding finds
 * the views, inflates the layout and builds the nested PlaylistSheetBinding. All fields are final
 * and public, so a binding describes one inflated view tree for its whole life and must be rebuilt
 * if the layout is inflated again.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of layout a6.
 */
public class ActivityNowPlayingBinding {

    /**
     * The outermost view of the tree; coordinatorLayout is a separate argument of the same type.
     */
    public final CoordinatorLayout rootView;
    public final CoordinatorLayout coordinatorLayout;
    public final Guideline guideline7;
    public final AppCompatImageView ivBack;
    /**
     * A CircleImageView from the hdodenhof library, so the cover is shown cropped to a circle.
     */
    public final CircleImageView ivCover;
    public final AppCompatImageView ivDriveMode;
    public final AppCompatImageView ivHome;
    public final AppCompatImageView ivNext;
    public final AppCompatImageView ivPlayPause;
    public final AppCompatImageView ivPrevious;
    public final AppCompatImageView ivRepeat;
    public final AppCompatImageView ivShuffle;
    public final RelativeLayout layoutActionbar;
    public final ConstraintLayout layoutBottomAction;
    public final ConstraintLayout layoutPlayer;
    /**
     * A nested binding that groups the playlist sheet's own views, rather than a single view.
     */
    public final PlaylistSheetBinding playlistSheet;
    public final SeekBar seekbar;
    public final AppCompatTextView tvCurrentTime;
    public final AppCompatTextView tvTotalTime;
    public final ConstraintLayout layoutCurrentTime;
    public final ViewPager vpNowPlaying;

    /**
     * Arguments are positional and many share a type, so swapping two image views still compiles
     * but wires each field to the wrong view; no argument is checked for null.
     */
    public ActivityNowPlayingBinding(CoordinatorLayout rootView, CoordinatorLayout coordinatorLayout,
                                     Guideline guideline7, AppCompatImageView ivBack, CircleImageView ivCover,
                                     AppCompatImageView ivDriveMode, AppCompatImageView ivHome,
                                     AppCompatImageView ivNext, AppCompatImageView ivPlayPause,
                                     AppCompatImageView ivPrevious, AppCompatImageView ivRepeat,
                                     AppCompatImageView ivShuffle, RelativeLayout layoutActionbar,
                                     ConstraintLayout layoutBottomAction, ConstraintLayout layoutPlayer,
                                     PlaylistSheetBinding playlistSheet, SeekBar seekbar,
                                     AppCompatTextView tvCurrentTime, AppCompatTextView tvTotalTime,
                                     ConstraintLayout layoutCurrentTime, ViewPager vpNowPlaying) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.guideline7 = guideline7;
        this.ivBack = ivBack;
        this.ivCover = ivCover;
        this.ivDriveMode = ivDriveMode;
        this.ivHome = ivHome;
        this.ivNext = ivNext;
        this.ivPlayPause = ivPlayPause;
        this.ivPrevious = ivPrevious;
        this.ivRepeat = ivRepeat;
        this.ivShuffle = ivShuffle;
        this.layoutActionbar = layoutActionbar;
        this.layoutBottomAction = layoutBottomAction;
        this.layoutPlayer = layoutPlayer;
        this.playlistSheet = playlistSheet;
        this.seekbar = seekbar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
        this.layoutCurrentTime = layoutCurrentTime;
        this.vpNowPlaying = vpNowPlaying;
    }
}
