/*
 * Caches one exchange row's label and icon views, so ExchangeListAdapter can refill recycled rows.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ExchangeViewHolder 
{
  final ExchangeListAdapter adapter;
  TextView label;
  ImageView icon;

  ExchangeViewHolder(ExchangeListAdapter aExchangeListAdapter)
  {
    adapter = aExchangeListAdapter;
  }
}
