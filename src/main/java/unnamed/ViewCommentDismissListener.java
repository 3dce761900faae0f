package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewComment;

/**
 * Dismiss button of a ViewComment dialog. It only cancels the dialog and leaves the retry count and
 * comments untouched.
 */
public class ViewCommentDismissListener implements OnClickListener {

    final ViewComment comment;
    final Dialog dialog;

    public ViewCommentDismissListener(ViewComment comment, Dialog dialog) {
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
