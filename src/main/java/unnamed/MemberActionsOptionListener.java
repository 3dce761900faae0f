/*
 * Runs the option chosen in a member actions dialog after cancelling that dialog. Options 0 and 2
 * reset the activity's retry count to 0 and then start a transfer or an invitation. Option 4 fills
 * a translated invitation template and hands it to an e-mail send intent. Any other option only
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.dalvilix.R;
import com.dalvilix.ui.ViewMemberActions;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;
import java.util.Date;

public class MemberActionsOptionListener implements View.OnClickListener {
	
	final ViewMemberActions actions;
	final Dialog dialog;
	final int option;
	
	public MemberActionsOptionListener(ViewMemberActions actions, Dialog dialog, int option) {
		this.actions = actions;
		this.dialog = dialog;
		this.option = option;
	}
	
	@Override
	public void onClick(View view) {
		// Cancelled before the switch, so the dialog closes whatever the option and even if the
		// action then fails.
		this.dialog.cancel();
		switch (this.option) {
		case 0:
			ViewMemberActions.setRetryCount(this.actions, 0);
			ViewMemberActions.performTransfer(this.actions);
			break;
		case 2:
			ViewMemberActions.setRetryCount(this.actions, 0);
			ViewMemberActions.performInvite(this.actions);
			break;
		case 4:
			// Any exception while building or starting the intent goes to reportError rather than
			// out of the click handler.
			try {
				// Envoi par courrier électronique
				int year = (new Date()).getYear() + 1900;
				String message = this.actions.translate(MessageKey.INVITATION_PERSO_MANAGER_ANDROID.getKey());
				String boldYear = HtmlConstant.BOLD.getValue() + Integer.toString(year) + HtmlConstant.NOT_BOLD.getValue();
				String sender = HtmlConstant.BOLD.getValue() + ViewMemberActions.getSenderName(this.actions) + HtmlConstant.NOT_BOLD.getValue();
				// Quotes are doubled for MessageFormat. Arguments fill placeholders 0 to 5 in this
				// order: bold year, bold sender name, host, member id, first name and count.
				String body = MessageFormat.format(message.replaceAll("'", "''"), boldYear, sender, ServerUrls.getHost(), ViewMemberActions.getMemberId(this.actions), ViewMemberActions.getMemberFirstName(this.actions), ViewMemberActions.getMemberCount(this.actions));
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType(HtmlConstant.TEXT_HTML.getValue());
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { ViewMemberActions.getEmailAddress(this.actions) } ); 
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.actions.getString(R.string.app_name));
				// Html.fromHtml turns the body's markup into styled text before it is put in the
				// extra.
				intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
				// Without a resolved mail activity, a chooser is shown instead, titled with the
				// translated send-to text and the e-mail display value.
				if (Utils.resolveMailActivity(intent)) {
					this.actions.startActivity(intent);
				} else {
					message = this.actions.translate(MessageKey.SEND_EMAIL_TO.getKey());
					this.actions.startActivity(Intent.createChooser(intent, Html.fromHtml(MessageFormat.format(message.replaceAll("'", "''"), ViewMemberActions.getEmailDisplay(this.actions)))));
				}
			} catch (Exception e) {
				this.actions.reportError(e);
			}
			break;
		}
	}
}
