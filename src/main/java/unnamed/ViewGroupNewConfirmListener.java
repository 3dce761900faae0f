/*
 * On confirmation it closes the dialog, then loads the group, then loads its members, and only
 * after both calls onLoaded on the new-group screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupNew;

public class ViewGroupNewConfirmListener implements View.OnClickListener
{
  final ViewGroupNew owner;
  final Dialog dialog;

  public ViewGroupNewConfirmListener(ViewGroupNew aViewGroupNew, Dialog aDialog)
  {
    owner = aViewGroupNew;
    dialog = aDialog;
  }

  @Override
  public void onClick(View arg0)
  {
    this.dialog.cancel();
    ViewGroupNew.loadGroup(owner);
    ViewGroupNew.loadMembers(owner);
    owner.onLoaded();
  }
}
