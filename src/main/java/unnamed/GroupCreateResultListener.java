package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGroupCreate;

public class GroupCreateResultListener implements OnClickListener {

    final ViewGroupCreate create;
    final Dialog          dialog;
    final int             resultCode;

    public GroupCreateResultListener(ViewGroupCreate create, Dialog dialog, int resultCode) {
        this.create = create;
        this.dialog = dialog;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Only codes 1 and 3 close the screen, with results 1 and 0 respectively; any other code
        // just dismisses the dialog.
        switch (resultCode) {
            case 1:
                create.setResult(1);
                create.finish();
                break;
            case 3:
                create.setResult(0);
                create.finish();
                break;
            default:
                break;
        }
    }

}
