/*
 * Close button listener for a new-group screen dialog; it cancels the dialog and leaves the
 * screen's state alone.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewGroupNew;

public class ViewGroupNewCloseListener implements View.OnClickListener
{
  final ViewGroupNew owner;
  final Dialog dialog;
  
  public ViewGroupNewCloseListener(ViewGroupNew aViewGroupNew, Dialog aDialog)
  {
    owner = aViewGroupNew;
    dialog = aDialog;
  }

  @Override
  public void onClick(View _v)
  {
    dialog.cancel();
  }
}
