/*
 * Dismiss button listener for a moderator-screen dialog that just cancels the dialog and leaves
 * the moderator screen's state untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

public class ModDismissListener implements View.OnClickListener
{
  final ViewInfoExchangeMod mod;
  final Dialog dialog;

  public ModDismissListener(ViewInfoExchangeMod aViewInfoExchangeMod, Dialog aDialog)
  {
    mod = aViewInfoExchangeMod;
    dialog = aDialog;
  }

  @Override
  public void onClick(View arg0)
  {
    dialog.cancel();
  }
}
