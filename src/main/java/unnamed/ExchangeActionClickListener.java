/*
 * Handles a button in an exchange dialog by cancelling the dialog and then acting on the action
 * code it was built with. Code 0 looks up the drawn participant's name and opens dialog 1. Code 90
 * stops the running task; ExchangeCloseClickListener asks for that confirmation by showing dialog
 * 90.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchange;
import com.dalvilix.utils.Utils;

import org.json.JSONException;

public class ExchangeActionClickListener implements View.OnClickListener
{
  final ViewInfoExchange exchange;
  final Dialog dialog;
  final int action;

  public ExchangeActionClickListener(ViewInfoExchange aViewInfoExchange, Dialog aDialog, int anAction)
  {
    exchange = aViewInfoExchange;
    dialog = aDialog;
    action = anAction;
  }

  @Override
  public void onClick(View v)
  {
    // Cancelled before the switch, so every action code closes the dialog, unknown ones included.
    dialog.cancel();
    switch (action)
    {
      case 0:
        try
        {
          // getString throws JSONException when the draw info has no ID_PIGE entry; the catch
          // reports it and dialog 1 is not shown.
          String participantName = Utils.findNameById(ViewInfoExchange.getDrawInfo(exchange).getString(RequestKey.ID_PIGE.getValue()),
              ViewInfoExchange.getMembers(exchange));
          ViewInfoExchange.setParticipantName(exchange, participantName);
          exchange.showDialog(1);
        }
        catch (JSONException jx)
        {
          exchange.reportError(jx);
        }
        break;
      case 90:
        /* Abort confirmed: stop the running task. */
        ViewInfoExchange.setRunning(exchange, false);
        ViewInfoExchange.getTask(exchange).cancel();
        break;
      default:
        /* Close the dialog and do nothing. */
        break;
    }
  }
}
