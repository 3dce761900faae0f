/*
 * Opens ViewGroupManager for a result, passing the group manager serialized with false as an
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewGroupManager;
import com.dalvilix.ui.ViewGroupNew;

public class GroupManagerClickListener implements View.OnClickListener
{
  final ViewGroupNew owner;

  public GroupManagerClickListener(ViewGroupNew aViewGroupNew)
  {
    owner = aViewGroupNew;
  }

  @Override
  public void onClick(View v)
  {
    // Any exception, whether from serializing or from starting the activity, is reported, and then
    // no screen opens.
    try
    {
      Intent myIntent = new Intent(owner.getApplicationContext(), ViewGroupManager.class);
      myIntent.putExtra(RequestKey.GROUP_MANAGER.getValue(), owner.groupManager.serialize(false));
      owner.startActivityForResult(myIntent, 0);
    }
    catch (Exception x)
    {
      owner.reportError(x);
    }
  }
}
