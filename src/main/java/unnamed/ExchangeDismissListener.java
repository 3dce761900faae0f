/*
 * Click listener whose only effect is to cancel its dialog; the exchange screen is left unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchange;

public class ExchangeDismissListener implements View.OnClickListener
{
  final ViewInfoExchange exchange;
  final Dialog dialog;

  public ExchangeDismissListener(ViewInfoExchange aViewInfoExchange, Dialog aDialog)
  {
    exchange = aViewInfoExchange;
    dialog = aDialog;
  }

  @Override
  public void onClick(View v)
  {
    dialog.cancel();
  }
}
