package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupNew;

/**
 * The "create the group" button of the new-group screen.
 */
public class ViewGroupNewCreateListener implements View.OnClickListener
{
  final ViewGroupNew owner;

  public ViewGroupNewCreateListener(ViewGroupNew aViewGroupNew)
  {
    owner = aViewGroupNew;
  }

  @Override
  public void onClick(View v)
  {
    ViewGroupNew.createGroup(owner);
  }
}
