/*
 * Holds direct references to the views of layout a4, supplied by the caller and fixed for the
 * binding's life. The constructor only stores them; finding or inflating the views happens
 * wherever the binding is built. getRoot returns rootView as the tree to set as content.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.utility.colorfulvolume.main.LockSwipePager;
import com.utility.colorfulvolume.view.CircularMusicProgress;

/**
 * The views of layout a4.
 */
public class MainBinding {

    public final ConstraintLayout rootView;
    public final CircularMusicProgress musicProgress;
    public final View spacer;
    public final AppCompatImageView musicIcon;
    public final ConstraintLayout layout;
    public final RelativeLayout topLayout;
    public final AppCompatTextView homeTab;
    public final AppCompatTextView libraryTab;
    public final AppCompatTextView playerTab;
    public final LinearLayout tabContainer;
    public final AppCompatTextView fourthTab;
    public final AppCompatImageView proBanner;
    /**
     * The swipe-locked pager, so its pages change only from code and never from a drag.
     */
    public final LockSwipePager viewPager;

    /**
     * Arguments are positional, and the four tab text views share one type, so their order must
     * match the fields or each field points at the wrong view.
     */
    public MainBinding(ConstraintLayout rootView, CircularMusicProgress musicProgress, View spacer,
                       AppCompatImageView musicIcon, ConstraintLayout layout, RelativeLayout topLayout,
                       AppCompatTextView homeTab, AppCompatTextView libraryTab, AppCompatTextView playerTab,
                       LinearLayout tabContainer, AppCompatTextView fourthTab, AppCompatImageView proBanner,
                       LockSwipePager viewPager) {
        this.rootView = rootView;
        this.musicProgress = musicProgress;
        this.spacer = spacer;
        this.musicIcon = musicIcon;
        this.layout = layout;
        this.topLayout = topLayout;
        this.homeTab = homeTab;
        this.libraryTab = libraryTab;
        this.playerTab = playerTab;
        this.tabContainer = tabContainer;
        this.fourthTab = fourthTab;
        this.proBanner = proBanner;
        this.viewPager = viewPager;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
