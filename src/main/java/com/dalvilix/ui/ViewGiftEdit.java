package com.dalvilix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.DalviLix;
import com.dalvilix.R;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.GiftEditCancelListener;
import unnamed.GiftEditCloseDialogListener;
import unnamed.GiftEditCloseListener;
import unnamed.GiftEditDismissListener;
import unnamed.GiftEditImageClick;
import unnamed.GiftEditSaveListener;
import unnamed.GiftEditTextWatcher;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.TrackerKind;
import unnamed.AnalyticsEventBuilder;

public class ViewGiftEdit extends CustomActivity {
	
	private ImageView thumbnailView = null;
	private TextView nameLabel = null;
	private TextView descriptionLabel = null;
	private TextView linkLabel = null;
	private EditText nameField = null;
	private EditText descriptionField = null;
	private EditText linkField = null;
	private ScrollView scrollView = null;
	private Button saveButton = null;
	private Button cancelButton = null;

	private String giftId = null;
	private JSONObject giftDetail = null;
	private JSONObject product = null;
	private String productId = null;
	private String productThumbUrl = null;
	private boolean modified = false;
	private String affiliateUrl = null;
	private Bundle extras = null;
	private String ideaName = null;
	
    TextWatcher textWatcher = new GiftEditTextWatcher(this);

	// Accessors used by the listener classes
	public static int setRetryCount(ViewGiftEdit edit, int retryCount) {
		edit.retryCount = retryCount;
		return retryCount;
	}

	public static String getAffiliateUrl(ViewGiftEdit edit) {
		return edit.affiliateUrl;
	}

	public static boolean setModified(ViewGiftEdit edit, boolean modified) {
		edit.modified = modified;
		return modified;
	}

	public static EditText getNameField(ViewGiftEdit edit) {
		return edit.nameField;
	}

	public static String getGiftId(ViewGiftEdit edit) {
		return edit.giftId;
	}

	public static void saveNewGift(ViewGiftEdit edit) {
		edit.addGift();
	}

	public static void saveModifiedGift(ViewGiftEdit edit) {
		edit.modifyGift();
	}

	public static boolean isModified(ViewGiftEdit edit) {
		return edit.modified;
	}

	public static Button getSaveButton(ViewGiftEdit edit) {
		return edit.saveButton;
	}
    
	/** Creates the intial state of the activity*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_edit);
		
	    // Make sure that all uncaught exceptions will be brought to our crash handler
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
	    showAds();
		 	
		// Obtain handles to all the control screens.
		thumbnailView = (ImageView) findViewById(R.id.ImageThumbnail);
		nameLabel = (TextView) findViewById(R.id.LabelNomCadeau);
		descriptionLabel = (TextView) findViewById(R.id.LabelDescription);
		linkLabel = (TextView) findViewById(R.id.LabelLink);
		nameField = (EditText) findViewById(R.id.TextNom);
		descriptionField = (EditText) findViewById(R.id.TextDescription);
		linkField = (EditText) findViewById(R.id.TextLink);
		scrollView = (ScrollView) findViewById(R.id.EditViewScrollView);
		saveButton = (Button) findViewById(R.id.ButtonONS);
		cancelButton = (Button) findViewById(R.id.ButtonCancel);
		
		thumbnailView.setOnClickListener(new GiftEditImageClick(this));
		saveButton.setOnClickListener(new GiftEditSaveListener(this));
		cancelButton.setOnClickListener(new GiftEditCloseListener(this));

		// Obtain the parameters passed to this activity.
		extras = getIntent().getExtras();

        // Extras must be present, since getExtras() returns null when the intent carries none and
        // this line would then throw. A missing gift id selects add mode.
        giftId = extras.getString(RequestKey.ID_GIFT.getValue());
        
		// In edit mode the form is filled from onResult once the details arrive. In add mode it is
		// filled straight from the extras.
		if (giftId != null) {
			
			// We're going to edit a gift - retrieve all the details about the gift.
	        pendingNavigation = true;
	        retryCount = 0;
	        
			requestGiftDetail();
			
		} else {
			
			// We're going to add a new gift - fill in the form from the parameters
	        onLoaded();
		}

	}
	
	/** Handles going Back */
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {

		boolean bResult = true;

		// Only the first Back press on a modified form is intercepted, and returning true consumes
		// it while the confirmation is shown. Repeat events from a held key, and any Back press on
		// an unmodified form, go to the default handling.
		if (modified && iKeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// Show a dialog that asks the user to confirm cancelling
			showDialog(1);

		}
		else {
			bResult = super.onKeyDown(iKeyCode, event);
		}

		return bResult;
	}

	/** Called once when displaying a custom dialog. This is just a template dialog as we will be reusing it for different purposes 
	 * during an invocation of this activity.*/
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = new Dialog(this, R.style.AppDialog);

		switch(id) {
	
			// The gift name is missing
			case 0:
	
				dialog.setContentView(R.layout.dialog);
		
				// Bind the datasource to the action listener.
				Button okButton = (Button)dialog.findViewById(R.id.ButtonONS);
				okButton.setOnClickListener(new GiftEditDismissListener(this, dialog));
				
				dialog.show();
		
				break;
				
			// Confirm leaving without saving
			case 1:
				
				dialog.setContentView(R.layout.dialog_yes_no);
		
				// Bind the datasource to the action listener.
				Button yesButton= (Button)dialog.findViewById(R.id.ButtonONS);
				yesButton.setOnClickListener(new GiftEditCancelListener(this, dialog));

				// Bind the datasource to the action listener.
				Button noButton= (Button)dialog.findViewById(R.id.ButtonCancel);
				noButton.setOnClickListener(new GiftEditCloseDialogListener(this, dialog));
				
				dialog.show();
				
				break;
				
		// Other ids, such as 92 shown by onCode for server errors, are built by the shared
		// displayDialog.
		default:
			
			dialog = displayDialog(dialog, id);
			
		}
		
		return dialog;
	}
	
	/** Called each time a custom dialog is invoked. Allows dynamic population of the dialog content. */
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {

		//Set the titles according to the operation being performed
		TextView titleLabel = (TextView)dialog.findViewById(R.id.TextDialogTitle);
		TextView textLabel = (TextView)dialog.findViewById(R.id.TextDialog);
		Button leftButton = (Button)dialog.findViewById(R.id.ButtonONS);
		Button rightButton = (Button)dialog.findViewById(R.id.ButtonCancel);

		// TextDialogTitle must exist in every dialog this activity shows, and TextDialog in
		// dialogs 0 and 1. Only the buttons are null-checked, because a layout may lack one of
		// them.
		if (giftId == null) {
			titleLabel.setText(translate(MessageKey.AJOUTER_CADEAU_TITLE.getKey()));
		} else {
			titleLabel.setText(translate(MessageKey.MODIFIER_CADEAU_TITLE.getKey()));
		}
		
		// Set only the buttons that are specific to this template dialog.  
		if (leftButton != null)
			leftButton.setText(R.string.ok);

		if (rightButton != null)
			rightButton.setText(R.string.cancel);

		//Set the content specific to the current operation.
		switch(id) {
	
			case 0:
		
				textLabel.setText(translate(MessageKey.NOM_DU_CADEAU_OBLIGATOIRE.getKey()));
				
				break;
	
			case 1:
	
				textLabel.setText(translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
				
				break;
			
			default:
				
				fillDialog(dialog, id);
				
				break;
			
		}

	}
	
	/** Loads the details for an existing gift */
	private void requestGiftDetail() {

		// Specify the current action for all UI object visiblity initialization decisions.
		lastDialogId = 0;

		// Requests the gift details. lastDialogId 0 makes onResult store them and call onLoaded,
		// and lets onProgress repeat this request after a login.
		requestInFlight = false;
		
		//Run the HTTP client with the request parameters.
		List<NameValuePair> gift = new ArrayList<NameValuePair>();
		gift.add(new BasicNameValuePair(RequestKey.URL.getValue(), 
				ServerUrls.getAppUrl()));
		gift.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), 
				ServerOperation.GET_DETAIL_CADEAU.getValue()));
		gift.add(new BasicNameValuePair(RequestKey.ID_CADEAU.getValue(), 
				giftId));
		gift.add(new BasicNameValuePair(RequestKey.LOC.getValue(), 
				locale));
		// A missing session id is passed as a null value.
		gift.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), 
				this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(gift.toArray(new NameValuePair[gift.size()]));
	}
	
	/** Saves a new gift to the server */
	private void addGift() {

		// Specify the current action for all UI object visiblity initialization decisions.
		lastDialogId = 96;

		// Posts the form as a new gift, with trimmed values and OP set to ADD. lastDialogId 96
		// routes the response in onResult and a replay after login in onProgress.
		requestInFlight = false;
		
		List<NameValuePair> gift= new ArrayList<NameValuePair>();				
		gift.add(new BasicNameValuePair(RequestKey.URL.getValue(), 
				ServerUrls.getAppUrl()));
		gift.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), 
				ServerOperation.EDIT_CADEAU.getValue()));		
		gift.add(new BasicNameValuePair(RequestKey.OP.getValue(), 
				RequestKey.ADD.getValue()));		
		gift.add(new BasicNameValuePair(RequestKey.NOM_CADEAU.getValue(), 
				nameField.getText().toString().trim()));		
		gift.add(new BasicNameValuePair(RequestKey.DESCRIPTION.getValue(), 
				descriptionField.getText().toString().trim()));
		gift.add(new BasicNameValuePair(RequestKey.LIEN.getValue(), 
				linkField.getText().toString().trim()));
		
		// The product id and the tracking event are sent only for gifts started from a product.
		// The tracking label joins the product id with the untrimmed name, so id 42 and name "Lego
		// " give "42-Lego ".
		if (product != null) {
			
	        // GA tracking for gift creation
	        String trackingLabel = this.productId + "-" + nameField.getText().toString();
	        
	        ((DalviLix) getApplicationContext()).getTracker(TrackerKind.EC_TRACKER).send(
	                new AnalyticsEventBuilder()
	                	.setCategory(AppStrings.GA_CAT_ICO.getValue())
	                	.setAction(AppStrings.GA_LABEL_SAVE.getValue())
	                	.setLabel(trackingLabel)
	                	.build());
	        
			gift.add(new BasicNameValuePair(RequestKey.PRODUCT_ID.getValue(), 
					this.productId));		
		}
		gift.add(new BasicNameValuePair(RequestKey.LOC.getValue(), 
				locale));
		gift.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), 
				this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(gift.toArray(new NameValuePair[gift.size()]));
	}
	
	/** Saves the changes of an existing gift to the server */
	private void modifyGift() {

		// Specify the current action for all UI object visiblity initialization decisions.
		lastDialogId = 95;

		// Unlike the add request, this one carries the gift id and OP MODIF and never sends a
		// product id. lastDialogId 95 routes the response and login replays here.
		requestInFlight = false;
		
		List<NameValuePair> gift = new ArrayList<NameValuePair>();				
		gift.add(new BasicNameValuePair(RequestKey.URL.getValue(), 
				ServerUrls.getAppUrl()));
		gift.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), 
				ServerOperation.EDIT_CADEAU.getValue()));		
		gift.add(new BasicNameValuePair(RequestKey.LOC.getValue(), 
				locale));
		gift.add(new BasicNameValuePair(RequestKey.OP.getValue(), 
				RequestKey.MODIF.getValue()));		
		gift.add(new BasicNameValuePair(RequestKey.ID_CADEAU.getValue(), 
				this.giftId));		
		gift.add(new BasicNameValuePair(RequestKey.NOM_CADEAU.getValue(), 
				nameField.getText().toString().trim()));		
		gift.add(new BasicNameValuePair(RequestKey.DESCRIPTION.getValue(), 
				descriptionField.getText().toString().trim()));
		gift.add(new BasicNameValuePair(RequestKey.LIEN.getValue(), 
				linkField.getText().toString().trim()));
		gift.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), 
				this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(gift.toArray(new NameValuePair[gift.size()]));
		
	}
	
	/** Specifies what action to take after the server returns a successful JSON response */ 
	@Override
	public void onResult(Object obj) {
		
		switch (lastDialogId){
	
			// Gift details requested
			case 0:
				
				// We had previously requested information about the gift, the server has returned it into a JSON object. Let's parse it and display it.
				try {
					
					JSONObject fullJson = (JSONObject)obj;
			    	// giftDetail must be set before onLoaded, because onLoaded fills the form from
			    	// the server only when it is non-null. On a parse failure the two flags below
			    	// keep their previous values.
			    	giftDetail = fullJson.getJSONObject(RequestKey.DETAIL_SELECTED_GIFT.getValue());
					
					onLoaded();
					
					requestInFlight = true;
		    		pendingNavigation = false;
														
				} catch (Exception ex) {
						reportError(ex);
				}

				break;
				
			// Gift modified or added
			case 95:
			case 96:
				
				// The caller receives RESULT_OK with the original intent, but nothing here
				// finishes the activity.
				setResult(RESULT_OK, getIntent());
				requestInFlight = true;
				break;
				
			// Server error dialog
			case 92:
				
				// Return with a failure status back to the calling activity.
				setResult(RESULT_CANCELED);
				finish();
					
				break;
					
		}
						
	}

	/** Displays an application error specific to this activity and allows the user to exit the activity. */
	@Override
	public void onCode(int iCode) {
		
		errorText = new StringBuilder();
		// MessageFormat reads a single quote as the start of quoted text, so each one is doubled
		// to stay literal. For example "l'erreur {0}" becomes "l''erreur {0}" and renders
		// "l'erreur 500" for code 500. Codes of 1000 or more get the locale's digit grouping, as
		// in "1,234".
		errorText.append(MessageFormat.format(getString(R.string.errorGeneric).replaceAll("'", "''"), iCode));
		showDialog(92);

	}

	/** Called when the HTTP request is finished*/
	@Override
	public void onCleared() {
		//Nothing to do
	}
	
	/** Specifies what action to take after the user has completed a logon operation and we now need to continue what was interrupted */ 
	@Override
	public void onProgress(int iAction){
		
		// The cases match the lastDialogId values set by the request methods, so the interrupted
		// request is sent again. Case 99 starts the login itself.
		switch (iAction) {
	
			case 96:
				
				addGift();

				break;
				
			case 95:
				
				modifyGift();

				break;
				
			case 99:
	
				login();
		
				break;
	
			case 0:
				
				requestGiftDetail();
		
				break;

		}

	}
	
	/** This function fills in the UI components from the data collected by the request */
	@Override
	public void onLoaded() {
		
		try {

			// A "Product" extra is a JSON string. If any of the three keys is missing,
			// JSONException is thrown and caught below, which skips the rest of this method,
			// including attaching the text watchers.
			if (extras.containsKey("Product")) {
				
				this.product = new JSONObject(extras.getString("Product"));
				
				this.productId = product.getString(RequestKey.PRODUCT_ID.getValue());
				this.productThumbUrl = product.getString(RequestKey.PRODUCT_IMAGE_THUMB_URL.getValue());
				this.affiliateUrl = product.getString(RequestKey.PRODUCT_AFFILIATE_URL.getValue());
			
			} else if (extras.containsKey("IdeaName")) {
				
				this.ideaName = extras.getString("IdeaName");
			}
			
			// Display the controls as they are common to all views of the activity
			this.scrollView.setVisibility(View.VISIBLE);

			// Translate the labels.
			this.nameLabel.setText(translate(MessageKey.GIFT_NAME_TITLE.getKey()));
			this.descriptionLabel.setText(translate(MessageKey.TITLE_DESCRIPTION.getKey()));
			this.linkLabel.setText(translate(MessageKey.GIFT_TITLE_LINK.getKey()));
			// The hints reuse the translated label text, so they must be set after the labels.
			this.nameField.setHint(this.nameLabel.getText());
			this.descriptionField.setHint(this.descriptionLabel.getText());
			this.linkField.setHint(this.linkLabel.getText());

			// Translate the buttons
			this.cancelButton.setText(R.string.cancel);
			this.saveButton.setText(translate(MessageKey.ENREGISTRER.getKey()));
			
			// The gift details take precedence: the server response overwrites the affiliateUrl,
			// productId and productThumbUrl that may have been read from the extras.
			if (this.giftDetail != null) {
				
				// We've made a call to the server and the response is ready to display. We are updating an existing gift.
				this.affiliateUrl = this.giftDetail.getString(RequestKey.LIEN.getValue());
				
				String description = this.giftDetail.getString(RequestKey.DESCRIPTION.getValue());
				String link = this.giftDetail.getString(RequestKey.LIEN.getValue());

				this.productId = this.giftDetail.getString(RequestKey.PRODUCT_ID.getValue());
				this.productThumbUrl = this.giftDetail.getString(RequestKey.PRODUCT_IMAGE_URL.getValue());
				
				nameField.setText(this.giftDetail.getString(RequestKey.NOM.getValue()));
				
				// Values equal to RequestKey.NULL are treated as absent and leave the field empty.
				if (!description.equals(RequestKey.NULL.getValue()))
					descriptionField.setText(this.giftDetail.getString(RequestKey.DESCRIPTION.getValue()));

				// Check if the thumbnail is available and load it into the thumbnail view.
				if (this.productId.equals(RequestKey.NULL.getValue())) {
					
					this.thumbnailView.setVisibility(View.GONE);
					
					if (!link.equals(RequestKey.NULL.getValue()))
						this.linkField.setText(this.giftDetail.getString(RequestKey.LIEN.getValue()));
					
				} else {
					this.thumbnailView.setVisibility(View.VISIBLE);
					
					Picasso.with(this.app).load(this.productThumbUrl)
						.placeholder(R.drawable.loading)
						.error(R.drawable.no_thumbnail)
						.into(this.thumbnailView);
					
					this.linkLabel.setVisibility(View.GONE);
					this.linkField.setVisibility(View.GONE);
				}
				
				// A freshly loaded gift starts unmodified. Save stays disabled and Back exits
				// without confirmation until modified is set again.
				this.modified = false;
				
				this.saveButton.setFocusable(false);
				this.saveButton.setEnabled(false);
				this.saveButton.setTextColor(this.getResources().getColor(R.color.disabledTextColor));
				
			} else if (this.product != null) {
				
				// Adding a gift based on a product
				this.nameField.setText(this.product.getString(RequestKey.PRODUCT_NAME.getValue()));
				this.thumbnailView.setVisibility(View.VISIBLE);
				
				Picasso.with(this.app).load(this.productThumbUrl)
					.placeholder(R.drawable.loading)
					.error(R.drawable.no_thumbnail)
					.into(this.thumbnailView);
				
				this.linkLabel.setVisibility(View.GONE);
				this.linkField.setVisibility(View.GONE);
				
				// Adds from a product or an idea can be saved at once because the name is
				// prefilled. With neither extra and no gift details, Save keeps the state defined
				// in the layout.
				this.saveButton.setFocusable(true);
				this.saveButton.setEnabled(true);
				this.saveButton.setTextAppearance(this.getApplicationContext(), R.style.ButtonActiveText);
				
			} else if (this.ideaName != null) {
				
				// Saving a gift based on a gift idea
				this.nameField.setText(this.ideaName);
				this.thumbnailView.setVisibility(View.GONE);	
				
				this.saveButton.setFocusable(true);
				this.saveButton.setEnabled(true);
				this.saveButton.setTextAppearance(this.getApplicationContext(), R.style.ButtonActiveText);
			}
			
	        // The watchers are attached only after the fields are filled, so the setText calls
	        // above do not count as user edits. Each call adds them again, so onLoaded should run
	        // once per activity instance.
	        this.nameField.addTextChangedListener(this.textWatcher);
	        this.descriptionField.addTextChangedListener(this.textWatcher);
	        this.linkField.addTextChangedListener(this.textWatcher);
						
			
		} catch (Exception ex) {
			
				reportError(ex);
		}
		
	}
	
}
