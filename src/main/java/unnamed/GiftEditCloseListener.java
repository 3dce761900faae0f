package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGiftEdit;

public class GiftEditCloseListener implements OnClickListener {

    final ViewGiftEdit edit;

    public GiftEditCloseListener(ViewGiftEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        // Edits show dialog 1, whose answer decides; otherwise the activity finishes at once with
        // RESULT_CANCELED.
        if (ViewGiftEdit.isModified(edit)) {
            edit.showDialog(1);
        } else {
            edit.setResult(Activity.RESULT_CANCELED);
            edit.finish();
        }
    }
}
