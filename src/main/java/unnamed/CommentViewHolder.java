/*
 * Holds one comment row's views so a recycled row is rebound without calling findViewById again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class CommentViewHolder {
    final CommentListAdapter adapter;

    CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
    TextView titleView;
    TextView subtitleView;
    TextView dateView;
    CheckBox checkBox;
}
