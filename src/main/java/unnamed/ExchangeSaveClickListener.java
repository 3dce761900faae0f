/*
 * Saves the wish typed into the wish dialog by storing the text on the exchange. A non-empty wish
 * is sent with status reset to 0; an empty one brings up notice dialog 3.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvilix.ui.ViewInfoExchange;

public class ExchangeSaveClickListener implements View.OnClickListener
{
  final ViewInfoExchange exchange;
  final Dialog dialog;
  final EditText input;

  public ExchangeSaveClickListener(ViewInfoExchange aViewInfoExchange, Dialog aDialog, EditText anInput)
  {
    exchange = aViewInfoExchange;
    dialog = aDialog;
    input = anInput;
  }

  @Override
  public void onClick(View v)
  {
    /* When user clicks Save, store the entered wish */
    dialog.cancel();
    ViewInfoExchange.setWish(exchange, input.getText().toString());
    // Only a zero-length string counts as empty, so text made only of spaces is still sent as a
    // wish.
    if (!ViewInfoExchange.getWish(exchange).isEmpty())
    {
      ViewInfoExchange.setStatus(exchange, 0);
      ViewInfoExchange.sendWish(exchange, ViewInfoExchange.getWish(exchange));
    }
    else
    {
      /* No wish was entered. */
      exchange.showDialog(3);
    }
  }
}
