/*
 * Picked by MenuCompat.create on API 14 and up; it adds nothing to HoneycombMenuCompat.
 */
package unnamed;

import android.app.Activity;

public class IcsMenuCompat extends HoneycombMenuCompat {
    protected IcsMenuCompat(Activity activity) {
        super(activity);
    }
}
