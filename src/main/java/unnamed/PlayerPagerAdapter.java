package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the now-playing pager: the song info page.
 */
public class PlayerPagerAdapter extends FragmentPagerAdapter {

    public final SongInfoFragment infoFragment;

    public PlayerPagerAdapter(FragmentManager fragmentManager, SongItem song, boolean isFromBottomMusic) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        infoFragment = SongInfoFragment.newInstance(song);
    }

    @Override
    public Fragment getItem(int position) {
        return infoFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
