/*
 * Save button of the gift edit screen. It refuses a blank name with dialog 0; otherwise it resets
 * the retry count and saves the gift as new or as modified.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGiftEdit;

public class GiftEditSaveListener implements OnClickListener {

    final ViewGiftEdit edit;

    public GiftEditSaveListener(ViewGiftEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        String giftNameVal = ViewGiftEdit.getNameField(edit).getText().toString();
        giftNameVal = giftNameVal.trim();
        // Because the name is trimmed first, a name made only of spaces counts as empty.
        if (giftNameVal.length() == 0) {
            edit.showDialog(0);
            return;
        }
        ViewGiftEdit.setRetryCount(edit, 0);
        // A null gift id means the gift has not been stored yet.
        if (ViewGiftEdit.getGiftId(edit) == null) {
            ViewGiftEdit.saveNewGift(edit);
        } else {
            ViewGiftEdit.saveModifiedGift(edit);
        }        
    }

}
