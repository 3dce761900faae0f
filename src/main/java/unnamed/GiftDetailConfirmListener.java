package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGiftDetail;

/**
 * Confirm button of a ViewGiftDetail dialog. It cancels the dialog, resets the retry count to 0,
 * then deletes the gift.
 */
public class GiftDetailConfirmListener implements OnClickListener {

    final ViewGiftDetail detail;
    final Dialog dialog;

    public GiftDetailConfirmListener(ViewGiftDetail detail, Dialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ViewGiftDetail.setRetryCount(detail, 0);
        ViewGiftDetail.deleteGift(detail);
    }

}
