/*
 * Click listener that cancels the dialog given to its constructor; cancel, unlike dismiss, also
 * notifies that dialog's cancel listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.CustomActivity;

public class CancelDialogClickListener implements View.OnClickListener {
    final CustomActivity activity;
    final Dialog dialog;

    public CancelDialogClickListener(CustomActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
