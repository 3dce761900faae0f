/*
 * Shows one gift's name, description, link and product image, and lets the owner edit or delete
 * it. onCreate reads the gift id and the modify flag, then loads the details with send(0).
 * onResult stores the details in detail and onLoaded fills the views, while a reply to send(1)
 * ends the screen with RESULT_OK. onProgress resends the same request id for a retry, and
 * onActivityResult reloads after an edit.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.GiftDetailConfirmListener;
import unnamed.GiftDetailDismissListener;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * One gift of a wish list (extras user, idGift, modify from ViewMember). The owner may change it
 * in ViewGiftEdit or delete it after confirming dialog 0; either answers RESULT_OK so that the
 * list reloads. Requests: lastDialogId 0 loads the details, 1 deletes the gift.
 */
public class ViewGiftDetail extends CustomActivity {

	private TextView nameView = null;
	private ImageView imageView = null;
	private TextView descriptionView = null;
	private TextView linkView = null;
	private Button editButton = null;
	private Button deleteButton = null;

	private String giftId = null;
	/**
	 * False when the extra is absent, which hides both buttons.
	 */
	private boolean modify = false;
	/**
	 * Null until the first load answers; onLoaded reads it.
	 */
	private JSONObject detail = null;

	// Accessors used by the listener classes
	public static void setRetryCount(final ViewGiftDetail detail, final int count) {
		detail.retryCount = count;
	}

	public static void deleteGift(final ViewGiftDetail detail) {
		// Starts the deletion request with whatever retryCount was last set.
		detail.send(1);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_gift_detail);
		showAds();

		nameView = (TextView) findViewById(R.id.detailName);
		imageView = (ImageView) findViewById(R.id.detailImage);
		descriptionView = (TextView) findViewById(R.id.detailDescription);
		linkView = (TextView) findViewById(R.id.detailLink);
		editButton = (Button) findViewById(R.id.detailEdit);
		deleteButton = (Button) findViewById(R.id.detailDelete);

		giftId = getIntent().getStringExtra(RequestKey.ID_GIFT.getValue());
		modify = getIntent().getBooleanExtra(RequestKey.MODIFY.getValue(), false);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Request code 1; onActivityResult checks only the result code.
				startActivityForResult(new Intent(getApplicationContext(), ViewGiftEdit.class)
					.putExtra(RequestKey.ID_GIFT.getValue(), giftId), 1);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				showDialog(0);
			}
		});
		// Cleared once the details arrive in onResult.
		pendingNavigation = true;
		retryCount = 0;
		send(0);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any RESULT_OK counts, whatever the request code.
		if (resultCode == RESULT_OK) {
			// Changed in ViewGiftEdit: show the new details, and have the list reload.
			setResult(RESULT_OK);
			retryCount = 0;
			send(0);
		}
	}

	private void send(final int id) {
		lastDialogId = id;
		requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		// 0 reads the details. Any other id deletes the gift through EDIT_CADEAU with OP set to
		// DEL.
		if (id == 0) {
			params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.GET_DETAIL_CADEAU.getValue()));
		} else {
			params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.EDIT_CADEAU.getValue()));
			params.add(new BasicNameValuePair(RequestKey.OP.getValue(), RequestKey.DEL.getValue()));
		}
		params.add(new BasicNameValuePair(RequestKey.ID_CADEAU.getValue(), giftId));
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(),
			prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, requestCallback, prefs, retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	@Override
	public void onResult(final Object result) {
		try {
			// lastDialogId still holds the id of the request last sent, so it tells a load from a
			// deletion.
			if (lastDialogId == 0) {
				detail = ((JSONObject) result).getJSONObject(RequestKey.DETAIL_SELECTED_GIFT.getValue());
				pendingNavigation = false;
				onLoaded();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} catch (final Exception e) {
			// Catches Exception, so a reply that is not a JSONObject also ends in reportError.
			reportError(e);
		}
	}

	@Override
	public void onLoaded() {
		try {
			nameView.setText(detail.getString(RequestKey.NOM.getValue()));
			final String description = detail.getString(RequestKey.DESCRIPTION.getValue());
			// A value equal to RequestKey.NULL is shown as an empty field; the link below is
			// handled the same way.
			descriptionView.setText(RequestKey.NULL.getValue().equals(description) ? "" : description);
			final String link = detail.getString(RequestKey.LIEN.getValue());
			linkView.setText(RequestKey.NULL.getValue().equals(link) ? "" : link);
			// With no product id the image is hidden. Otherwise Picasso loads the product image,
			// showing a loading drawable meanwhile and a no-thumbnail one on failure.
			if (RequestKey.NULL.getValue().equals(detail.getString(RequestKey.PRODUCT_ID.getValue()))) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				Picasso.with(this).load(detail.getString(RequestKey.PRODUCT_IMAGE_URL.getValue()))
					.placeholder(R.drawable.loading).error(R.drawable.no_thumbnail).into(imageView);
			}
			editButton.setText(translate(MessageKey.MODIFIER_CADEAU.getKey()));
			deleteButton.setText(translate(MessageKey.SUPPRIMER_CADEAU.getKey()));
			editButton.setVisibility(modify ? View.VISIBLE : View.GONE);
			deleteButton.setVisibility(modify ? View.VISIBLE : View.GONE);
		} catch (final Exception e) {
			reportError(e);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = new Dialog(this, R.style.Dialog);
		if (id == 0) {
			dialog.setContentView(R.layout.dialog_yes_no);
			((Button) dialog.findViewById(R.id.ButtonONS)).setOnClickListener(new GiftDetailConfirmListener(this, dialog));
			((Button) dialog.findViewById(R.id.ButtonCancel)).setOnClickListener(new GiftDetailDismissListener(this, dialog));
		} else {
			// Other ids come from CustomActivity's shared dialogs.
			dialog = displayDialog(dialog, id);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		if (id == 0) {
			((TextView) dialog.findViewById(R.id.TextDialogTitle)).setText(translate(MessageKey.SUPPRIMER_CADEAU_TITLE.getKey()));
			((TextView) dialog.findViewById(R.id.TextDialog)).setText(translate(MessageKey.CONFIRM_DELETE_CADEAU.getKey()));
			((Button) dialog.findViewById(R.id.ButtonONS)).setText(R.string.ok);
			((Button) dialog.findViewById(R.id.ButtonCancel)).setText(R.string.cancel);
		} else {
			fillDialog(dialog, id);
		}
	}

	@Override
	public void onCode(final int code) {
		// Quotes are doubled for MessageFormat, and code is formatted as a number for the locale,
		// e.g. 1234 becomes 1,234 in English.
		errorText = new StringBuilder(MessageFormat.format(
			getString(R.string.errorGeneric).replaceAll("'", "''"), code));
		showDialog(92);
	}

	@Override
	public void onProgress(final int dialogID) {
		// 99 logs in. Any other id is resent as send(id), so a retry repeats the load or deletion
		// last asked for.
		if (dialogID == 99) {
			login();
		} else {
			send(dialogID);
		}
	}

	@Override
	public void onCleared() {
	}
}
