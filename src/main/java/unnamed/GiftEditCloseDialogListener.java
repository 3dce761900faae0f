/*
 * Dialog button that only cancels its dialog, leaving the gift edit screen open with its fields
 * and modified flag unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGiftEdit;

public class GiftEditCloseDialogListener implements OnClickListener {

    final ViewGiftEdit edit;
    final Dialog       dialog;

    public GiftEditCloseDialogListener(ViewGiftEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
