/*
 * Closes a notice dialog. For action 3, the empty-wish notice from ExchangeSaveClickListener, it
 * then reopens wish dialog 2 so the user can try again; any other action only closes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchange;

public class ExchangeDialogClickListener implements View.OnClickListener
{
  final ViewInfoExchange exchange;
  final Dialog dialog;
  final int action;

  public ExchangeDialogClickListener(ViewInfoExchange aViewInfoExchange, Dialog aDialog, int anAction)
  {
    exchange = aViewInfoExchange;
    dialog = aDialog;
    action = anAction;
  }

  @Override
  public void onClick(View v)
  {
    dialog.cancel();
    switch (action)
    {
      case 3:
        /* After the empty-wish notice, show the wish dialog again. */
        exchange.showDialog(2);
        break;
    }
  }
}
