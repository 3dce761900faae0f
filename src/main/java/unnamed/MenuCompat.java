/*
 * Base of the per-API-level helpers that adapt an activity's options menu and title. create picks
 * a subclass from the running SDK version, and the activity then calls the hooks; in this base
 * class they do nothing, prepareMenu returns true and wrapInflater hands back the inflater
 * unchanged.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

public abstract class MenuCompat {
    protected Activity activity;

    public static MenuCompat create(Activity activity) {
        // API 14 and up gets IcsMenuCompat, 11 to 13 gets HoneycombMenuCompat and anything older
        // gets PreHoneycombMenuCompat.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? new IcsMenuCompat(activity) : Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new HoneycombMenuCompat(activity)
                : new PreHoneycombMenuCompat(activity);
    }

    protected MenuCompat(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle bundle) {
    }

    public void onPostCreate(Bundle bundle) {
    }

    public boolean prepareMenu(Menu menu) {
        return true;
    }

    public void setTitle(CharSequence title, int textColor) {
    }

    public MenuInflater wrapInflater(MenuInflater inflater) {
        return inflater;
    }
}
