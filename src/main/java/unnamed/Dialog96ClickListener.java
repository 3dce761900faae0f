package unnamed;

import android.view.View;

import com.dalvilix.CustomActivity;

public class Dialog96ClickListener implements View.OnClickListener {
    final CustomActivity activity;

    public Dialog96ClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(96);
    }
}
