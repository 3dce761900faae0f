/*
 * Builds rows for the new group's member list from ThreeFieldRecord items and reuses rows through
 * a MemberViewHolder kept in each row's tag. A blank record becomes a numbered placeholder with no
 * check box. A filled record shows the full name and a check box. The box's state is read from the
 * owner's checked-state list, and MemberCheckChangeListener writes changes back to that list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewGroupNew;

import java.util.ArrayList;

/**
 * Lists the members of a new group, each with a check box.
 */
public class MemberListAdapter extends ArrayAdapter
{
  final ViewGroupNew owner;
  ArrayList items = null;
  int layoutResId;
  Context context;

  /**
   * The context must be an Activity, since getView casts it to get its layout inflater.
   */
  public MemberListAdapter(ViewGroupNew aViewGroupNew, Context context, int layoutResourceId, ArrayList data)
  {
    super(context, layoutResourceId, data);
    owner = aViewGroupNew;
    layoutResId = layoutResourceId;
    this.context = context;
    items = data;
  }

  @SuppressLint("NewApi")
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View row = convertView;
    MemberViewHolder holder = null;

    if (row == null)
    {
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      row = inflater.inflate(layoutResId, parent, false);
      holder = new MemberViewHolder(this);
      holder.label = (TextView) row.findViewById(R.id.line1);
      holder.checkBox = (CheckBox) row.findViewById(R.id.memberCheckBox);
      holder.icon = (ImageView) row.findViewById(R.id.icon);
      // Attached once, when the row is inflated; recycled rows keep this listener.
      holder.checkBox.setOnCheckedChangeListener(new MemberCheckChangeListener(this));
      row.setTag(holder);
    }
    else
    {
      holder = (MemberViewHolder) row.getTag();
    }

    ThreeFieldRecord record = (ThreeFieldRecord) items.get(position);

    if (record.isBlank())
    {
      // Placeholder numbers are one-based: position 0 shows the translated participant label
      // followed by " 1".
      holder.label.setText(owner.translate(MessageKey.PARTICIPANT_COLUMN.getKey()) + " " + Integer.toString(position + 1));
      holder.label.setTypeface(null, Typeface.BOLD_ITALIC);
      holder.label.setShadowLayer(3, 2, 2, context.getResources().getColor(R.color.orange));
      // The box is hidden rather than reset, so a recycled row's old tag and checked state stay on
      // the hidden box.
      holder.checkBox.setVisibility(View.GONE);
    }
    else
    {
      holder.label.setText(record.getFullName());
      holder.label.setTypeface(null, Typeface.NORMAL);
      holder.label.setShadowLayer(0, 0, 0, R.color.white);
      holder.checkBox.setVisibility(View.VISIBLE);
      // The tag is set before setChecked because setChecked can fire the listener, which reads
      // this tag to pick the list index. With a recycled row's old tag, the listener would write
      // into another member's slot.
      holder.checkBox.setTag(Integer.toString(position));
      holder.checkBox.setChecked(ViewGroupNew.getCheckedStates(owner).get(position));
    }

    // Every row gets the same icon, placeholder or not.
    holder.icon.setImageResource(R.drawable.exchange_people50x35);

    return row;
  }
}
