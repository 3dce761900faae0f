/*
 * Time-change listener whose callback does nothing, so any change reported to it leaves the
 * selected date untouched.
 */
package unnamed;

import android.widget.TimePicker;

import com.dalvilix.ui.ViewInfoExchangeMod;

public class ModNoOpTimeListener implements TimePicker.OnTimeChangedListener
{
  final ViewInfoExchangeMod owner;

  public ModNoOpTimeListener(ViewInfoExchangeMod aViewInfoExchangeMod)
  {
    owner = aViewInfoExchangeMod;
  }

  @Override
  public void onTimeChanged(TimePicker _p, int pickedHour, int pickedMinute)
  {
  }
}
