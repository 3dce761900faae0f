/*
 * Reacts to a member row's check box. It tints the row's parent layout and records the state in
 * the owner's checked-state list, at the position stored in the box's tag. On newer systems it
 * also has the options menu rebuilt.
 */
package unnamed;

import android.os.Build;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dalvilix.R;
import com.dalvilix.ui.ViewGroupNew;

class MemberCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
  final MemberListAdapter adapter;

  MemberCheckChangeListener(MemberListAdapter aMemberListAdapter)
  {
    adapter = aMemberListAdapter;
  }

  @Override
  public void onCheckedChanged(CompoundButton _v, boolean isChecked) 
  {
    // The box's parent must be a RelativeLayout, or this cast fails.
    RelativeLayout background = (RelativeLayout) _v.getParent();
    if (isChecked)
      background.setBackgroundResource(R.color.alt_pink_selector);
    else
      background.setBackgroundResource(R.color.white);
    // The tag is the position string set by MemberListAdapter; tag "3" writes index 3. A missing
    // or non-numeric tag throws here.
    ViewGroupNew.getCheckedStates(adapter.owner).set(Integer.parseInt((String)_v.getTag()), isChecked);
    // invalidateOptionsMenu exists only from Honeycomb on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      /* Have the Action Bar redraw its menu. */
      adapter.owner.invalidateOptionsMenu();
    }
  }
}
