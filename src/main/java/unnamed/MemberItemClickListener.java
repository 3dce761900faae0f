package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewGroupMember;
import com.dalvilix.ui.ViewGroupNew;

/**
 * Opens the detail view for a tapped member, remembering the list's scroll offset first.
 */
public class MemberItemClickListener implements AdapterView.OnItemClickListener
{
  final ViewGroupNew owner;

  public MemberItemClickListener(ViewGroupNew aViewGroupNew)
  {
    owner = aViewGroupNew;
  }

  @Override
  public void onItemClick(AdapterView<?> _a, View _v, int rowIndex, long arg3)
  {
    /* Mark the item just tapped as the item of interest. */
    ViewGroupNew.setSelectedMember(owner, rowIndex);
    /* Save the scroll position. */
    View v = ViewGroupNew.getMemberList(owner).getChildAt(0);
    // An empty list has no first child, so the offset is 0.
    int top = (v == null) ? 0 : v.getTop();
    ViewGroupNew.setScrollTop(owner, top);
    /* Open the detail view of the clicked item. */
    Intent myIntent = new Intent(owner.getApplicationContext(), ViewGroupMember.class);
    myIntent.putExtra(RequestKey.NEW_MEMBERS.getValue(), ViewGroupNew.getNewMembers(owner));
    myIntent.putExtra(RequestKey.CTR_MEMBER.getValue(), rowIndex);
    // Request code 1 tells this result apart from the group manager launch, which uses 0.
    owner.startActivityForResult(myIntent, 1);
  }
}
