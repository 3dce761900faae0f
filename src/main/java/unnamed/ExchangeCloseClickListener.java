/*
 * Decides what a close button does on the exchange's user-action dialog. While a task runs, it
 * asks for confirmation through dialog 90; otherwise it closes the dialog and clears the shown
 * flag.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchange;

public class ExchangeCloseClickListener implements View.OnClickListener
{
  final ViewInfoExchange exchange;
  final Dialog dialog;

  public ExchangeCloseClickListener(ViewInfoExchange aViewInfoExchange, Dialog aDialog)
  {
    exchange = aViewInfoExchange;
    dialog = aDialog;
  }

  @Override
  public void onClick(View v)
  {
    /* While a task is running, ask for confirmation to abort it. */
    if (ViewInfoExchange.isRunning(exchange))
    {
      exchange.showDialog(90);
    }
    else
    {
      dialog.cancel();
      // Cleared after cancelling, so the exchange's flag matches the closed dialog.
      ViewInfoExchange.setUserActionShown(exchange, false);
    }
  }
}
