/*
 * Builds a draw history of two entries, one whose date reads "soon". It opens the exchange edit
 * screen, ticks the avoid-last-draw box and opens the date list. Each row of that list is rendered
 * and both entries are expected.
 */
package com.dalvilix.ui;

import static com.dalvilix.ui.Issue8Test.dialog;
import static com.dalvilix.ui.Issue8Test.edit;
import static com.dalvilix.ui.Issue8Test.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalvilix.AppTest;
import com.dalvilix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Issue 20: the exchange screens' finds. */
@RunWith(RobolectricTestRunner.class)
public class Issue20Test extends AppTest {

	/** A draw of the history whose date can't be read is shown with its date as it came. */
	@Test
	public void aDrawDateThatCannotBeReadIsShownAsItCame() throws Exception {
		final Store.Group g = newGroup("Exch odd date", "Ann", "Bob", "Cid");
		// List.of is wrapped in an ArrayList, so the history stored on the server can still be
		// changed later.
		server.store().drawLogs.put(g.id, new ArrayList<>(List.of(new Store.DrawLog("older", "2025-12-01 10:00:00", Map.of()),
			new Store.DrawLog("odd", "soon", Map.of()))));
		final ViewInfoExchangeMod mod = edit(open(server.store().members(g.id).get(0)), "Draw not made");
		mod.findViewById(R.id.mod_avoidLastPigeCheck).performClick();
		mod.findViewById(R.id.mod_last_pige_date).performClick();
		final ListView history = (ListView) dialog().findViewById(R.id.dbNamesList);
		final StringBuilder rows = new StringBuilder();
		// Each row is built with getView and a null convertView, so its texts come from the
		// adapter whether or not the list has laid out its children.
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			final View row = history.getAdapter().getView(i, null, history);
			rows.append(visibleTexts(row)).append('\n');
		}
		// The readable date must appear reformatted as December 1st 2025, and the odd one as it
		// came. The joined rows are the failure message, so a failure prints what was shown.
		assertTrue(rows.toString(), rows.toString().contains("soon") && rows.toString().contains("December 1st 2025"));
	}
}
