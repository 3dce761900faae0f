/*
 * Dialog button that cancels its dialog. Depending on the dialog id fixed at construction, it may
 * also end the group creation screen with a result.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGroupCreate;

public class GroupCreateResultListener implements OnClickListener {

    final ViewGroupCreate create;
    final Dialog          dialog;
    /**
     * One class serves several dialogs, and each instance is built with the id of the dialog it
     * belongs to.
     */
    final int             dialogId;

    public GroupCreateResultListener(ViewGroupCreate create, Dialog dialog, int dialogId) {
        this.create = create;
        this.dialog = dialog;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Only dialogs 1 and 3 close the screen, with results 1 and 0 respectively; any other one
        // just dismisses the dialog.
        switch (dialogId) {
            case 1:
                create.setResult(1);
                create.finish();
                break;
            case 3:
                create.setResult(0);
                create.finish();
                break;
            default:
                break;
        }
    }

}
