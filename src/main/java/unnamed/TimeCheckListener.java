/*
 * Reacts to the hide-hours checkbox by storing its state in the parent and showing or hiding the
 * time picker. When hours are hidden, the header shows the date alone. Otherwise the time of the
 * selected date is reset from the current clock, the picker is loaded from it, and the header
 * shows both date and time. Runtime failures go to the parent's reportError.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;

import com.dalvilix.ui.ViewInfoExchangeMod;
import com.dalvilix.utils.Utils;

import java.text.ParseException;
import java.util.Date;

/**
 * Activate or deactivate the time fields.
 * If they are not grayed out, they will be activated.
 */
public class TimeCheckListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to deactivate or activate time components.
	 * @param parent The parent activity managing this window.
	 */
	public TimeCheckListener(ViewInfoExchangeMod parent) {
		this.m_parent = parent;
	}

	@Override
	public void onClick(View v) {
		try{
			ViewInfoExchangeMod.enableSubmit(m_parent);
			ViewInfoExchangeMod.setHideHours(m_parent, ((CheckBox)v).isChecked());
			if(ViewInfoExchangeMod.isHideHours(m_parent)){
				ViewInfoExchangeMod.getTimePicker(m_parent).setVisibility(View.GONE);
				ViewInfoExchangeMod.getHeaderText(m_parent).setText(Html.fromHtml(Utils.formatDateObject(ViewInfoExchangeMod.getSelectedDate(m_parent), false, true)));
			} else {
				ViewInfoExchangeMod.getTimePicker(m_parent).setVisibility(View.VISIBLE);
				// Only the hour and minute come from now, rounded by TimeSlot.roundUp, so the day
				// already selected is kept.
				Date defaultDate = new Date();
				TimeSlot defaultTime = new TimeSlot(defaultDate.getHours(), defaultDate.getMinutes()).roundUp();
				ViewInfoExchangeMod.getSelectedDate(m_parent).setHours(defaultTime.getHour());
				ViewInfoExchangeMod.getSelectedDate(m_parent).setMinutes(defaultTime.getMinute());

				// Setting the hour and minute fires change events, so the first listener is
				// attached for them. The second replaces it once the picker holds the new time.
				ViewInfoExchangeMod.getTimePicker(m_parent).setOnTimeChangedListener(ViewInfoExchangeMod.getFirstTimeListener(m_parent));
				ViewInfoExchangeMod.getTimePicker(m_parent).setCurrentHour(ViewInfoExchangeMod.getSelectedDate(m_parent).getHours());
				ViewInfoExchangeMod.getTimePicker(m_parent).setCurrentMinute(ViewInfoExchangeMod.getSelectedDate(m_parent).getMinutes());
				ViewInfoExchangeMod.getTimePicker(m_parent).setOnTimeChangedListener(ViewInfoExchangeMod.getSecondTimeListener(m_parent));
				ViewInfoExchangeMod.getHeaderText(m_parent).setText(Html.fromHtml(Utils.formatDateObject(ViewInfoExchangeMod.getSelectedDate(m_parent), false, false)));
			}
		} catch (RuntimeException e) {
			m_parent.reportError(e);
		}
    }
}
