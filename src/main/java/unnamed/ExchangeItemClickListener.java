/*
 * Routes taps on the exchange's info list. For ordinary users, only the details row (dialog 0) and
 * the wish row (dialog 2) respond, and other rows do nothing. For moderators, any row starts
 * ViewInfoExchangeMod for a result with request code 0 and passes the exchange's data as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewInfoExchange;
import com.dalvilix.ui.ViewInfoExchangeMod;

public class ExchangeItemClickListener implements AdapterView.OnItemClickListener
{
  final ViewInfoExchange exchange;

  public ExchangeItemClickListener(ViewInfoExchange aViewInfoExchange)
  {
    exchange = aViewInfoExchange;
  }

  @Override
  public void onItemClick(AdapterView<?> _a, View _v, int rowIndex, long arg3)
  {
    if (ViewInfoExchange.isModerator(exchange) == false)
    {
      if (rowIndex == ViewInfoExchange.getDetailsRow(exchange))
      {
        exchange.showDialog(0);
      }
      else if (rowIndex == ViewInfoExchange.getWishRow(exchange))
      {
        exchange.showDialog(2);
      }
    }
    else
    {
      /* This user may edit the exchange. */
      Intent myIntent = new Intent(exchange.getApplicationContext(), ViewInfoExchangeMod.class);
      // The tapped row is stored on the exchange before the activity starts.
      ViewInfoExchange.setSelectedRow(exchange, rowIndex);
      myIntent.putExtra(RequestKey.MOD_INFO.getValue(), ViewInfoExchange.getModInfo(exchange));
      // Members and current group are sent as their toString() text, so the receiving screen gets
      // strings rather than the objects.
      myIntent.putExtra(RequestKey.MEMBERS.getValue(), ViewInfoExchange.getMembers(exchange).toString());
      myIntent.putExtra(RequestKey.CURRENT_GROUP.getValue(), ViewInfoExchange.getCurrentGroup(exchange).toString());
      myIntent.putExtra(RequestKey.EXCLUSION_GROUP_INFO.getValue(), ViewInfoExchange.getExclusionGroupInfo(exchange));
      exchange.startActivityForResult(myIntent, 0);
    }
  }
}
