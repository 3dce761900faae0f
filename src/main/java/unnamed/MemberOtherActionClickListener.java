/*
 * Acts on a tap in the member's other-actions list after cancelling the dialog. The e-mail action
 * builds a plain-text send intent addressed to the participant's e-mail field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewMember;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;

/**
 * Dialog 14 list. Position 0 opens dialog 2 and position 1 e-mails the member; any other
 * position only closes the dialog.
 */
public class MemberOtherActionClickListener implements AdapterView.OnItemClickListener {

	final ViewMember member;
	final Dialog dialog;
	
	public MemberOtherActionClickListener(ViewMember member, Dialog dialog) {
		this.member = member;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.dialog.cancel();
		switch (position) {
			case 0:
				this.member.showDialog(2);
				break;
			case 1:
				// Reading the e-mail or starting an activity may throw. Any exception goes to
				// reportError, and no mail screen opens.
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType(HtmlConstant.TEXT_PLAIN.getValue());
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ViewMember.getParticipant(this.member).getString(RequestKey.EMAIL.getValue()) } );
					// With no mail activity resolved, a chooser is shown instead.
					if (Utils.resolveMailActivity(intent)) {
						this.member.startActivity(intent);
					} else {
						String message = this.member.translate(MessageKey.SEND_EMAIL_TO.getKey());
						// Single quotes are doubled because MessageFormat reads a lone quote as
						// the start of literal text, which would hide the placeholder.
						String subject = MessageFormat.format(message.replaceAll("'", "''"), HtmlConstant.BOLD.getValue() + ViewMember.getMemberName(this.member) + HtmlConstant.NOT_BOLD.getValue());
						this.member.startActivity(Intent.createChooser(intent, Html.fromHtml(subject)));
					}
				} catch (Exception e) {
					this.member.reportError(e);
				}
				break;
		}
	}
}
