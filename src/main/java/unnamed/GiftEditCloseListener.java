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
        // Edits show dialog 1; either way the activity finishes right after, and RESULT_CANCELED
        // is set only when nothing changed.
        if (ViewGiftEdit.isModified(edit)) {
            edit.showDialog(1);
        } else {
            edit.setResult(Activity.RESULT_CANCELED);
        }
        edit.finish();
    }
}
