/*
 * Keeps the moderator screen's selected date in step with its date picker and refreshes the header
 * text after each change. Before Honeycomb, it builds the new date itself and accepts it only
 * inside the min/max range; otherwise it puts the picker back on the current date. Later versions
 * copy year, month and day straight into the selected date, with no range check here.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.widget.DatePicker;

import com.dalvilix.ui.ViewInfoExchangeMod;
import com.dalvilix.utils.Utils;

import java.text.ParseException;
import java.util.Date;

public class ModDateChangedListener implements DatePicker.OnDateChangedListener
{
  final ViewInfoExchangeMod owner;

  public ModDateChangedListener(ViewInfoExchangeMod aViewInfoExchangeMod)
  {
    owner = aViewInfoExchangeMod;
  }

  @Override
  public void onDateChanged(DatePicker _d, int year, int month, int day)
  {
    try
    {
      // Submit is enabled on every change, even on one that is rejected below.
      ViewInfoExchangeMod.enableSubmit(owner);
      /* Older pickers have no min/max date, so enforce the range here. */
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      {
        // java.util.Date takes the year minus 1900 and a zero-based month, which is how DatePicker
        // supplies the month. The hours, minutes and seconds are kept from the current selection.
        Date newDate = new Date(year - 1900, month, day, ViewInfoExchangeMod.getSelectedDate(owner).getHours(), ViewInfoExchangeMod.getSelectedDate(owner).getMinutes(),
            ViewInfoExchangeMod.getSelectedDate(owner).getSeconds());
        long newDateMillis = newDate.getTime();
        if ((newDateMillis >= ViewInfoExchangeMod.getMinDate(owner)) & (newDateMillis <= ViewInfoExchangeMod.getMaxDate(owner)))
        {
          ViewInfoExchangeMod.setSelectedDate(owner, newDate);
        }
        else
        {
          // Adds 1900 back to turn the Date year into the picker's full year.
          ViewInfoExchangeMod.getDatePicker(owner).updateDate(ViewInfoExchangeMod.getSelectedDate(owner).getYear() + 1900, ViewInfoExchangeMod.getSelectedDate(owner)
              .getMonth(), ViewInfoExchangeMod.getSelectedDate(owner).getDate());
        }
      }
      else
      {
        ViewInfoExchangeMod.getSelectedDate(owner).setYear(year - 1900);
        ViewInfoExchangeMod.getSelectedDate(owner).setMonth(month);
        ViewInfoExchangeMod.getSelectedDate(owner).setDate(day);
      }
      ViewInfoExchangeMod.getHeaderText(owner).setText(Html.fromHtml(Utils.formatDateObject(ViewInfoExchangeMod.getSelectedDate(owner), false, ViewInfoExchangeMod.isHideHours(owner))));
    }
    catch (RuntimeException px)
    {
      // Runtime failures are reported here rather than passed on to the picker.
      owner.reportError(px);
    }
  }
}
