/*
 * Dialog key listener that, while the activity's dialogShowing flag is set, turns a Back press
 * with repeat count 0 into showing the activity's dialog 90 and consumes it; any other key returns
 * false and is left to the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalvilix.CustomActivity;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    final CustomActivity activity;

    public BackKeyListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (activity.dialogShowing && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            activity.showDialog(90);
            return true;
        }
        return false;
    }
}
