package unnamed;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Passes page index 3 to TabClickListener for the fourth tab.
 */
public class FourthTabClickListener extends TabClickListener {

    public FourthTabClickListener(MainActivity activity) {
        super(activity, 3);
    }
}
