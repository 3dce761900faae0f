/*
 * Add button of a product row. It sends an analytics event labeled with the product's id and name,
 * then opens ViewGiftEdit with the product JSON as the Product extra and request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.DalviLix;
import com.dalvilix.ui.ViewGiftEdit;

import org.json.JSONException;

class ProductAddClickListener implements OnClickListener {
    final OriginalIdeasAdapter adapter;

    ProductAddClickListener(OriginalIdeasAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        OriginalIdeaViewHolder holder = (OriginalIdeaViewHolder) view.getTag();
        
        try {
            // The label is the id, a hyphen, then the name; for example, id 42 and name Mug give
            // "42-Mug". A missing key throws JSONException, which skips only the event.
            final String trackingLabel = holder.details.getString(RequestKey.PRODUCT_ID.getValue())+"-"+holder.details.getString(RequestKey.PRODUCT_NAME.getValue());
          ((DalviLix) adapter.activity.getApplicationContext()).getTracker(TrackerKind.EC_TRACKER)
          .send(new AnalyticsEventBuilder()
          .setCategory(AppStrings.GA_CAT_ICO.getValue())
          .setAction(AppStrings.GA_LABEL_SELECT.getValue())
          .setLabel(trackingLabel).build());
        } catch (JSONException e) {
        }
        // The edit screen opens whether or not tracking succeeded.
        Intent editGift = new Intent(adapter.activity.getApplicationContext(), ViewGiftEdit.class);
        editGift.putExtra("Product", holder.details.toString());
        adapter.activity.startActivityForResult(editGift, 1);
    }

}
