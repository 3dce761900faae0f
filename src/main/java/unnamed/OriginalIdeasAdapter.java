/*
 * Builds product rows from ListingEntry items. Each bind loads the thumbnail through Picasso,
 * fills in the translated add label, the name and the formatted price, and stores the product JSON
 * in the row's holder. Binding the row just before the activity's offset asks the activity to load
 * more products.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.R;
import com.squareup.picasso.Picasso;
import com.dalvilix.ui.ViewGiftOrignalIdeas;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class OriginalIdeasAdapter extends ArrayAdapter {
    Context        context;
    int            layoutResId;
    /**
     * The same list handed to ArrayAdapter; getView reads it directly by position.
     */
    ArrayList      items   = null;
    final ViewGiftOrignalIdeas activity;

    public OriginalIdeasAdapter(ViewGiftOrignalIdeas activity, Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        OriginalIdeaViewHolder holder;
        ListingEntry entry = (ListingEntry)items.get(position);
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new OriginalIdeaViewHolder(this);
            holder.imageView = (ImageView) row.findViewById(R.id.image_grid_item);
            holder.addButton = (Button) row.findViewById(R.id.add_idea_to_gift);
            holder.titleView = (TextView)row.findViewById(R.id.idea_name);
            holder.priceView = (TextView)row.findViewById(R.id.idea_price);
            // One add listener per inflated row is enough. It finds the product through the
            // button's tag, which every bind resets to this holder with freshly set details.
            holder.addButton.setOnClickListener(new ProductAddClickListener(this));
            row.setTag(holder);
        } else {
            holder = (OriginalIdeaViewHolder) row.getTag();
        }
        
        // Picasso shows the loading drawable until the image arrives and the no-thumbnail drawable
        // if loading fails.
        Picasso.with(context)
        .load(entry.getThumbUrl())
        .placeholder(R.drawable.loading)
        .error(R.drawable.no_thumbnail)
        .into(holder.imageView);
        // A new image listener is attached on each bind because it captures this entry.
        holder.imageView.setOnClickListener(new OriginalIdeaImageClickListener(this, entry));
        holder.addButton.setText(activity.translate(MessageKey.AJOUTER_A_LISTE_CADEAUX.getKey()));
        holder.addButton.setTag(holder);
        holder.titleView.setText(entry.getName());
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setMonetaryDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(' ');
        decimalFormatSymbols.setCurrencySymbol("$");
        // The pattern groups digits with spaces, puts '.' before two decimals and places the $
        // after a space; a price of 1234.5 becomes "1 234.50 $".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00 \u00A4", decimalFormatSymbols); 
        holder.priceView.setText(decimalFormat.format(entry.getPrice())); 
        holder.details = entry.getJson();
        
        // reaching the last loaded row loads the next page
        if (position == (ViewGiftOrignalIdeas.getOffset(activity)-1)) {
            ViewGiftOrignalIdeas.setRetryCount(activity, 0);
            ViewGiftOrignalIdeas.loadProducts(activity);
        }

        return row;
    }
    
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }
}
