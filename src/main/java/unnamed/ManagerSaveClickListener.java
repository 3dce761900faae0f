/*
 * Checks the manager form in a fixed order and opens the dialog for the first rule that fails. The
 * form is saved only when every check passes. The order is: group name; first name and then last
 * name, each tested for empty, one character and the name rule; a sex checkbox; email, tested for
 * empty and then format; both password fields empty; and finally whether password and confirmation
 * match. Exceptions go to the screen's error reporting.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupManager;
import com.dalvilix.utils.Utils;

public class ManagerSaveClickListener implements View.OnClickListener {

	final ViewGroupManager manager;
	
	public ManagerSaveClickListener(ViewGroupManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Text fields are trimmed before each length check, so a field of only spaces counts
			// as empty and opens that field's empty dialog.
			if (ViewGroupManager.getGroupNameField(manager).getText().toString().trim().length() == 0) {
				// group name is compulsory
				manager.showDialog(0);
			} else if (ViewGroupManager.getFirstNameField(manager).getText().toString().trim()
					.length() == 0) {
				manager.showDialog(1);
			} else if (ViewGroupManager.getFirstNameField(manager).getText().toString().trim()
					.length() == 1) {
				// A trimmed name of exactly one character, for example " A ", gets its own dialog
				// before the name rule is applied.
				manager.showDialog(9);
			} else if (!Utils.isValidName(ViewGroupManager.getFirstNameField(manager)
					.getText().toString().trim())) {
				manager.showDialog(10);
			} else if (ViewGroupManager.getLastNameField(manager).getText().toString().trim()
					.length() == 0) {
				manager.showDialog(2);
			} else if (ViewGroupManager.getLastNameField(manager).getText().toString().trim()
					.length() == 1) {
				manager.showDialog(11);
			} else if (!Utils.isValidName(ViewGroupManager.getLastNameField(manager)
					.getText().toString().trim())) {
				manager.showDialog(12);
			} else if (!ViewGroupManager.getMaleCheck(manager).isChecked()
					&& !ViewGroupManager.getFemaleCheck(manager).isChecked()) {
				// Either checkbox satisfies this rule. It is checked after the names and before
				// the email.
				manager.showDialog(8);
			} else if (ViewGroupManager.getEmailField(manager).getText().toString().trim()
					.length() == 0) {
				manager.showDialog(3);
			} else if (!Utils.isValidEmail(ViewGroupManager.getEmailField(manager).getText()
					.toString().trim())) {
				manager.showDialog(4);
			} else if (ViewGroupManager.getPasswordField(manager).getText().length() == 0 & 
					ViewGroupManager.getConfirmField(manager).getText().length() == 0) {
				// both password fields are empty
				manager.showDialog(5);
			} else if (!ViewGroupManager.getPasswordField(manager).getText().toString()
					.equals(ViewGroupManager.getConfirmField(manager).getText().toString())) {
				// Passwords are compared untrimmed. If only one field is empty, this check catches
				// it: "abc" against "" opens dialog 6. A trailing space in only one field fails as
				// well.
				manager.showDialog(6);
			} else {
				ViewGroupManager.saveForm(manager);
			}
		} catch (Exception e) {
			manager.reportError(e);
		}
	}
}
