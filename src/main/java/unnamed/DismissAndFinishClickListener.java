/*
 * Click listener that cancels its dialog and then, only if the activity's pendingNavigation flag
 * is set, clears that flag and finishes the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.CustomActivity;

public class DismissAndFinishClickListener implements View.OnClickListener {
    final CustomActivity activity;
    final Dialog dialog;

    public DismissAndFinishClickListener(CustomActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        if (activity.pendingNavigation) {
            // The flag is cleared before finish, so it does not stay set on the activity.
            activity.pendingNavigation = false;
            activity.finish();
        }
    }
}
