/*
 * Click listener that only cancels the dialog it was built with and leaves the exchange screen's
 * state as it is.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchange;

public class ExchangeCancelListener implements View.OnClickListener
{
  final ViewInfoExchange exchange;
  final Dialog dialog;

  public ExchangeCancelListener(ViewInfoExchange aViewInfoExchange, Dialog aDialog)
  {
    exchange = aViewInfoExchange;
    dialog = aDialog;
  }

  @Override
  public void onClick(View _v)
  {
    dialog.cancel();
  }
}
