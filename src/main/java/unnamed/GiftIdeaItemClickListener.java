/*
 * Tapping a gift idea opens ViewGiftEdit with request code 1, passing the idea's message as the
 * IdeaName extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalvilix.ui.ViewGiftEdit;
import com.dalvilix.ui.ViewGiftIdeas;

public class GiftIdeaItemClickListener implements OnItemClickListener {

    final ViewGiftIdeas ideas;

    public GiftIdeaItemClickListener(ViewGiftIdeas ideas) {
        this.ideas = ideas;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent detailActivity = new Intent(ideas.getApplicationContext(), ViewGiftEdit.class);
        // The position indexes the list from ViewGiftIdeas.getIdeas, whose items must be TextEntry
        // objects or the cast throws.
        detailActivity.putExtra("IdeaName", ((TextEntry) ViewGiftIdeas.getIdeas(ideas).get(position)).getMessage());
        ideas.startActivityForResult(detailActivity, 1);
    }
}
