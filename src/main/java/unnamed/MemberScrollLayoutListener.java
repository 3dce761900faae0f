/*
 * Sizes a dialog's text field once layout has run. The field's minimum height fills the scroll
 * view, minus the title bar, the form label and a scaled 12-pixel margin. The listener then
 * removes itself.
 */
package unnamed;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewMember;

public class MemberScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener  {
	final ViewMember member;
	final Dialog dialog;
	final ScrollView scrollView;
	final EditText editText;
	
	public MemberScrollLayoutListener(ViewMember member, Dialog dialog, ScrollView scrollView, EditText editText) {
		this.member = member;
		this.dialog = dialog;
		this.scrollView = scrollView;
		this.editText = editText;
	}
	
	@Override
	public void onGlobalLayout() {
		
		RelativeLayout titleBar = (RelativeLayout) this.dialog.findViewById(R.id.title_bar);
		TextView label = (TextView) this.dialog.findViewById(R.id.dialog_form_label);
		// For example, a 600 px scroll view, an 80 px title bar, a 40 px label and 24 scaled px
		// give a minimum height of 456.
		int height = this.scrollView.getHeight() - titleBar.getHeight() - label.getHeight() - this.member.scalePixels(12);
		this.editText.setMinHeight(height);
		// Retire l'écouteur car une seule fois suffit
		this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
