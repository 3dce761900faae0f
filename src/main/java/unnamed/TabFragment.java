package unnamed;

import android.app.Fragment;

/**
 * The fragment shown by one tab.
 */
public class TabFragment extends Fragment {
}
