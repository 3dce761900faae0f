/*
 * Keeps a comment row's look and ViewComment's checked list in step with the row's checkbox. On
 * Honeycomb or later it also has the activity rebuild its options menu.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dalvilix.R;
import com.dalvilix.ui.ViewComment;

class CommentCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CommentListAdapter adapter;

    CommentCheckChangeListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // The colored row is the checkbox's grandparent, so both the parent and the grandparent
        // must be RelativeLayouts or the casts throw.
        final RelativeLayout rl = (RelativeLayout)((RelativeLayout)checkBox.getParent()).getParent();
        if (isChecked) {
            rl.setBackgroundResource(R.color.list_activated_holo);
        } else {
            rl.setBackgroundResource(R.color.list_background_holo_light);
        }
        // The tag holds the row position as text.
        ViewComment.getChecked(adapter.comment).set(Integer.parseInt((String)checkBox.getTag()), isChecked);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            adapter.comment.invalidateOptionsMenu();
        }
    }
}
