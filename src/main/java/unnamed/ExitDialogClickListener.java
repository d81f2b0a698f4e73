/*
 * Dismisses the dialog before finishing MainActivity, so its window is closed rather than left
 * attached to a finishing activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * The exit dialog's exit button: closes the dialog and the app.
 */
public class ExitDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final MainActivity activity;

    public ExitDialogClickListener(Dialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
