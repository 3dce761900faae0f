/*
 * Button that only finishes the group creation screen. It sets no result of its own, so the caller
 * sees whatever result was set before.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewGroupCreate;

public class GroupCreateFinishListener implements OnClickListener {

    final ViewGroupCreate create;

    public GroupCreateFinishListener(ViewGroupCreate create) {
        this.create = create;
    }

    @Override
    public void onClick(View v) {
        create.finish();
    }

}
