/*
 * Dialog button that only cancels its dialog; the gift detail screen stays as it was and nothing
 * is deleted.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGiftDetail;

public class GiftDetailDismissListener implements OnClickListener {

    final ViewGiftDetail detail;
    final Dialog dialog;

    public GiftDetailDismissListener(ViewGiftDetail detail, Dialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
