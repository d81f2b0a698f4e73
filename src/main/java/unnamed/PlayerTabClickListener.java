/*
 * Tab listener fixed to page 2 of the main screen's pager.
 */
package unnamed;

import com.utility.colorfulvolume.main.MainActivity;

public class PlayerTabClickListener extends TabClickListener {

    public PlayerTabClickListener(MainActivity activity) {
        super(activity, 2);
    }
}
