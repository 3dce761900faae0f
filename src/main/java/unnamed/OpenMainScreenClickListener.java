/*
 * Click listener that opens ViewMain and then finishes the current activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.CustomActivity;
import com.dalvilix.ui.ViewMain;

public class OpenMainScreenClickListener implements View.OnClickListener {
    final CustomActivity activity;

    public OpenMainScreenClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), ViewMain.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ViewMain in the task
        // instead of stacking a new copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
