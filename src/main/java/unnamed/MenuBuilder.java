/*
 * Minimal in-memory Menu that keeps MenuItemImpl objects in one list sorted by their order value.
 * Every add overload ends in addItem, which creates the item and inserts it after all items of
 * equal or lower order, while find, remove and index lookups scan the list by item id. Group ids
 * are accepted but dropped. Only the add, remove, clear, find, size and getItem methods change or
 * read the list.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

public class MenuBuilder implements Menu {
    private Context context;
    private Resources resources;
    /**
     * Raw list; only MenuItemImpl objects are ever added, which is what the casts in the lookups
     * rely on.
     */
    private ArrayList items;

    public MenuBuilder(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
        this.items = new ArrayList();
    }

    public Context getContext() {
        return this.context;
    }

    public Resources getResources() {
        return this.resources;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Items added by title alone get id 0 and order 0, so findItem(0) returns the first of
        // them.
        return addItem(0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addItem(0, 0, this.resources.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // The group id is not stored anywhere.
        return addItem(itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addItem(itemId, order, this.resources.getString(titleRes));
    }

    private MenuItem addItem(int itemId, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, itemId, order, title);
        // Insertion keeps the list sorted by order, and items of equal order stay in the order
        // they were added.
        this.items.add(findInsertPosition(this.items, order), item);
        return item;
    }

    /**
     * Walks back from the end to the last item whose order is at most the new one and returns the
     * slot after it. Example: orders [0, 0, 5] and new order 0 stop at index 1 and return 2, so
     * the new item goes before the 5; a new order of -1 matches nothing and returns 0.
     */
    private static int findInsertPosition(ArrayList items, int order) {
        for (int index = items.size() - 1; index >= 0; index--) {
            if (((MenuItem) items.get(index)).getOrder() <= order) {
                return index + 1;
            }
        }
        return 0;
    }

    /**
     * Returns the first match, or -1 when no item has the id.
     */
    public int indexOfItemId(int id) {
        int count = size();
        for (int index = 0; index < count; index++) {
            if (((MenuItemImpl) this.items.get(index)).getItemId() == id) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public void removeItem(int id) {
        // An unknown id gives -1, which removeItemAt ignores, so removing a missing id is a no-op;
        // with duplicate ids only the first is removed.
        removeItemAt(indexOfItemId(id));
    }

    private void removeItemAt(int index) {
        if ((index < 0) || (index >= this.items.size())) {
            return;
        }
        this.items.remove(index);
    }

    @Override
    public void clear() {
        this.items.clear();
    }

    @Override
    public MenuItem findItem(int id) {
        // Returns the first item with the id, or null when there is none.
        int count = size();
        for (int index = 0; index < count; index++) {
            MenuItemImpl item = (MenuItemImpl) this.items.get(index);
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return (MenuItem) this.items.get(index);
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags,
            MenuItem[] outSpecificItems) {
        return -1;
    }

    @Override
    public void removeGroup(int groupId) {
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
    }

    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
