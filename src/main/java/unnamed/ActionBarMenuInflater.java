/*
 * Menu inflater that reads a menu XML resource itself before handing it to a wrapped real
 * inflater. While reading, it adds to the owner's menuItemIds the id of every item tag whose
 * show-as-action value is always or ifRoom. PreHoneycombMenuCompat returns it from wrapInflater
 * and later turns the collected ids into title-bar buttons, so the scan has to finish before the
 * owner reads that set.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ActionBarMenuInflater extends MenuInflater {
    final PreHoneycombMenuCompat owner;
    MenuInflater inflater;

    public ActionBarMenuInflater(PreHoneycombMenuCompat owner, Context context, MenuInflater inflater) {
        super(context);
        this.owner = owner;
        this.inflater = inflater;
    }

    @Override
    public void inflate(int menuRes, Menu menu) {
        // Scanning first puts the ids in the owner's set before the real inflater fills the menu;
        // the set is a HashSet, so inflating the same resource again adds nothing new.
        scanMenuResource(menuRes);
        inflater.inflate(menuRes, menu);
    }

    private void scanMenuResource(int menuResId) {
        XmlResourceParser parser = null;
        try {
            parser = owner.activity.getResources().getXml(menuResId);
            boolean eof = false;
            int eventType = parser.getEventType();
            while (!eof) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals(MenuXmlConstant.ITEM.getValue())) {
                            // An item with no id attribute yields 0 and is skipped below, since no
                            // menu item could later be matched to it.
                            int itemId = parser.getAttributeResourceValue(MenuXmlConstant.MENU_RES_NAMESPACE.getValue(), MenuXmlConstant.MENU_ATTR_ID
                                    .getValue(), 0);
                            if (itemId != 0) {
                                int showAsAction = parser.getAttributeIntValue(MenuXmlConstant.MENU_RES_NAMESPACE.getValue(), MenuXmlConstant.MENU_ATTR_SHOW_AS_ACTION
                                        .getValue(), -1);
                                // The comparison is exact: a missing attribute gives -1 and is
                                // ignored, and only the plain always or ifRoom values are
                                // collected, not values that combine them with other flags.
                                if (showAsAction == MenuItem.SHOW_AS_ACTION_ALWAYS || showAsAction == MenuItem.SHOW_AS_ACTION_IF_ROOM) owner.menuItemIds
                                        .add(itemId);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        eof = true;
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read failures both become an InflateException with the same message and
            // the original cause; the finally block still closes the parser.
            throw new InflateException(MenuXmlConstant.ERROR.getValue(), e);
        } catch (IOException e) {
            throw new InflateException(MenuXmlConstant.ERROR.getValue(), e);
        } finally {
            if (parser != null) parser.close();
        }
    }
}
