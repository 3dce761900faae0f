/*
 * Shows and saves an edit form for one group member's profile. onCreate finds the views and calls
 * onLoaded, which reads the member JSON and flags from the launching intent, fills the fields, and
 * shows or hides parts of the form depending on whether the viewer is an admin and whether the
 * profile being edited is their own. The save button starts disabled, and the static enableSave
 * wrapper turns it on. Separate listener classes reach the private state through the static
 * accessor pairs. submitProfile posts the form through HttpPostTask, and the reply comes back
 * through onResult or onCode, which either shows a numbered dialog or finishes with RESULT_OK.
 */
package com.dalvilix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.FieldChangeWatcher;
import unnamed.HtmlConstant;
import unnamed.HttpPostTask;
import unnamed.MemberItem;
import unnamed.MessageKey;
import unnamed.ProfileEditAdapter;
import unnamed.ProfileEditBackListener;
import unnamed.ProfileEditCancelButtonListener;
import unnamed.ProfileEditCancelDialogListener;
import unnamed.ProfileEditCancelListener;
import unnamed.ProfileEditCloseListener;
import unnamed.ProfileEditDismissListener;
import unnamed.ProfileEditFemaleListener;
import unnamed.ProfileEditItemClickListener;
import unnamed.ProfileEditMailOnCommentClickListener;
import unnamed.ProfileEditMaleListener;
import unnamed.ProfileEditNoDrawClickListener;
import unnamed.ProfileEditStatusClickListener;
import unnamed.ProfileEditSubmitConfirmListener;
import unnamed.ProfileEditValidateListener;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

public class ViewProfileEdit extends CustomActivity{

	private Bundle extras = null;
	/**
	 * Member being edited, parsed in onLoaded from the intent's USER extra; its fields seed the
	 * current* values and flags below.
	 */
	private JSONObject userJson = null;
	private TextView title = null;
    private ScrollView mainScrollView = null;
    private TextView firstNameLabel = null;
    private EditText firstNameValue = null;
    private TextView lastNameLabel = null;
    private EditText lastNameValue = null;
    private TextView sexLabel = null;
    private TextView sexHint = null;
    private CheckBox maleValue = null;
    private CheckBox femaleValue = null;
    private TextView passwordLabel = null;
    private EditText passwordValue = null;
    private TextView confirmLabel = null;
    private EditText confirmValue = null;
    private TextView emailLabel = null;
    private EditText emailValue = null;
    private TextView statusLabel = null;
    private CheckBox activeValue = null;
    private TextView mailOnCommentLabel = null;
    private CheckBox mailOnCommentValue = null;
    private TextView pigeLabel = null;
    private TextView pigeValue = null;
    private Button saveButton = null;
    private Button cancelButton = null;
    /**
     * All group members parsed from jsonString; used to build participants and to look up the
     * chosen name by id.
     */
    private JSONArray membersJson = null;	
    /**
     * Members offered in dialog 0's list, built in onLoaded by Utils.buildParticipantListExcluding
     * from membersJson, this participant's id and previousNoDrawValue.
     */
    public ArrayList<MemberItem> participants = new ArrayList<MemberItem>();
    private String jsonString = null;
    /**
     * Becomes true only in enableSave; while true, the back key asks for confirmation through
     * dialog 5 instead of closing.
     */
    private boolean editable = false;
    /**
     * Participant id sent as NE_PAS_PIGER; 0 means no choice, and submitProfile then leaves the
     * parameter out.
     */
    private int toNoDrawFor = 0;
    /**
     * Position in participants of the current choice; onPrepareDialog scrolls dialog 0's list to
     * it.
     */
    private int selectedItemFromDialog = 0;
    private String groupName = null;
    private String participantId = null;
    private String currentFirstName = null;
    private String currentLastName = null;
    private String currentPassword = null;
    private String currentEmail = null;
    /**
     * Id read from the member's NE_PAS_PIGER value at load, or 0 when that value equals
     * RequestKey.NULL.
     */
    private int previousNoDrawValue = 0;
    /**
     * PIGE_OK extra; when true the status checkbox and the choice field are greyed out, and
     * neither value is sent.
     */
    private boolean pige = false;
    private boolean isAdmin = false;
    /**
     * True when the edited participant id equals the logged-in id stored in prefs, meaning users
     * are editing their own profile.
     */
    private boolean isUserEdit = false;
    private boolean isOrganisateurSeul = false;
    private boolean isActif = false;
    private boolean isInscrit = false;
    private boolean exist = false;
    private boolean sendMailOnComment = false;
    /**
     * Bold "profile of" text for the member's name, used as the main text of every dialog except
     * id 0.
     */
    private Spanned profileOf = null;
    private String currentSex = null;
    /**
     * Group name shown by dialog 6, set in onResult from the server reply before that dialog
     * opens.
     */
    private String otherGroup = null;
    /**
     * One watcher shared by all five text fields, attached at the end of onLoaded.
     */
    TextWatcher upd = new FieldChangeWatcher(this);

    // acces pour les ecouteurs externes
    public static int setToNoDrawFor(ViewProfileEdit edit, int value) {
        edit.toNoDrawFor = value;
        return value;
    }

    public static EditText getFirstNameValue(ViewProfileEdit edit) {
        return edit.firstNameValue;
    }

    public static String setCurrentSex(ViewProfileEdit edit, String sex) {
        edit.currentSex = sex;
        return sex;
    }

    public static int setPreviousNoDrawValue(ViewProfileEdit edit, int value) {
        edit.previousNoDrawValue = value;
        return value;
    }

    public static EditText getLastNameValue(ViewProfileEdit edit) {
        return edit.lastNameValue;
    }

    public static int setSelectedItemFromDialog(ViewProfileEdit edit, int position) {
        edit.selectedItemFromDialog = position;
        return position;
    }

    public static EditText getConfirmValue(ViewProfileEdit edit) {
        return edit.confirmValue;
    }

    /**
     * Writes the inherited retryCount, which submitProfile passes to HttpPostTask. Like the other
     * setters here, it returns the stored value so a call can be used as an expression.
     */
    public static int setRetryCount(ViewProfileEdit edit, int count) {
        edit.retryCount = count;
        return count;
    }

    public static EditText getPasswordValue(ViewProfileEdit edit) {
        return edit.passwordValue;
    }

    public static EditText getEmailValue(ViewProfileEdit edit) {
        return edit.emailValue;
    }

    public static boolean isEditable(ViewProfileEdit edit) {
        return edit.editable;
    }

    public static String getCurrentSex(ViewProfileEdit edit) {
        return edit.currentSex;
    }

    public static CheckBox getFemaleValue(ViewProfileEdit edit) {
        return edit.femaleValue;
    }

    public static CheckBox getMaleValue(ViewProfileEdit edit) {
        return edit.maleValue;
    }

    public static void enableSave(ViewProfileEdit edit) {
        edit.enableSave();
    }

    public static int getToNoDrawFor(ViewProfileEdit edit) {
        return edit.toNoDrawFor;
    }

    public static TextView getPigeValue(ViewProfileEdit edit) {
        return edit.pigeValue;
    }

    public static void submitProfile(ViewProfileEdit edit) {
        edit.submitProfile();
    }

    public static int getPreviousNoDrawValue(ViewProfileEdit edit) {
        return edit.previousNoDrawValue;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_edit_profile);
		// Replaces the process-wide default handler, so an uncaught exception on any thread
		// reaches CrashHandler from now on.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		this.showAds();
		
		this.title = (TextView)this.findViewById(R.id.title);
		this.mainScrollView = (ScrollView)this.findViewById(R.id.mainScrollView);
		this.firstNameLabel = (TextView)this.findViewById(R.id.editFirstNameLabel);
		this.firstNameValue = (EditText)this.findViewById(R.id.editFirstNameValue);
		this.lastNameLabel = (TextView)this.findViewById(R.id.editLastNameLabel);
		this.lastNameValue = (EditText)this.findViewById(R.id.editLastNameValue);
		this.sexLabel = (TextView)this.findViewById(R.id.sexLabel);
		this.sexHint = (TextView)this.findViewById(R.id.sexHint);
		this.maleValue = (CheckBox)this.findViewById(R.id.maleValue);
		this.femaleValue = (CheckBox)this.findViewById(R.id.femaleValue);

		this.passwordLabel = (TextView)this.findViewById(R.id.editPasswordLabel);
		this.passwordValue = (EditText)this.findViewById(R.id.editPasswordValue);
		this.confirmLabel = (TextView)this.findViewById(R.id.editConfirmLabel);
		this.confirmValue = (EditText)this.findViewById(R.id.editConfirmValue);
		this.emailLabel = (TextView)this.findViewById(R.id.emailLabel);
		this.emailValue = (EditText)this.findViewById(R.id.emailValue);
		this.statusLabel = (TextView)this.findViewById(R.id.statusLabel);
		this.activeValue = (CheckBox)this.findViewById(R.id.activeValue);
		this.mailOnCommentLabel = (TextView)this.findViewById(R.id.mailOnCommentLabel);
		this.mailOnCommentValue = (CheckBox)this.findViewById(R.id.mailOnCommentValue);
		this.pigeLabel = (TextView)this.findViewById(R.id.editViewPersonNoDrawLabel);
		this.pigeValue = (TextView)this.findViewById(R.id.editViewPersonNoDrawValue);
		this.saveButton = (Button)this.findViewById(R.id.validateButton);
		this.cancelButton = (Button)this.findViewById(R.id.cancelButton);
		
		// types de saisie : nom et prenom, mots de passe, email
		this.lastNameValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// CAP_WORDS capitalises each word of a name, and NO_SUGGESTIONS turns off keyboard
		// suggestions; the flags are OR-ed into a single input type.
		this.firstNameValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS); 
		// The password variation masks the typed characters in both password fields.
		this.passwordValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		this.confirmValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		this.emailValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		
		
		// All view fields must be found above before onLoaded runs, since onLoaded reads and
		// changes every one of them.
		this.saveButton.setOnClickListener(new ProfileEditValidateListener(this)); 		
		this.cancelButton.setOnClickListener(new ProfileEditBackListener(this)); 	
		this.maleValue.setOnClickListener(new ProfileEditMaleListener(this)); 	
		this.femaleValue.setOnClickListener(new ProfileEditFemaleListener(this)); 	
		
		// lance la recup des parametres d'entree (intent) et l'execution du form
		this.onLoaded();
		
	}
	/**
	 * Undoes the disabled state that onLoaded gives the save button and sets editable, which
	 * changes how the back key behaves.
	 */
	private void enableSave(){
		// on rend possible la sauvegarde
		this.editable = true;
		this.saveButton.setFocusable(true);
		this.saveButton.setEnabled(true);
		this.saveButton.setTextAppearance(this.getApplicationContext(), R.style.call_to_action_fonts);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first press (repeat count 0) is caught while the form is editable; returning
	    // true consumes it so the activity stays open behind dialog 5.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && this.editable && event.getRepeatCount() == 0) {
	    	this.showDialog(5);
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
    
    
    @SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		// With the managed showDialog API, Android calls onCreateDialog once per id and keeps the
		// dialog, so text that varies is set in onPrepareDialog on each show.
		Dialog dialog =   new Dialog(this, R.style.DialogTheme);
		switch(dialogId){
			case 0:
				
		        dialog.setContentView(R.layout.person_no_draw_select_popup);
		        dialog.setCancelable(true);
		        
		        //ListView
		        ListView noDrawList = (ListView)dialog.findViewById(R.id.personNoDrawList);
		        // Each list row comes from participants through ProfileEditAdapter; a tap goes to
		        // ProfileEditItemClickListener, which is given this dialog.
		        noDrawList.setAdapter(new ProfileEditAdapter (this,this, R.layout.person_no_draw_item, participants));
		        
		        noDrawList.setOnItemClickListener(new ProfileEditItemClickListener(this, dialog));

		        Button cancel = (Button)dialog.findViewById(R.id.cancelButton); 		
		        cancel.setOnClickListener(new ProfileEditCancelButtonListener(this, dialog));
		        dialog.show();

				break;
			case 1:
		        // Dialog 1 uses the two-button confirm layout; its validate button gets a
		        // ProfileEditSubmitConfirmListener.
		        dialog.setContentView(R.layout.confirm_dialog);
				Button positive = (Button)dialog.findViewById(R.id.validateButton); 
		        positive.setOnClickListener(new ProfileEditSubmitConfirmListener(this, dialog));
				Button negative = (Button)dialog.findViewById(R.id.cancelButton); 		
		        negative.setOnClickListener(new ProfileEditDismissListener(this, dialog));
		        dialog.show();
				break;
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
		        // Ids 2-4 and 6-13 share the one-button info layout, and onPrepareDialog supplies
		        // each message.
		        dialog.setContentView(R.layout.info_dialog);
		        positive = (Button)dialog.findViewById(R.id.validateButton); 		        
		        positive.setOnClickListener(new ProfileEditCancelDialogListener(this, dialog));
		        dialog.show();
		        break;
			case 5:
		        dialog.setContentView(R.layout.confirm_dialog);
		        positive = (Button)dialog.findViewById(R.id.validateButton); 		        
		        positive.setOnClickListener(new ProfileEditCloseListener(this, dialog));
		        Button negNo = (Button)dialog.findViewById(R.id.cancelButton); 		
		        negNo.setOnClickListener(new ProfileEditCancelListener(this, dialog));
		        dialog.show();
				break;
			default:
		         // Other ids, such as 92 shown by onCode, are built by the inherited
		         // displayDialog.
		         dialog = displayDialog(dialog, dialogId);
		         break;
		}

		return dialog;	
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog){
		// The same ids are looked up in every layout; a layout without one of these views returns
		// null, which is why the button calls below are guarded.
		TextView dialogMsg = (TextView)dialog.findViewById(R.id.confirmDialogText);
		TextView dialogSubMsg = (TextView)dialog.findViewById(R.id.confirmDialogAdditionalText);
		Button positive = (Button)dialog.findViewById(R.id.validateButton); 		        
        Button negative = (Button)dialog.findViewById(R.id.cancelButton); 		
		// Default main text, replaced only for id 0.
		dialogMsg.setText(this.profileOf);
    	if(positive != null){
    		positive.setText(R.string.OK);
    	}
    	if(negative != null){
    		negative.setText(R.string.say_cancel);
    	}
    	
		switch(id){
			case 0:
				// Layout person_no_draw_select_popup has a cancelButton (it is found in
				// onCreateDialog), so negative is not null for id 0.
				negative.setText(R.string.constNo);
				dialogMsg.setText(this.translate(MessageKey.PERSON_NOT_DRAW.getKey()));
				//l'element choisi peut etre hors de la partie visible de la liste
				ListView lv = (ListView)dialog.findViewById(R.id.personNoDrawList);
				// Example: if rows 3 to 8 are visible and the selection is 10, then 8 <= 10 and
				// the list scrolls; a selection on the last visible row also scrolls, because the
				// test uses <=.
				if(lv.getFirstVisiblePosition() > this.selectedItemFromDialog || lv.getLastVisiblePosition() <= this.selectedItemFromDialog) {
					lv.smoothScrollToPosition(this.selectedItemFromDialog);
				}
				break;
			case 1:
        		positive.setText(R.string.saveButton);
        		String confText = MessageKey.CONFIRM_EDIT_USER.getKey();
        		if(this.isUserEdit){
        			confText = MessageKey.CONFIRM_SAVE_SELF_INFO_USER.getKey();
        		}
        		dialogSubMsg.setText(this.translate(confText));
				break;
			case 2:
				dialogSubMsg.setText(this.translate(MessageKey.FIRSTNAME_REQUIRED.getKey()));
				break;
			case 3:
				dialogSubMsg.setText(this.translate(MessageKey.LASTNAME_REQUIRED.getKey()));
				break;
			case 4:
				dialogSubMsg.setText(this.translate(MessageKey.EMAIL_INVALID.getKey()));
				break;
			case 5:
				positive.setText(R.string.saveButton);
        		String textKey =  MessageKey.CONFIRM_CANCEL_OPERATION.getKey();
				dialogSubMsg.setText(this.translate(textKey));
				break;
			case 6:
				// MessageFormat treats a single apostrophe as a quote, so doubling it keeps a text
				// such as "l'utilisateur existe dans {0}" intact and lets {0} become otherGroup.
				dialogSubMsg.setText(MessageFormat.format(this.translate(MessageKey.SAME_USER_EXIST_IN_ANOTHER_GROUP.getKey()).replaceAll("\'", "''"), this.otherGroup));
				break;
			case 7:
				dialogSubMsg.setText(this.translate(MessageKey.SAME_USER_EXIST_IN_GROUP.getKey()));
				break;
			case 8:
				dialogSubMsg.setText(this.translate(MessageKey.PASSWORD_CONFIRM_NOT_MATCH.getKey()));
				break;
			case 9:
				// The same apostrophe doubling as above, so the returnCode value is
				// substituted into the translated text.
				dialogSubMsg.setText(MessageFormat.format(this.translate(MessageKey.GROUP_TOO_SMALL_ON_USER_DISABLE.getKey()).replaceAll("\'", "''"), this.returnCode));
				break;
			case 10:
        		// Ids 10 to 13 each choose between an admin message key and a self-edit message
        		// key, based on isUserEdit.
        		textKey = MessageKey.FIRSTNAME_ADMIN_LENGTH.getKey();
        		if(this.isUserEdit){
        			textKey = MessageKey.FIRSTNAME_LENGTH.getKey();
        		}
				dialogSubMsg.setText(this.translate(textKey));
				break;
			case 11:
        		textKey = MessageKey.NAME_ADMIN_LENGTH.getKey();
        		if(this.isUserEdit){
        			textKey = MessageKey.NAME_LENGTH.getKey();
        		}
				dialogSubMsg.setText(this.translate(textKey));
				break;
			case 12:

        		textKey = MessageKey.FIRSTNAME_INVALID_CARACT.getKey();
        		if(this.isUserEdit){
        			textKey = MessageKey.FIRSTNAME_SELF_INVALID_CARACT.getKey();
        		}
				dialogSubMsg.setText(this.translate(textKey));
				break;
			case 13:

        		textKey = MessageKey.NOM_INVALID_CARACT.getKey();
        		if(this.isUserEdit){
        			textKey = MessageKey.NOM_SELF_INVALID_CARACT.getKey();
        		}
				dialogSubMsg.setText(this.translate(textKey));
				break;
			default:
				this.fillDialog(dialog, id);
				break;
		}

	}
	
	private void submitProfile() {
		
		// Marks the coming reply as a save, so onResult takes its case 0 branch.
		this.lastDialogId = 0;
		
		this.requestInFlight = false;
		
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		requestParams.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
				ServerOperation.USER_OPERATION.getValue()));
		if(this.isAdmin){
			requestParams.add(new BasicNameValuePair(RequestKey.OPERATION.getValue(), RequestKey.MODIF.getValue()));
		}else{
			requestParams.add(new BasicNameValuePair(RequestKey.OPERATION.getValue(), RequestKey.MODIF_USER.getValue()));
		}
		requestParams.add(new BasicNameValuePair(RequestKey.ID_PARTICIPANT.getValue(), this.participantId));
		
		// Same test onLoaded uses to make the name fields focusable, so names are sent only when
		// they could be edited.
		if((!this.exist && this.isAdmin && !this.isInscrit) || this.isUserEdit){
			requestParams.add(new BasicNameValuePair(RequestKey.NOM.getValue(), this.lastNameValue.getText().toString().trim()));
			requestParams.add(new BasicNameValuePair(RequestKey.PRENOM.getValue(), this.firstNameValue.getText().toString().trim()));
		}
		
		if(this.isUserEdit){
			//mots de passe (seulement si change pour le user)
			// The field starts empty: left empty, the password is unchanged.
			if(this.passwordValue.getText().length() != 0 && !this.currentPassword.equals(this.passwordValue.getText().toString())){
				requestParams.add(new BasicNameValuePair(RequestKey.PASS.getValue(), this.passwordValue.getText().toString()));
			}
			// sexe
			requestParams.add(new BasicNameValuePair(RequestKey.SEXE.getValue(), this.currentSex));
		}
		// email toujours envoye
		requestParams.add(new BasicNameValuePair(RequestKey.EMAIL.getValue(), this.emailValue.getText().toString().trim()));
		
		// The single checkbox means ORGANISATEUR_SEUL for one's own profile and ACTIF for another
		// member, matching the labels set in onLoaded; once pige is set it is disabled and not
		// sent.
		if(this.isAdmin && !this.pige){
			if(this.isUserEdit){
				requestParams.add(new BasicNameValuePair(RequestKey.ORGANISATEUR_SEUL.getValue(), Boolean.toString(this.activeValue.isChecked())));
			}else{
				requestParams.add(new BasicNameValuePair(RequestKey.ACTIF.getValue(), Boolean.toString(this.activeValue.isChecked())));
			}
		}
		
		if(this.isUserEdit){
			requestParams.add(new BasicNameValuePair(RequestKey.MAIL_ON_COMMENT.getValue(), Boolean.toString(this.mailOnCommentValue.isChecked())));
		}
		
		// Example: with previousNoDrawValue 0 and no pick made, toNoDrawFor stays 0 and no
		// NE_PAS_PIGER parameter is added.
		if(!this.pige && this.toNoDrawFor != 0){
			requestParams.add(new BasicNameValuePair(RequestKey.NE_PAS_PIGER.getValue(), Integer.toString(this.toNoDrawFor)));
		}
		requestParams.add(new BasicNameValuePair(RequestKey.LOC.getValue(), this.locale));
		// The session id comes from prefs and is null if that key has never been stored.
		requestParams.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), this.prefs.getString(RequestKey.SESSION_ID.getValue(),null)));
		// The parameter list is copied into an array of exactly its size for the task's varargs.
		new HttpPostTask(this,this.requestCallback, this.prefs, this.retryCount).execute(requestParams.toArray(new NameValuePair[requestParams.size()]));
		
	}

	@Override
	public void onResult(Object result) {
		JSONObject resultJson = (JSONObject)result;
		// lastDialogId is 0 after a save and 92 after the error dialog from onCode. In the save
		// branch, returnCode 32, 55 and 56 show dialogs 9, 7 and 6, and every other value is
		// treated as success.
		switch(this.lastDialogId){
			case 0:
				// returnCode is an inherited field read here, not a value taken from resultJson.
				switch(this.returnCode){
					case 32:
						this.showDialog(9);
						break;
					case 55:
						this.showDialog(7);
						break;
					case 56:
						// otherGroup starts as the translated INDETERMINE text and keeps it when
						// the reply has no OTHER_GROUP or that value cannot be read.
						try {
							this.otherGroup = this.translate(MessageKey.INDETERMINE.getKey());
							if(resultJson.has(RequestKey.OTHER_GROUP.getValue())){
								this.otherGroup = resultJson.getString(RequestKey.OTHER_GROUP.getValue());
							}
						} catch (JSONException e) {
							// le groupe reste indetermine
						}
						this.showDialog(6);
						break;
					default:
					// The updated user JSON from the reply replaces the USER extra in the
					// launching intent, which is returned with RESULT_OK so the caller receives
					// it.
					try {
						Intent intent = this.getIntent();
						JSONObject returnedJson = resultJson.getJSONObject(RequestKey.USER.getValue());
			        	intent.putExtra(RequestKey.USER.getValue(), returnedJson.toString());
				        this.setResult(Activity.RESULT_OK, intent);
						this.finish();
					} catch (JSONException e) {
						this.reportError(e);
					}
				}
				break;
			// After the error dialog, the activity closes with RESULT_OK but no data.
			case 92:
		        this.setResult(Activity.RESULT_OK);
				this.finish();
				
				default:

		}		
	}
	
	@Override
	public void onCode(int inCode) {
		// Example: inCode 1234 fills {0} as "1,234", since MessageFormat formats numbers by
		// locale. Dialog 92 is built by displayDialog and filled by fillDialog in the default
		// branches.
		this.errorText = new StringBuilder().append(MessageFormat.format(this.getString(R.string.error_inline_code).replaceAll("\'", "''"), inCode));
		this.showDialog(92);
	}
	@Override
	public void onCleared() {}
	
	@Override
	public void onLoaded() {
		try{
			this.extras = this.getIntent().getExtras();
			
			// A missing extras bundle or USER string throws here, and the catch at the end sends
			// it to reportError, leaving the form unfilled.
			this.userJson = new JSONObject(this.extras.getString(RequestKey.USER.getValue()));
	    	// Example: "12" gives previousNoDrawValue 12 and toNoDrawFor 12, so an unchanged
	    	// choice is sent again by submitProfile.
	    	String originPiger = this.userJson.getString(RequestKey.NE_PAS_PIGER.getValue());
	    	// pour gerer quand change de valeur
	    	if(!originPiger.equals(RequestKey.NULL.getValue())){
				this.previousNoDrawValue = Integer.parseInt(originPiger);
	    	}
			this.toNoDrawFor = this.previousNoDrawValue;
			
			// Bundle.getBoolean returns false for an absent key, so missing flags read as not
			// admin, not drawn and not organiser-only.
			this.isOrganisateurSeul = this.extras.getBoolean(RequestKey.ORGANISATEUR_SEUL.getValue());
			this.pige = this.extras.getBoolean(RequestKey.PIGE_OK.getValue());
			this.isAdmin = this.extras.getBoolean(RequestKey.IS_ADMIN.getValue());
			this.groupName = this.extras.getString(RequestKey.GROUP.getValue());
			this.jsonString = this.extras.getString(RequestKey.MEMBERS.getValue());
			
	    	this.currentFirstName = this.userJson.getString(RequestKey.PRENOM.getValue());
	    	this.currentLastName = this.userJson.getString(RequestKey.NOM.getValue());
	    	this.currentPassword = this.userJson.getString(RequestKey.PASSWORD.getValue());
	    	this.currentEmail = this.userJson.getString(RequestKey.EMAIL.getValue());
	    	this.isActif = this.userJson.getBoolean(RequestKey.ACTIF.getValue());
    		this.isInscrit = this.userJson.getBoolean(RequestKey.INSCRIT.getValue());
    		this.exist = this.userJson.getBoolean(RequestKey.EXIST.getValue());
    		this.sendMailOnComment = this.userJson.getBoolean(RequestKey.SEND_MAIL_ON_COMMENT.getValue());

	    	String idParticipant = this.userJson.getString(RequestKey.ID_PARTICIPANT.getValue());
			this.participantId = idParticipant;
	    	// If no login id is stored, prefs returns null, equals(null) is false, and the screen
	    	// treats the profile as another member's.
	    	this.isUserEdit = idParticipant.equals(this.prefs.getString(AppStrings.ID_LOGIN.getValue(),null));
	    	
	    	this.title.setVisibility(View.VISIBLE);
	    	this.mainScrollView.setVisibility(View.VISIBLE);
	    	
	    	
	    	//valeur initiale
			String expression = MessageKey.PROFILE_OF.getKey();
			// The full name goes between the BOLD and NOT_BOLD markers and Html.fromHtml turns the
			// markup into styled text.
			this.profileOf = Html.fromHtml(
				MessageFormat.format(this.translate(expression).replaceAll("\'", "''")
				, 
				HtmlConstant.BOLD.getValue()
				 +
				this.currentFirstName + " " + this.currentLastName
				+
				HtmlConstant.NOT_BOLD.getValue()
			));
			this.title.setText(this.groupName + " - " + this.currentFirstName + " " + this.currentLastName);

			// A MEMBERS value that is not a JSON array fails the cast and goes to reportError.
			this.membersJson = (JSONArray)new JSONTokener(this.jsonString).nextValue();
	    	
			// participantId must be numeric for parseInt; the resulting list feeds dialog 0 and
			// decides below whether the choice field is clickable.
			this.participants = Utils.buildParticipantListExcluding(this.membersJson, Integer.parseInt(this.participantId), this.previousNoDrawValue);
			this.selectedItemFromDialog = Utils.indexOfParticipant(this.participants, this.previousNoDrawValue);

			// noms modifiables par l'admin (personne non inscrite et inexistante) ou par l'utilisateur lui-meme
	    	Boolean namesEditable = false;
			if((!(this.exist) && this.isAdmin && !this.isInscrit) || this.isUserEdit){
				namesEditable = true;
			}
	    	this.firstNameLabel.setText(this.translate(MessageKey.FIRSTNAME.getKey()));
	    	this.firstNameValue.setHint(this.firstNameLabel.getText());
	    	this.firstNameValue.setText(this.currentFirstName);
	    	// Unfocusable name fields still show their text but cannot be edited.
	    	this.firstNameValue.setFocusable(namesEditable);
	    	this.lastNameLabel.setText(this.translate(MessageKey.LASTNAME.getKey()));
	    	this.lastNameValue.setHint(this.lastNameLabel.getText());
	    	this.lastNameValue.setText(this.currentLastName);
	    	this.lastNameValue.setFocusable(namesEditable);
	    	if(this.isUserEdit){
		    	this.sexLabel.setText(this.translate(MessageKey.SEX_FORM_LBL.getKey()));
		    	this.sexHint.setText(this.translate(MessageKey.WHY_ASK_GENDER_TT.getKey()));
		    	this.femaleValue.setText(this.translate(MessageKey.SEX_F.getKey()));
		    	this.maleValue.setText(this.translate(MessageKey.SEX_M.getKey()));
	    		this.currentSex = this.userJson.getString(RequestKey.SEXE.getValue());
	    		this.maleValue.setChecked(false);
	    		this.femaleValue.setChecked(false);
	    		// Any sex value other than SEXE_M_CONFIRMED checks the female box, so exactly one
	    		// box starts checked.
	    		if(this.currentSex.equals(AppStrings.SEXE_M_CONFIRMED.getValue())){
	    			this.maleValue.setChecked(true);
	    		}else{
	    			this.femaleValue.setChecked(true);
	    		}
		    	
		    	this.passwordLabel.setText(this.translate(MessageKey.PASSWORD.getKey()));
		    	this.passwordValue.setHint(this.passwordLabel.getText());
		    	this.confirmLabel.setText(this.translate(MessageKey.PASSWORD_CONFIRM.getKey()));
		    	this.confirmValue.setHint(this.confirmLabel.getText());	    		
	    	}else{
	    		this.sexLabel.setVisibility(View.GONE);
	    		this.sexHint.setVisibility(View.GONE);
		    	this.femaleValue.setVisibility(View.GONE);
		    	this.maleValue.setVisibility(View.GONE);
				this.passwordLabel.setVisibility(View.GONE);
		    	this.passwordValue.setVisibility(View.GONE);
		    	this.confirmLabel.setVisibility(View.GONE);
		    	this.confirmValue.setVisibility(View.GONE);
	    	}
	    	this.emailLabel.setText(this.translate(MessageKey.EMAIL.getKey()));
	    	this.emailValue.setHint(this.emailLabel.getText());
	    	this.emailValue.setText(this.currentEmail);
	    	
	    	if(this.isAdmin){
	    		String statusText = MessageKey.STATUS.getKey();
	    		String activeText = MessageKey.ACTIVE.getKey();
	    		// For one's own profile the checkbox shows and edits organiser-only instead of
	    		// active, the same switch submitProfile makes when sending it.
	    		boolean checked = this.isActif;
	    		if(this.isUserEdit){
		    		statusText = MessageKey.MANAGER_STATUS.getKey();
		    		activeText = MessageKey.EXCLUDE_FROM_DRAW.getKey();
		    		checked = this.isOrganisateurSeul;
	    		}
	    		this.statusLabel.setText(this.translate(statusText));
	        	this.activeValue.setText(this.translate(activeText));
	        	this.activeValue.setChecked(checked);
	    		
		    	if(this.pige){
		    		// grise la checkbox et passe en non focusable
		    		this.activeValue.setFocusable(false);
		    		this.activeValue.setEnabled(false);
		    	}

	    	}else{
	    		this.statusLabel.setVisibility(View.GONE);
	    		this.activeValue.setVisibility(View.GONE);
	    	}
    		if(this.isUserEdit){
    			this.mailOnCommentLabel.setText(this.translate(MessageKey.NOTIFICATION_ON_COMMENT.getKey()));
    			this.mailOnCommentValue.setText(this.translate(MessageKey.SEND_MAIL_ON_COMMENT.getKey()));
	    		this.mailOnCommentValue.setChecked(this.sendMailOnComment);

    		}else{
	    		this.mailOnCommentLabel.setVisibility(View.GONE);
	    		this.mailOnCommentValue.setVisibility(View.GONE);
    		}
			
			// si admin
			if(this.isAdmin){
				// recuperer le nom de la personne sans pige si elle existe
		    	this.pigeLabel.setText(this.translate(MessageKey.PERSON_NOT_DRAW.getKey()));
		    	this.pigeValue.setText(this.translate(MessageKey.NOBODY.getKey()));
		    	
		    	// With an empty participants list the field stays the plain "nobody" text with no
		    	// click listener, so dialog 0 cannot be opened from it.
		    	if(this.participants.size() != 0){
		    		this.pigeValue.setClickable(true);
		    		this.pigeValue.setBackgroundResource(R.drawable.input_selector);
		    		this.pigeValue.setPadding(Utils.dpToPx(5), Utils.dpToPx(5), Utils.dpToPx(15), Utils.dpToPx(5));
		    		this.pigeValue.setGravity(Gravity.CENTER_VERTICAL);
		    		// A nonzero previous choice shows that member's name, found by id in
		    		// membersJson.
		    		if(this.previousNoDrawValue != 0){
		    			this.pigeValue.setText(Utils.findNameById(String.valueOf(this.previousNoDrawValue), this.membersJson));
			    	}
		    		this.pigeValue.setOnClickListener(new ProfileEditNoDrawClickListener(this));
				}
		    	// Once pige is set the field is disabled even when it was made clickable above,
		    	// and resource 0 removes its input background.
		    	if(this.pige){
		    		// grise la pige
		    		this.pigeValue.setFocusable(false);
		    		this.pigeValue.setEnabled(false);
		    		this.pigeValue.setBackgroundResource(0);
		    	}
	    	}else{
	    		this.pigeLabel.setVisibility(View.GONE);
	    		this.pigeValue.setVisibility(View.GONE);
	    	}
	    	
	    	//boutons
	    	this.saveButton.setFocusable(false);
	    	this.saveButton.setEnabled(false);
	    	this.saveButton.setTextColor(this.getResources().getColor(R.color.btn_default_disabled_text));
	    	this.saveButton.setText(this.translate(MessageKey.ENREGISTRER.getKey()));
	    	this.cancelButton.setText(R.string.constNo);
	    	
	    	//surveille les changements de valeur
	    	this.firstNameValue.addTextChangedListener(this.upd);
	    	this.lastNameValue.addTextChangedListener(this.upd);
	    	this.passwordValue.addTextChangedListener(this.upd);
	    	this.confirmValue.addTextChangedListener(this.upd);
	    	this.emailValue.addTextChangedListener(this.upd);
	    	this.activeValue.setOnClickListener(new ProfileEditStatusClickListener(this)); 
	    	this.mailOnCommentValue.setOnClickListener(new ProfileEditMailOnCommentClickListener(this)); 	
		}catch(Exception e){
			this.reportError(e);
		}
	}
	@Override
	public void onProgress(int dialogID) {
		// Id 0 posts the form, and id 99 calls the inherited login; any other id is ignored.
		switch(dialogID){
			case 0:
				this.submitProfile();
				break;
			case 99:
				// login again
				this.login();
				break;
		}
	}

}
