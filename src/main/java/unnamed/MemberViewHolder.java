/*
 * Holds one member row's label, check box and icon views, so MemberListAdapter can refill recycled
 * rows without looking them up again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MemberViewHolder 
{
  final MemberListAdapter adapter;
  TextView label;
  CheckBox checkBox;
  ImageView icon;

  MemberViewHolder(MemberListAdapter aMemberListAdapter)
  {
    adapter = aMemberListAdapter;
  }
}
