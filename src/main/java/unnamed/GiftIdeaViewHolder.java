/*
 * Holds a gift idea row's title, checkbox and image views so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class GiftIdeaViewHolder {
    final GiftIdeasAdapter adapter;

    GiftIdeaViewHolder(GiftIdeasAdapter adapter) {
        this.adapter = adapter;
    }
    TextView titleView;
    CheckBox checkBox;
    ImageView imageView;
}
