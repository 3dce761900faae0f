package unnamed;

import com.dalvilix.ui.ViewInfoExchangeMod;
import com.dalvilix.utils.Utils;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

/**
 * Compare two dates.
 * Works for date objects stored in a JSON object, newest first.
 */
public class DateSortComparator implements Comparator {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the comparator.
	 * Used to compare two dates contained in JSON objects.
	 * @param parent The parent activity.
	 */
	public DateSortComparator(ViewInfoExchangeMod parent) {
		m_parent = parent;
	}

	/**
	 * Newest first: the later date yields -1, the earlier 1 and equal dates 0. Any failure, such
	 * as a missing or unparseable date or a non-JSON element, makes the pair compare equal instead
	 * of throwing.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		try {
			JSONObject p1 = (JSONObject)o1;
			JSONObject p2 = (JSONObject)o2;
			Date date1 = Utils.parseDate(p1.getString(RequestKey.DATE.getValue()));
			Date date2 = Utils.parseDate(p2.getString(RequestKey.DATE.getValue()));

			int result = 0;
			if(date1.after(date2)){
				result = -1;
			}
			if(date1.before(date2)){
				result = 1;
			}
			return result;
		} catch (Exception e) {
		    return 0;
		}
	}

}
