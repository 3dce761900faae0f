/*
 * Click listener that asks the activity to show its managed dialog 96, which the activity creates
 * through onCreateDialog.
 */
package unnamed;

import android.view.View;

import com.dalvilix.CustomActivity;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    final CustomActivity activity;

    public PrivacyPolicyClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(96);
    }
}
