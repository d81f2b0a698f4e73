/*
 * A stateless shared listener that consumes every back key event and dismisses the dialog only
 * when the key is released.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the exit dialog closes the dialog and keeps the app open.
 */
public class ExitDialogKeyListener implements DialogInterface.OnKeyListener {

    public static final ExitDialogKeyListener INSTANCE = new ExitDialogKeyListener();

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        // Returning true for the press as well keeps the dialog's default back handling from also
        // running.
        return true;
    }
}
