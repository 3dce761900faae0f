/*
 * Sizes the wish text box once the user-action dialog has been laid out. Its minimum height
 * becomes the scroll view's height less the progress group, the prompt and a scaled 12-pixel
 * margin. The listener then removes itself.
 */
package unnamed;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewInfoExchange;

public class ScrollHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ViewInfoExchange exchange;
  final Dialog dialog;
  final ScrollView scrollView;
  final EditText editText;

  public ScrollHeightAdjuster(ViewInfoExchange aViewInfoExchange, Dialog aDialog, ScrollView aScrollView, EditText anEditText)
  {
    exchange = aViewInfoExchange;
    dialog = aDialog;
    scrollView = aScrollView;
    editText = anEditText;
  }

  @Override
  public void onGlobalLayout()
  {
    RelativeLayout progressGroup = (RelativeLayout) dialog.findViewById(R.id.userActionProgressGroup);
    TextView promptText = (TextView) dialog.findViewById(R.id.userActionPrompt);
    // With a 600 px scroll view, an 80 px progress group, a 40 px prompt and scalePixels(12)
    // returning 18, the minimum height is 600 - 80 - 40 - 18 = 462.
    int scrollHeight = scrollView.getHeight() - progressGroup.getHeight() - promptText.getHeight() 
        - exchange.scalePixels(12);
    editText.setMinHeight(scrollHeight);
    // Removed after the first pass, so later layouts do not recompute the height.
    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
