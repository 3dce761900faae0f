/*
 * Submit button of the group creation form. An empty captcha field shows dialog 0. Otherwise the
 * typed text is stored as the captcha verification and the group is submitted with the retry count
 * reset. Any exception goes to reportError.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGroupCreate;

public class GroupCreateSubmitListener implements OnClickListener {

    final ViewGroupCreate create;

    public GroupCreateSubmitListener(ViewGroupCreate create) {
        this.create = create;
    }

    @Override
    public void onClick(View v) {
        try {
            // The text is not trimmed here, so a field holding only spaces is submitted.
            if (ViewGroupCreate.getCaptchaField(create).getText().length() == 0) {
                create.showDialog(0);
            } else {
                final SharedPreferences.Editor capEditor = ViewGroupCreate.getPrefs(create).edit();
                capEditor.putString(AppStrings.CAPTCHA_VERIFICATION.getValue(), ViewGroupCreate.getCaptchaField(create).getText().toString());
                capEditor.commit();
                ViewGroupCreate.setVerified(create, true);
                ViewGroupCreate.setRetryCount(create, 0);
                ViewGroupCreate.submitGroup(create);
            }
        } catch (Exception e) {
            create.reportError(e);
        }
    }

}
