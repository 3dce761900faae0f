/*
 * Dialog button that closes its dialog by cancelling it and does nothing else to the gift edit
 * screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGiftEdit;

public class GiftEditDismissListener implements OnClickListener {

    final ViewGiftEdit edit;
    final Dialog       dialog;

    public GiftEditDismissListener(ViewGiftEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
