/*
 * Reacts to the no-date checkbox by storing its state in the parent and rebuilding the date and
 * time controls. When checked, the hide-hours box and both pickers are hidden and the header shows
 * the translated indeterminate text. When cleared, the selection restarts at the current moment,
 * the pickers are loaded from it and the header shows it formatted. Any runtime failure goes to
 * the parent's reportError.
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
 * Activate or deactivate the date and time fields.
 * If they are not grayed out, they will be enabled if the date is deterministic.
 */
public class DateTimeCheckListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to deactivate or activate date and time components.
	 * @param parent The parent activity managing this window.
	 */
	public DateTimeCheckListener(ViewInfoExchangeMod parent) {
		this.m_parent = parent;
	}

	@Override
	public void onClick(View v) {
		try {
			// Submit is enabled first, so it stays enabled even if a later step throws.
			ViewInfoExchangeMod.enableSubmit(m_parent);
			ViewInfoExchangeMod.setNoDate(m_parent, ((CheckBox) v).isChecked());
			if(ViewInfoExchangeMod.isNoDate(m_parent)){
				ViewInfoExchangeMod.getHideHoursCheck(m_parent).setVisibility(View.GONE);
				ViewInfoExchangeMod.getDatePicker(m_parent).setVisibility(View.GONE);
				ViewInfoExchangeMod.getTimePicker(m_parent).setVisibility(View.GONE);
				ViewInfoExchangeMod.getHeaderText(m_parent).setText(Html.fromHtml(m_parent.translate(MessageKey.INDETERMINE.getKey())));
			} else {
				ViewInfoExchangeMod.getHideHoursCheck(m_parent).setVisibility(View.VISIBLE);
				ViewInfoExchangeMod.getDatePicker(m_parent).setVisibility(View.VISIBLE);

				// Unchecking always restarts the selection at now, so a date picked earlier is not
				// kept.
				ViewInfoExchangeMod.setSelectedDate(m_parent, new Date());
				ViewInfoExchangeMod.getHideHoursCheck(m_parent).setChecked(ViewInfoExchangeMod.isHideHours(m_parent));
				if(!ViewInfoExchangeMod.isHideHours(m_parent)){
					ViewInfoExchangeMod.getTimePicker(m_parent).setVisibility(View.VISIBLE);
					// The current hour and minute pass through TimeSlot.roundUp, and the rounded
					// values replace those of the selected date before the picker is set.
					TimeSlot defaultTime = new TimeSlot(ViewInfoExchangeMod.getSelectedDate(m_parent).getHours(), ViewInfoExchangeMod.getSelectedDate(m_parent).getMinutes()).roundUp();
					ViewInfoExchangeMod.getSelectedDate(m_parent).setHours(defaultTime.getHour());
					ViewInfoExchangeMod.getSelectedDate(m_parent).setMinutes(defaultTime.getMinute());

					// The first listener is attached while the hour and minute are set in code, so
					// the change events these setters fire reach it. The second is attached
					// afterwards for later changes.
					ViewInfoExchangeMod.getTimePicker(m_parent).setOnTimeChangedListener(ViewInfoExchangeMod.getFirstTimeListener(m_parent));
					ViewInfoExchangeMod.getTimePicker(m_parent).setCurrentHour(ViewInfoExchangeMod.getSelectedDate(m_parent).getHours());
					ViewInfoExchangeMod.getTimePicker(m_parent).setCurrentMinute(ViewInfoExchangeMod.getSelectedDate(m_parent).getMinutes());
					ViewInfoExchangeMod.getTimePicker(m_parent).setOnTimeChangedListener(ViewInfoExchangeMod.getSecondTimeListener(m_parent));
				}
				// Date.getYear counts from 1900, hence the added 1900. Months are zero-based in
				// both Date and DatePicker, so the month passes unchanged.
				ViewInfoExchangeMod.getDatePicker(m_parent).init(ViewInfoExchangeMod.getSelectedDate(m_parent).getYear() + 1900,
		  									 ViewInfoExchangeMod.getSelectedDate(m_parent).getMonth(),
		  									 ViewInfoExchangeMod.getSelectedDate(m_parent).getDate(),
		  									 ViewInfoExchangeMod.getDateListener(m_parent));
				ViewInfoExchangeMod.getHeaderText(m_parent).setText(Html.fromHtml(Utils.formatDateObject(ViewInfoExchangeMod.getSelectedDate(m_parent), false, ViewInfoExchangeMod.isHideHours(m_parent))));
			}
		} catch (RuntimeException e) {
			m_parent.reportError(e);
	    }
	}
}
