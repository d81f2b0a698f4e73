/*
 * Supplies a one-page fragment pager whose only page is a SongInfoFragment built from the given
 * song. The infoFragment field always points at the fragment the pager actually shows, so callers
 * can send song or play-state updates through it. instantiateItem keeps that true when the pager
 * reuses a page rather than asking getItem for one.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the now-playing pager: the song info page.
 */
public class PlayerPagerAdapter extends FragmentPagerAdapter {

    public SongInfoFragment infoFragment;

    public PlayerPagerAdapter(FragmentManager fragmentManager, SongItem song, boolean isFromBottomMusic) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        infoFragment = SongInfoFragment.newInstance(song);
    }

    @Override
    public Fragment getItem(int position) {
        return infoFragment;
    }

    /** After the screen is recreated the pager reuses the restored page: that one is the info page. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        infoFragment = (SongInfoFragment) super.instantiateItem(container, position);
        return infoFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
