/*
 * Builds a read-only profile of one participant from the "user" extra as a ranked list of text
 * lines, each with an optional icon, and shows it through ProfileAdapter. onLoaded adds the lines
 * in a fixed order: e-mail, manager status, draw membership and comment mails, then the excluded
 * person and last access only when they are known. The self flag switches the wording to second
 * person. A missing required key stops the build at that point, and the list is then never shown.
 */
package com.dalvilix.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannedString;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.HtmlConstant;
import unnamed.MessageKey;
import unnamed.ProfileAdapter;
import unnamed.RankedText;
import unnamed.RequestKey;

/**
 * A participant's profile as lines with icons (extras "user": the participant's JSON object,
 * optional "members": the group's members, to name the person he must not draw). The user's own
 * profile speaks to him. Sends no request.
 */
public class ViewProfile extends CustomActivity {

	/**
	 * Filled only by line; a line's position in this list is also its rank.
	 */
	private final ArrayList<RankedText> lines = new ArrayList<RankedText>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_profile);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		this.showAds();
		this.onLoaded();
	}

	/** Adds a line; icon 0 = none. */
	private void line(int icon, String text) {
		// Rank is the size before adding, so lines are ranked 0, 1, 2 in the order they were
		// added.
		this.lines.add(new RankedText(this.lines.size(), icon, new SpannedString(text)));
	}

	@Override
	public void onLoaded() {
		try {
			JSONObject user = new JSONObject(this.getIntent().getStringExtra(RequestKey.USER.getValue()));
			String name = user.getString(RequestKey.PRENOM.getValue()) + " " + user.getString(RequestKey.NOM.getValue());
			// True only when the participant id equals the stored login id; with no stored login,
			// equals(null) gives false.
			boolean self = user.getString(RequestKey.ID_PARTICIPANT.getValue()).equals(this.prefs.getString(AppStrings.ID_LOGIN.getValue(), null));
			// optBoolean gives false when the flag is missing, while ACTIF and
			// SEND_MAIL_ON_COMMENT use getBoolean and throw if absent.
			boolean admin = user.optBoolean(RequestKey.IS_ADMIN.getValue());
			((TextView) this.findViewById(R.id.title)).setText(Html.fromHtml(MessageFormat.format(
				this.translate(MessageKey.PROFILE_OF.getKey()).replaceAll("'", "''"),
				HtmlConstant.BOLD.getValue() + name + HtmlConstant.NOT_BOLD.getValue())));

			this.line(0, this.translate(MessageKey.EMAIL.getKey()) + " : " + user.getString(RequestKey.EMAIL.getValue()));
			if (admin) {
				this.line(R.drawable.profile_manager, self ? this.translate(MessageKey.VOUS_ETES_ADMIN.getKey())
					: name + " " + this.translate(MessageKey.EST_ADMIN_DU_GROUPE.getKey()));
			}
			// In the draw: active, and not the manager who only organises.
			if (user.getBoolean(RequestKey.ACTIF.getValue()) && !user.optBoolean(RequestKey.ORGANISATEUR_SEUL.getValue())) {
				this.line(R.drawable.profile_yes, this.translate(self ? MessageKey.YOU_ARE_IN_THE_DRAW_SELF.getKey() : MessageKey.USER_INCLUDE_DRAW.getKey()));
			} else {
				// Picks the wording: for someone else, USER_NOT_INCLUDE_DRAW; for yourself as
				// manager, YOU_ADMIN_PIGE_EXCLUDED; for yourself otherwise,
				// YOU_ARE_NOT_IN_THE_DRAW_SELF.
				this.line(R.drawable.profile_no, this.translate(!self ? MessageKey.USER_NOT_INCLUDE_DRAW.getKey()
					: admin ? MessageKey.YOU_ADMIN_PIGE_EXCLUDED.getKey() : MessageKey.YOU_ARE_NOT_IN_THE_DRAW_SELF.getKey()));
			}
			if (user.getBoolean(RequestKey.SEND_MAIL_ON_COMMENT.getValue())) {
				this.line(R.drawable.profile_yes, this.translate(MessageKey.USER_RECEIVE_MAIL_FOR_COMMENT.getKey()));
			} else {
				this.line(R.drawable.profile_no, this.translate(MessageKey.USER_NOT_RECEIVE_MAIL_FOR_COMMENT.getKey()));
			}
			String members = this.getIntent().getStringExtra(RequestKey.MEMBERS.getValue());
			// Required even when members is absent, so a missing key stops the list from being
			// built.
			String spouse = user.getString(RequestKey.NE_PAS_PIGER.getValue());
			if (members != null && !spouse.equals(RequestKey.NULL.getValue())) {
				this.line(0, this.translate(MessageKey.PERSON_NOT_DRAW.getKey()) + " : " + Utils.findNameById(spouse, new JSONArray(members)));
			}
			// A missing key and the NULL marker both fall back to the marker, so neither adds a
			// line.
			String lastAccess = user.optString(RequestKey.DERNIER_ACCESS.getValue(), RequestKey.NULL.getValue());
			if (!lastAccess.equals(RequestKey.NULL.getValue())) {
				this.line(0, this.translate(MessageKey.LAST_ACCESS_COLUMN.getKey()) + " : " + Html.fromHtml(Utils.formatDateTime(lastAccess)));
			}
			((ListView) this.findViewById(R.id.profileList)).setAdapter(new ProfileAdapter(this, this, R.layout.row_profile, this.lines));
		} catch (JSONException e) {
			this.reportError(e);
		}
	}

	@Override
	public void onProgress(int dialogID) {
		// Sends no request, so only 99 (log in again) has work to do; other ids are ignored.
		if (dialogID == 99) {
			this.login();
		}
	}

	@Override
	public void onResult(Object result) {
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onCode(int code) {
	}
}
