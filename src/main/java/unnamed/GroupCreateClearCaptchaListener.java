/*
 * Button that discards the stored captcha and its verification text, marks the group form
 * modified, resets the retry count and loads a new captcha.
 */
package unnamed;

import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGroupCreate;

public class GroupCreateClearCaptchaListener implements OnClickListener {

    final ViewGroupCreate create;

    public GroupCreateClearCaptchaListener(ViewGroupCreate create) {
        this.create = create;
    }

    @Override
    public void onClick(View v) {
        Editor editor = ViewGroupCreate.getPrefs(create).edit();
        editor.remove(AppStrings.BM_CAPTCHA.getValue());
        editor.remove(AppStrings.CAPTCHA_VERIFICATION.getValue());
        // commit() applies the removals before refreshCaptcha runs, so it starts from cleared
        // values.
        editor.commit();
        ViewGroupCreate.setModified(create, true);
        ViewGroupCreate.setRetryCount(create, 0);
        ViewGroupCreate.refreshCaptcha(create);
    }

}
