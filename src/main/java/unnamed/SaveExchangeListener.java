/*
 * Applies the edit of the parent's current mode when a dialog's confirm label is clicked, then
 * sends the result back. A first switch on the mode writes the edited value into the result
 * intent; in mode 1 it instead clears the exclusion groups, and in mode 9 it returns to the main
 * screen. A second step advances a help flag for mode 0, and for mode 1 in sub-mode 2. A last step
 * sets the result and finishes the screen, except for mode 1 in sub-mode 0.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;
import com.dalvilix.ui.ViewMain;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;

/**
 * Save the information to be sent back to the parent.
 * Puts the value edited in the current mode into the result intent.
 */
public class SaveExchangeListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;
	final Dialog m_dialog;
	final Intent m_resultIntent;

	/**
	 * Construct the listener.
	 * Used to handle every possible way information can be saved back.
	 * @param parent The parent activity managing this window.
	 * @param dialog The dialog being shown.
	 * @param result The result intent to be saved back to the parent.
	 */
	public SaveExchangeListener(ViewInfoExchangeMod parent, Dialog dialog, Intent result) {
		m_parent = parent;
		m_dialog = dialog;
		m_resultIntent = result;
	}

	@Override
	public void onClick(View v) {
		boolean needsFinish = true;
		try {
			m_dialog.cancel();
			switch(ViewInfoExchangeMod.getMode(m_parent)){
	    	case 2:
	    		// When a date is set, the hide-hours flag picks the pattern. Without hours, the
	    		// no-hour marker is appended to the formatted date; with hours, the full date and
	    		// time are formatted. When no date is set, the null marker is sent.
	    		if(!ViewInfoExchangeMod.isNoDate(m_parent)){
	    			if(ViewInfoExchangeMod.isHideHours(m_parent)){
	    				SimpleDateFormat parser = new SimpleDateFormat(AppStrings.DATE_FORMAT_RETURN_WO_HOUR.getValue(), new Locale(ViewInfoExchangeMod.getLocale(m_parent)));
	    				ViewInfoExchangeMod.setDateString(m_parent, parser.format(ViewInfoExchangeMod.getSelectedDate(m_parent)) + " " + AppStrings.HOUR_NULL.getValue());
	    			} else {
	    				SimpleDateFormat parser = new SimpleDateFormat(AppStrings.DATE_FORMAT_RETURN_W_HOUR.getValue(), new Locale(ViewInfoExchangeMod.getLocaleName(m_parent)));
	    				ViewInfoExchangeMod.setDateString(m_parent, parser.format(ViewInfoExchangeMod.getSelectedDate(m_parent)));
	    			}
		    	} else {
		    		ViewInfoExchangeMod.setDateString(m_parent, RequestKey.NULL.getValue());
		    	}
		    	m_resultIntent.putExtra(RequestKey.DATE_ECHANGE.getValue(), ViewInfoExchangeMod.getDateString(m_parent));

		    	break;
	    	case 5:
	    		// An empty message box, or the message-empty flag set by the secondary button,
	    		// sends the null marker instead of the text.
	    		if((ViewInfoExchangeMod.getHomeMessageInput(m_parent).getText().toString().equals("")) | ViewInfoExchangeMod.isMessageEmpty(m_parent)){
	    			m_resultIntent.putExtra(RequestKey.MESSAGE.getValue(), RequestKey.NULL.getValue());
	    		} else {
	    			m_resultIntent.putExtra(RequestKey.MESSAGE.getValue(), ViewInfoExchangeMod.getHomeMessageInput(m_parent).getText().toString());
	    		}
	    		break;
	        case 3:
	        	String amountText = ViewInfoExchangeMod.getAmountInput(m_parent).getText().toString();
	        	// An empty amount is sent as the null marker rather than as an empty string.
	        	if(amountText.equals("")){
	        		amountText = RequestKey.NULL.getValue();
	        	}
	        	m_resultIntent.putExtra(RequestKey.MONTANT.getValue(), amountText);
	        	break;
	        case 1:
	        	switch(ViewInfoExchangeMod.getSubMode(m_parent)){
        		case 0:
        			// Removing the group list and zeroing the count, in both the info object and
        			// the parent's counter, drops all exclusion groups. onLoaded then refreshes
        			// the screen, which stays open. A JSONException from put lands in the catch
        			// below.
        			ViewInfoExchangeMod.getExclusionGroupInfo(m_parent).remove(RequestKey.EXCLUSION_GROUPS.getValue());
        			ViewInfoExchangeMod.getExclusionGroupInfo(m_parent).put(RequestKey.HOW_MANY.getValue(), 0);
					ViewInfoExchangeMod.setHowMany(m_parent, 0);
        			m_parent.onLoaded();
        			break;
        		default:
        			break;
	        	}
	        	break;
	        case 7:
	        	//remove the draw group information
	        	m_resultIntent.putExtra(RequestKey.PIGE_OK.getValue(), "false");

	        	//reset the help flags
	        	SharedPreferences.Editor init = ViewInfoExchangeMod.getSessionPreferences(m_parent).edit();
	        	// The ten NUL characters become ten '0' characters, which resets every help flag
	        	// at once.
	        	init.putString(AppStrings.HELP_INFO_EXCHANGE.getValue(), new String(new char[10]).replace("\0", "0"));
	        	init.commit();
	        	break;
	        case 8:
	        	m_resultIntent.putExtra(RequestKey.WISH_LIST_INVISIBLE_TO_OTHERS.getValue(), ViewInfoExchangeMod.getHideWishListCheck(m_parent).isChecked());
	        	break;
	        case 0:
	        	m_resultIntent.putExtra(RequestKey.INVITATION_ENVOYE.getValue(), "true");
	        	break;
	        case 6:
	        	m_resultIntent.putExtra(RequestKey.NOM_GROUPE.getValue(), ViewInfoExchangeMod.getGroupNameInput(m_parent).getText().toString().trim());
	        	break;
	        case 9:
	        	// CLEAR_TOP brings back an existing main screen and closes the screens above it in
	        	// the task.
	        	Intent intent = new Intent(m_parent.getApplicationContext(), ViewMain.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			m_parent.startActivity(intent);
				m_parent.finish();
				break;
	        default:
	        	break;
			}
		} catch (JSONException e) {
			m_parent.reportError(e);
		}
        boolean applyHelp = false;
        switch(ViewInfoExchangeMod.getMode(m_parent)){
        	case 0:
        		applyHelp = true; break;
        	case 1:
        		switch(ViewInfoExchangeMod.getSubMode(m_parent)){
        		case 2: applyHelp = true; break;
        		default: break;
        		}
        		break;
        	default:
        		break;
        }

        if(applyHelp){
        	// Flags are stored one character per mode, and are read with ten '0' characters as the
        	// default. Only modes 0 and 1 reach here, so the index is 0 or 1. Only a '1' moves to
        	// '2': in mode 1, "0100000000" is saved as "0200000000", and any other value is left
        	// alone.
        	char[] currentPrefs = ViewInfoExchangeMod.getHelpPreferences(m_parent).getString(AppStrings.HELP_INFO_EXCHANGE.getValue(), new String(new char[10]).replace("\0", "0")).toCharArray();
        	if(currentPrefs[ViewInfoExchangeMod.getMode(m_parent)] == '1'){
        		currentPrefs[ViewInfoExchangeMod.getMode(m_parent)] = '2';
        		SharedPreferences.Editor init = ViewInfoExchangeMod.getSavePreferences(m_parent).edit();
        		init.putString(AppStrings.HELP_INFO_EXCHANGE.getValue(), String.valueOf(currentPrefs));
        		init.commit();
        	}
        }

        switch(ViewInfoExchangeMod.getMode(m_parent)){
    		case 1:
    			switch(ViewInfoExchangeMod.getSubMode(m_parent)){
    				case 0:
    					// Mode 1 in sub-mode 0 keeps the screen open, because the exclusion groups
    					// were just cleared and reloaded in place.
    					needsFinish = false;
    					break;
    				default:
    					break;
    			}
    			break;
    		default:
    			break;
    	}

		// The result is set even when the JSON step failed.
		m_parent.setResult(Activity.RESULT_OK, m_resultIntent);
    	if(needsFinish){
    		m_parent.finish();
    	}
	}
}
