/*
 * Applies a time picked on the moderator screen to its selected date. The picked time is rounded
 * through TimeSlot, and the hour is corrected after certain rounding results. The result is
 * written to the date and back into the picker, and then the header is refreshed. Meanwhile the
 * picker reports to the first time listener; the finally block installs the second one again, even
 * after an exception.
 */
package unnamed;

import android.text.Html;
import android.widget.TimePicker;

import com.dalvilix.ui.ViewInfoExchangeMod;
import com.dalvilix.utils.Utils;

import java.text.ParseException;

public class ModTimeChangedListener implements TimePicker.OnTimeChangedListener
{
  final ViewInfoExchangeMod owner;

  public ModTimeChangedListener(ViewInfoExchangeMod aViewInfoExchangeMod)
  {
    owner = aViewInfoExchangeMod;
  }

  @Override
  public void onTimeChanged(TimePicker _p, int pickedHour, int pickedMinute)
  {
    try
    {
      ViewInfoExchangeMod.enableSubmit(owner);
      // This is the hour before the change, used below to detect a rounding that crossed hours.
      int originalHour = ViewInfoExchangeMod.getSelectedDate(owner).getHours();
      /* Swap the picker's listener while the time is adjusted; restored in finally. */
      ViewInfoExchangeMod.getTimePicker(owner).setOnTimeChangedListener(ViewInfoExchangeMod.getFirstTimeListener(owner));
      /* Round down when the minutes went back or wrapped to 59, otherwise round up. */
      TimeSlot userSelection;
      // With selected minutes 30, a picked 29 rounds down and a picked 31 rounds up.
      if ((pickedMinute <= ViewInfoExchangeMod.getSelectedDate(owner).getMinutes()) | (pickedMinute == 59))
      {
        userSelection = (new TimeSlot(pickedHour, pickedMinute)).roundDown();
      }
      else
      {
        userSelection = (new TimeSlot(pickedHour, pickedMinute)).roundUp();
      }
      /* Correct the hour when rounding moved it too far. */
      int justDecrementedOneHour = originalHour - userSelection.getHour() == 2 ? 1 : 0;
      int justDecrementedTwentyHours = userSelection.getHour() - originalHour == 22 ? 1 : 0;
      int justDecrementedForDesiredRollover = justDecrementedOneHour | justDecrementedTwentyHours;
      if (justDecrementedForDesiredRollover != 0)
      {
        userSelection.advanceHour();
      }
      ViewInfoExchangeMod.getSelectedDate(owner).setHours(userSelection.getHour());
      ViewInfoExchangeMod.getSelectedDate(owner).setMinutes(userSelection.getMinute());
      // Pushes the stored values back, so the picker shows what was saved.
      _p.setCurrentHour(ViewInfoExchangeMod.getSelectedDate(owner).getHours());
      _p.setCurrentMinute(ViewInfoExchangeMod.getSelectedDate(owner).getMinutes());
      ViewInfoExchangeMod.getHeaderText(owner).setText(Html.fromHtml(Utils.formatDateObject(ViewInfoExchangeMod.getSelectedDate(owner), false, ViewInfoExchangeMod.isHideHours(owner))));
    }
    finally
    {
      ViewInfoExchangeMod.getTimePicker(owner).setOnTimeChangedListener(ViewInfoExchangeMod.getSecondTimeListener(owner));
    }
  }
}
