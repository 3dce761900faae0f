/*
 * Selects a past draw from the history dialog. The tapped row's log entry supplies the last draw
 * date and id, and the label shows the formatted date. The stored positions are then shifted, and
 * finally the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewInfoExchangeMod;
import com.dalvilix.utils.Utils;

import org.json.JSONObject;

public class ModHistoryItemClickListener implements AdapterView.OnItemClickListener
{
  final ViewInfoExchangeMod mod;
  final Dialog dialog;

  public ModHistoryItemClickListener(ViewInfoExchangeMod aViewInfoExchangeMod, Dialog aDialog)
  {
    mod = aViewInfoExchangeMod;
    dialog = aDialog;
  }

  @Override
  public void onItemClick(AdapterView<?> _a, View _v, int rowIndex, long arg3)
  {
    try
    {
      // The row index must be an index in the draw logs array; a missing index or key throws, and
      // the catch reports it.
      JSONObject thisLog = ViewInfoExchangeMod.getPigeLogs(mod).getJSONObject(rowIndex);
      ViewInfoExchangeMod.setLastDrawDate(mod, thisLog.getString(RequestKey.DATE.getValue()));
      ViewInfoExchangeMod.setLastDrawId(mod, thisLog.getString(RequestKey.ID_PIGE_LOG.getValue()));
      ViewInfoExchangeMod.getLastDrawLabel(mod).setText(Html.fromHtml(Utils.formatDateTime(ViewInfoExchangeMod.getLastDrawDate(mod))));
      // The old position is saved before it is overwritten, so the previous position holds where
      // the selection was.
      ViewInfoExchangeMod.setPreviousPosition(mod, ViewInfoExchangeMod.getLastDrawPosition(mod));
      ViewInfoExchangeMod.setLastDrawPosition(mod, rowIndex);
    }
    catch (Exception x)
    {
      mod.reportError(x);
    }
    // Outside the try, so the dialog closes even when reading the log failed.
    dialog.cancel();
  }
}
