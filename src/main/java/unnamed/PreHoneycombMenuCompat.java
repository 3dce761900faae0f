/*
 * Works in three steps. onCreate requests a custom title, onPostCreate installs the title bar
 * layout, adds a home button and replays the activity's menu creation so that each item collected
 * in menuItemIds gets its own button, and prepareMenu then hides those items from the real options
 * menu. The ids are collected by the ActionBarMenuInflater that wrapInflater returns, so the
 * activity has to inflate its menu through that inflater for any item buttons to appear.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the menu's action items as buttons in a custom title bar.
 */
public class PreHoneycombMenuCompat extends MenuCompat {
    /**
     * Ids of items marked always or ifRoom, added by ActionBarMenuInflater; boxed Integer values
     * in a raw set.
     */
    protected Set menuItemIds = new HashSet();

    protected PreHoneycombMenuCompat(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before the content view is set, so this
        // hook has to run before setContentView.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        int titlebarResId = R.layout.compat_titlebar;
        // The layout needs container_items and text_title; if either view is missing, the buttons
        // or the title are quietly left out.
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titlebarResId);

        // The home button is added before the item buttons, so it is the container's first child.
        addHomeItem();

        // The throwaway MenuBuilder only lets the activity's own menu callbacks run once, so the
        // items and their icons exist to build buttons from.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPrepareOptionsMenu(menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The int id is boxed to Integer to match the set's contents.
            if (menuItemIds.contains(item.getItemId())) {
                createItemButton(item, true);
            }
        }
    }

    private void addHomeItem() {
        ViewGroup itemContainer = findItemContainer();
        if (itemContainer != null) {
            MenuBuilder menu = new MenuBuilder(activity);
            // The home item has id 0 and its own empty MenuBuilder; a tap reports it to
            // onMenuItemSelected like any other item.
            MenuItemImpl homeItem = new MenuItemImpl(menu, 0, 0, activity.getString(R.string.cd_home));
            homeItem.setIcon(R.drawable.ic_btn_home);
            createItemButton(homeItem, false);
        }
    }

    @Override
    public boolean prepareMenu(Menu menu) {
        // Each collected item already has a title-bar button, so it is hidden in the real options
        // menu.
        for (Integer itemId : (Set<Integer>) menuItemIds) menu.findItem(itemId).setVisible(false);
        return true;
    }

    @Override
    public void setTitle(CharSequence title, int textColor) {
        TextView titleView = (TextView) activity.findViewById(R.id.text_title);
        // Does nothing when the layout has no text_title view.
        if (titleView != null) titleView.setText(title);
    }

    @Override
    public MenuInflater wrapInflater(MenuInflater realInflater) {
        return new ActionBarMenuInflater(this, activity, realInflater);
    }

    private ViewGroup findItemContainer() {
        return (ViewGroup) activity.findViewById(R.id.container_items);
    }

    private View createItemButton(MenuItem item, boolean focusable) {
        View itemView = null;
        ViewGroup container = findItemContainer();
        if (container != null) {
            itemView = new ImageButton(activity, null, R.attr.ec_compat_button);
            // Width comes from the compat_button_min_width dimension and height fills the title
            // bar.
            itemView.setLayoutParams(new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.compat_button_min_width),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ((ImageButton) itemView).setImageDrawable(item.getIcon());
            ((ImageButton) itemView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            itemView.setContentDescription(item.getTitle());
            // Item buttons are focusable, while the home button is created with false.
            itemView.setFocusable(focusable);
            // A tap runs the item as the options menu would.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
            });
            container.addView(itemView);
        }
        // Returns null when the layout has no item container, in which case no button was made.
        return itemView;
    }
}
