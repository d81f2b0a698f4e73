/*
 * Click handler bound to one page index, which it passes to MainActivity.selectTab on every click;
 * subclasses such as PlayerTabClickListener only fix the index.
 */
package unnamed;

import android.view.View;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Selects one page of the main screen.
 */
public class TabClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final int page;

    public TabClickListener(MainActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(page);
    }
}
