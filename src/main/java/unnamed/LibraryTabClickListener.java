package unnamed;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Passes page index 1 to TabClickListener for the library tab.
 */
public class LibraryTabClickListener extends TabClickListener {

    public LibraryTabClickListener(MainActivity activity) {
        super(activity, 1);
    }
}
