package unnamed;

import android.view.View;

import com.dalvilix.CustomActivity;

public class Dialog98ClickListener implements View.OnClickListener {
    final CustomActivity activity;

    public Dialog98ClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(98);
    }
}
