/*
 * Fills rows of the exchange list, each showing an HtmlMessage's text and an icon. Inflated rows
 * are reused through an ExchangeViewHolder kept in each row's tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewInfoExchange;

import java.util.ArrayList;

// Template for adapting a single line of text and an icon for display in a list.
public class ExchangeListAdapter extends ArrayAdapter
{
  final ViewInfoExchange exchange;
  ArrayList items = null;
  int layoutResId;
  Context context;
  
  /**
   * The context must be an Activity, because getView casts it to get a layout inflater; items must
   * hold HtmlMessage objects, or the cast in getView fails.
   */
  public ExchangeListAdapter(ViewInfoExchange aViewInfoExchange, Context context, int layoutResId, ArrayList items)
  {
    super(context, layoutResId, items);
    exchange = aViewInfoExchange;
    this.layoutResId = layoutResId;
    this.context = context;
    this.items = items;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View row = convertView;
    ExchangeViewHolder holder = null;

    // Only a new row is inflated and has its views looked up. A recycled row gets its holder back
    // from the tag, which skips findViewById.
    if (row == null)
    {
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      row = inflater.inflate(layoutResId, parent, false);
      holder = new ExchangeViewHolder(this);
      holder.label = (TextView) row.findViewById(R.id.exchangeText);
      holder.icon = (ImageView) row.findViewById(R.id.icon);
      row.setTag(holder);
    }
    else
    {
      holder = (ExchangeViewHolder) row.getTag();
    }
    HtmlMessage message = (HtmlMessage)items.get(position);
    holder.label.setText(message.getText());
    // The message's code is used directly as a drawable resource id.
    holder.icon.setImageResource(message.getCode());
    return row;
  }
}
