/*
 * Cancels the moderator-screen dialog it was built with when clicked; nothing else on the
 * moderator screen is changed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

public class ModCancelListener implements View.OnClickListener
{
  final ViewInfoExchangeMod mod;
  final Dialog dialog;

  public ModCancelListener(ViewInfoExchangeMod aViewInfoExchangeMod, Dialog aDialog)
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
