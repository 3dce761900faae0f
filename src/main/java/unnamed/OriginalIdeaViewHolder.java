/*
 * Holds a product row's views plus the product JSON bound last, which ProductAddClickListener
 * reaches through the add button's tag.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class OriginalIdeaViewHolder {
    final OriginalIdeasAdapter adapter;
    JSONObject details;

    OriginalIdeaViewHolder(OriginalIdeasAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView imageView;
    Button addButton;
    TextView titleView;
    TextView priceView;
}
