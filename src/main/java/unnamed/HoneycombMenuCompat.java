/*
 * MenuCompat that create picks on API 11 through 13; its prepareMenu only defers to the base
 * version, which returns true.
 */
package unnamed;

import android.app.Activity;
import android.view.Menu;

public class HoneycombMenuCompat extends MenuCompat {
    protected HoneycombMenuCompat(Activity activity) {
        super(activity);
    }

    @Override
    public boolean prepareMenu(Menu menu) {
        return super.prepareMenu(menu);
    }
}
