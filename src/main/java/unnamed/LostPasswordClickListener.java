/*
 * Leaves the new-group screen for ViewLostPassword: it cancels the dialog, starts the new activity
 * and finishes the current one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewGroupNew;
import com.dalvilix.ui.ViewLostPassword;

public class LostPasswordClickListener implements View.OnClickListener
{
  final ViewGroupNew owner;
  final Dialog dialog;

  public LostPasswordClickListener(ViewGroupNew aViewGroupNew, Dialog aDialog)
  {
    owner = aViewGroupNew;
    dialog = aDialog;
  }

  @Override
  public void onClick(View _v)
  {
    dialog.cancel();
    Intent myIntent = new Intent(owner.getApplicationContext(), ViewLostPassword.class);
    owner.startActivity(myIntent);
    // Finishing removes this screen, so going back from ViewLostPassword does not return here.
    owner.finish();
  }
}
