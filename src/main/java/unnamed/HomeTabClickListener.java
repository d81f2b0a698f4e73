package unnamed;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Passes page index 0 to TabClickListener for the home tab.
 */
public class HomeTabClickListener extends TabClickListener {

    public HomeTabClickListener(MainActivity activity) {
        super(activity, 0);
    }
}
