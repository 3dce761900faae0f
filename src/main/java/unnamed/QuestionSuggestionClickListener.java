/*
 * Click listener that opens the activity's managed dialog 98 through showDialog; the activity's
 * onCreateDialog builds that dialog.
 */
package unnamed;

import android.view.View;

import com.dalvilix.CustomActivity;

public class QuestionSuggestionClickListener implements View.OnClickListener {
    final CustomActivity activity;

    public QuestionSuggestionClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(98);
    }
}
