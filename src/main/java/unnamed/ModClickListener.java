/*
 * Handles the moderator screen's main button. In mode 1 it sets sub-mode 1 and triggers the draw
 * check; in any other mode it shows dialog 1.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

public class ModClickListener implements View.OnClickListener
{
  final ViewInfoExchangeMod mod;

  public ModClickListener(ViewInfoExchangeMod aViewInfoExchangeMod)
  {
    mod = aViewInfoExchangeMod;
  }

  @Override
  public void onClick(View arg0)
  {
    switch (ViewInfoExchangeMod.getMode(mod))
    {
      case 1:
        // Set first, so the draw check runs with sub-mode 1.
        ViewInfoExchangeMod.setSubMode(mod, 1);
        ViewInfoExchangeMod.triggerDrawCheck(mod);
        break;
      default:
        mod.showDialog(1);
        break;
    }
  }
}
