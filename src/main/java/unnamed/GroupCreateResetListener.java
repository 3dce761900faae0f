/*
 * Dialog button that cancels the dialog, wipes the group being created from the shared preferences
 * and closes the screen with result 2. All removals and the rewritten manager record go through
 * one editor, so nothing is stored until the single commit. An exception thrown before that commit
 * leaves the preferences unchanged and goes to reportError, and the screen stays open.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGroupCreate;

public class GroupCreateResetListener implements OnClickListener {

    final ViewGroupCreate create;
    final Dialog          dialog;

    public GroupCreateResetListener(ViewGroupCreate create, Dialog dialog) {
        this.create = create;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        try {
            final Editor sessionPrefsEditor = ViewGroupCreate.getPrefs(create).edit();
            sessionPrefsEditor.remove(RequestKey.SET_COOKIE.getValue());
            final SharedPreferences gdPrefs = ViewGroupCreate.getPrefs(create);
            // The manager record is read from the prefs, its code and secret blanked, and the
            // result put back through the same editor.
            SixFieldRecord newGroupData = new SixFieldRecord(gdPrefs.getString(RequestKey.GROUP_MANAGER.getValue(), ""));
            newGroupData.setCode("");
            newGroupData.setSecret("");
            sessionPrefsEditor.putString(RequestKey.GROUP_MANAGER.getValue(), newGroupData.serialize(true));
            final SharedPreferences memberPrefs = ViewGroupCreate.getPrefs(create);
            String memberIndexes = memberPrefs.getString(RequestKey.LST_CTR_MEMBER.getValue(), "");
            // With limit -1, trailing empty fields are kept. A stored list that ends in the
            // separator, or the empty default, therefore also removes the NEW_MEMBER key with
            // nothing appended.
            String[] items = memberIndexes.split(AppStrings.STAB.getValue(), -1);
            for (int i = 0; i < items.length; i++) {
                sessionPrefsEditor.remove(RequestKey.NEW_MEMBER.getValue() + items[i]);
            }
            sessionPrefsEditor.remove(RequestKey.LST_CTR_MEMBER.getValue());
            //remove the help flag
            sessionPrefsEditor.remove(RequestKey.GROUP_NEW_SHOW_HELP.getValue());
            sessionPrefsEditor.remove(RequestKey.SET_COOKIE.getValue());
            sessionPrefsEditor.remove(AppStrings.BM_CAPTCHA.getValue());
            sessionPrefsEditor.remove(AppStrings.CAPTCHA_VERIFICATION.getValue());
            sessionPrefsEditor.commit();
            // Result 2 is set before finish so that the caller receives it.
            create.setResult(2);
            create.finish();
        } catch (Exception e) {
            create.reportError(e);
        }
    }

}
