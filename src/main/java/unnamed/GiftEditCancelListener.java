/*
 * Dialog button that cancels the dialog, then ends the gift edit screen with RESULT_CANCELED, so
 * the caller gets a cancel result and nothing is saved.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGiftEdit;

public class GiftEditCancelListener implements OnClickListener {

    final ViewGiftEdit edit;
    final Dialog       dialog;

    public GiftEditCancelListener(ViewGiftEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        edit.setResult(Activity.RESULT_CANCELED);
        edit.finish();
    }

}
