package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewComment;

/**
 * Confirm button of a ViewComment dialog. It cancels the dialog, resets the retry count to 0, then
 * deletes the ticked comments.
 */
public class ViewCommentConfirmListener implements OnClickListener {

    final ViewComment comment;
    final Dialog dialog;

    public ViewCommentConfirmListener(ViewComment comment, Dialog dialog) {
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ViewComment.setRetryCount(comment, 0);
        ViewComment.deleteChecked(comment);
    }

}
