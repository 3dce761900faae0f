/*
 * Edits the group manager's details in a form. onCreate looks up the views and rebuilds a
 * SixFieldRecord from a string passed in the intent under RequestKey.GROUP_MANAGER, then onLoaded
 * fills the fields from that record. The save button stays disabled until enableForm runs, and
 * outside listener and watcher classes reach the fields, the sex value and the save path only
 * through the static methods at the end. Dialog ids 0 to 12 are built in onCreateDialog and given
 * their text in onPrepareDialog, with id 7 as the two-button prompt raised by Back. Saving writes
 * the record back to shared preferences under the same key, sets RESULT_OK and finishes.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.CrashHandler;
import unnamed.AppStrings;
import unnamed.SixFieldRecord;
import unnamed.ManagerBackClickListener;
import unnamed.ManagerDialogCancelListener;
import unnamed.ManagerDialogDismissListener;
import unnamed.ManagerDialogExitListener;
import unnamed.ManagerFemaleCheckListener;
import unnamed.ManagerMaleCheckListener;
import unnamed.ManagerSaveClickListener;
import unnamed.ManagerTextWatcher;
import unnamed.MessageKey;
import unnamed.RequestKey;

/**
 * Form activity for the group's manager: group name, first and last name, sex, email and password.
 * It reads a serialized SixFieldRecord from the intent and, on save, writes it to shared preferences
 * under the same key. Listener classes reach its private state only through the static methods at
 * the bottom.
 */
public class ViewGroupManager extends CustomActivity {
    
    /**
     * View references stay null until onCreate looks them up, so the methods that touch them,
     * including the static accessors, depend on onCreate having run first.
     */
    private TextView titleView = null;
    private TextView groupNameLabel = null;
    private EditText groupNameField = null;
    private TextView firstNameLabel = null;
    private EditText firstNameField = null;
    private TextView lastNameLabel = null;
    private EditText lastNameField = null;
    private TextView sexLabel = null;
    private TextView sexHintLabel = null;
    private CheckBox maleCheck = null;
    private CheckBox femaleCheck = null;   
    private TextView emailLabel = null;
    private EditText emailField = null;
    private TextView passwordLabel = null;
    private EditText passwordField = null;
    private TextView confirmLabel = null;
    private EditText confirmField = null;   
    private Button saveButton = null;
    private Button cancelButton = null;
    
    /**
     * False until enableForm runs. While false, the Back key goes straight to the superclass
     * instead of raising dialog 7, and the save button stays disabled.
     */
    private boolean formEnabled = false;
    
    /**
     * Current sex value for the record. onLoaded copies it from the record's note, the checkbox
     * listeners replace it through setSex, and saveForm writes it back as the note.
     */
    private String sex = null;
    /**
     * Record being edited. It is built once in onCreate and changed in place by saveForm just
     * before it is serialized.
     */
    private SixFieldRecord group = null;
    
    /**
     * One watcher instance is shared by all six text fields and holds a reference to this
     * activity.
     */
    TextWatcher textWatcher = new ManagerTextWatcher(ViewGroupManager.this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manager_view);
        
        // Installs the crash handler as the default for every thread in the process, not just for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        showAds();
        
        titleView = (TextView) findViewById(R.id.title);
        groupNameLabel = (TextView) findViewById(R.id.group_name_lbl);
        groupNameField = (EditText) findViewById(R.id.group_name_edt);
        firstNameLabel = (TextView) findViewById(R.id.firstname_lbl);
        firstNameField = (EditText) findViewById(R.id.firstname_edt);
        lastNameLabel = (TextView) findViewById(R.id.lastname_lbl);
        lastNameField = (EditText) findViewById(R.id.lastname_edt);
        sexLabel = (TextView) findViewById(R.id.form_sex);
        sexHintLabel = (TextView) findViewById(R.id.sexe_ionformation);
        maleCheck = (CheckBox) findViewById(R.id.male_chk);
        femaleCheck = (CheckBox) findViewById(R.id.female_chk);
        emailLabel = (TextView) findViewById(R.id.email_lbl);
        emailField = (EditText) findViewById(R.id.email_edt);
        passwordLabel = (TextView) findViewById(R.id.password_lbl);
        passwordField = (EditText) findViewById(R.id.password_edt);
        confirmLabel = (TextView) findViewById(R.id.confirmation_lbl);
        confirmField = (EditText) findViewById(R.id.confirmation_edt);
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // The record is parsed from the intent string here, before onLoaded runs, because onLoaded
        // fills every field from it.
        group = new SixFieldRecord(getIntent().getExtras().getString(RequestKey.GROUP_MANAGER.getValue()));
        
        // The group name capitalises sentences, while the two name fields below capitalise each
        // word; all six fields turn suggestions off.
        groupNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        firstNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        lastNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The email field is the only one without the multi-line flag; the two password fields use
        // the password variation, so typed characters are masked.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        confirmField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        
        saveButton.setOnClickListener(new ManagerSaveClickListener(ViewGroupManager.this));
        cancelButton.setOnClickListener(new ManagerBackClickListener(ViewGroupManager.this));
        maleCheck.setOnClickListener(new ManagerMaleCheckListener(ViewGroupManager.this));
        femaleCheck.setOnClickListener(new ManagerFemaleCheckListener(ViewGroupManager.this));
        
        // Must come after both the findViewById calls and the record parsing above, since it sets
        // labels on those views and fills them from group.
        onLoaded();
    }
    
    /**
     * Reverses the disabled state that onLoaded puts the save button in. It also sets formEnabled,
     * which turns on the Back-key confirmation; within this class, only the static enableForm
     * calls it.
     */
    private void enableForm() {
        formEnabled = true;
        saveButton.setFocusable(true);
        saveButton.setEnabled(true);
        // Applies the enabled text style, replacing the disabled colour set in onLoaded.
        saveButton.setTextAppearance(getApplicationContext(), R.style.compte_bt_text_enabled);
    }
    
    /**
     * Une réponse à une touche. ici la touche 'retour' du téléphone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok = false;
        // Only once enableForm has run does Back ask for confirmation; before that, the key falls
        // through to the superclass and is handled normally.
        if (formEnabled) {
            // A repeat count of 0 limits this to the first press event, so holding Back down
            // triggers dialog 7 only once.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                showDialog(7);
                // Returning true consumes the key, so this press does not also reach the
                // superclass.
                ok = true;
            }
        }
        if (!ok) {
            // If it wasn't the Back key or if there's something else we want
            // to do in addition to exiting, then do it
            ok = super.onKeyDown(keyCode, event);
        }
        return ok;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // DIALOG STUFF
    ////////////////////////////////////////////////////////////////////////////
    @Override
    protected Dialog onCreateDialog(int id) {
        // A fresh themed dialog is built per id; Activity caches managed dialogs by id, so this
        // runs once per id, while onPrepareDialog supplies the text each time a dialog is shown.
        Dialog dialog = new Dialog(ViewGroupManager.this, R.style.Theme_CustomDialog);

        // Ids 0 to 6 and 8 to 12 get the one-button layout and id 7 gets the two-button layout;
        // any other id goes to the inherited displayDialog.
        switch (id) {
            // Errors
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:{
                dialog.setContentView(R.layout.alert_dialog_ok_only);
                // In the one-button layout, the only button looked up carries the btn_save id, and
                // it is wired to the cancel listener.
                Button cancelButton = (Button) dialog.findViewById(R.id.btn_save);
                cancelButton.setOnClickListener(new ManagerDialogCancelListener(ViewGroupManager.this, dialog));
                dialog.show();
                break;
            }
            case 7:{
                dialog.setContentView(R.layout.alert_dialog_ok_cancel);
                Button btnok = (Button) dialog.findViewById(R.id.btn_save);
                Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);
                // The ok button goes to the exit listener and the cancel button to the dismiss
                // listener; onPrepareDialog relabels them with Dialog_quit and
                // Dialog_confirm_not_ok.
                btnok.setOnClickListener(new ManagerDialogExitListener(ViewGroupManager.this, dialog));
                btncancel.setOnClickListener(new ManagerDialogDismissListener(ViewGroupManager.this, dialog));
                dialog.show();
                break;
            }
            default: {
                // The result of the inherited displayDialog replaces the dialog built above for
                // unknown ids.
                dialog = displayDialog(dialog, id);                    
                break;
            }
        }
        return dialog;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Views are looked up by id on each showing, so the same code serves both the one-button
        // and the two-button layout.
        TextView txtTitle = (TextView) dialog.findViewById(R.id.alert_title);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.alert_msg);
        Button okButton = (Button) dialog.findViewById(R.id.btn_save);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);

        // Every dialog gets the error title, including the leave-confirmation dialog 7.
        txtTitle.setText(Utils.getLocalString(R.string.Dialog_error));

        // The null checks let one code path serve a layout that lacks one of the buttons; these
        // default labels are overridden only for id 7.
        if (okButton != null) {
            okButton.setText(R.string.Dialog_ok);
        }
        if (cancelButton != null) {
            cancelButton.setText(R.string.Dialog_cancel);
        }
        switch (id) {
            case 0: {
                txtMsg.setText(translate(MessageKey.GROUP_NAME_REQUIRED.getKey()));
                break;
            }
            case 1: {
                txtMsg.setText(translate(MessageKey.FIRSTNAME_ADMIN_REQUIRED.getKey()));
                break;
            }
            case 2: {
                txtMsg.setText(translate(MessageKey.NAME_ADMIN_REQUIRED.getKey()));
                break;
            }
            case 3: {
                txtMsg.setText(translate(MessageKey.EMAIL_ADMIN_REQUIRED.getKey()));
                break;
            }
            case 4: {
                txtMsg.setText(translate(MessageKey.EMAIL_ADMIN_INVALID.getKey()));
                break;
            }
            case 5: {
                txtMsg.setText(translate(MessageKey.PASSWORD_REQUIRED.getKey()));
                break;
            }
            case 6: {
                txtMsg.setText(translate(MessageKey.PASSWORD_CONFIRM_NOT.getKey()));
                break;
            }
            // Both buttons exist for id 7, because onCreateDialog already attached listeners to
            // them in the two-button layout.
            case 7: {
                okButton.setText(R.string.Dialog_quit);
                cancelButton.setText(R.string.Dialog_confirm_not_ok);
                txtMsg.setText(translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
                break;
            }
            case 8:{
                txtMsg.setText(translate(MessageKey.CONFIRM_SEX_MESSAGE.getKey()));
                break;
            }
            case 9:{
                txtMsg.setText(translate(MessageKey.FIRSTNAME_LENGTH.getKey()));
                break;
            }
            case 10:{
                txtMsg.setText(translate(MessageKey.FIRSTNAME_SELF_INVALID_CARACT.getKey()));
                break;
            }
            case 11:{
                txtMsg.setText(translate(MessageKey.NAME_LENGTH.getKey()));
                break;
            }
            case 12:{
                txtMsg.setText(translate(MessageKey.NOM_SELF_INVALID_CARACT.getKey()));
                break;
            }
            default: {
                // Ids not handled here are filled by the inherited fillDialog, mirroring the
                // displayDialog fallback in onCreateDialog.
                fillDialog(dialog, id);                    
                break;
            }
        }
    }
    
    /**
     * Overrides that do nothing on this screen.
     */
    @Override
    public void onResult(Object data) {
    }
    
    @Override
    public void onCleared() {
    }
    
    @Override
    public void onProgress(int total) {
    }
    
    @Override
    public void onCode(int code) {
    }
    
    /**
     * Copies every field into group and persists it. The checked crypto exceptions propagate from
     * the SixFieldRecord calls. On any of them, commit is never reached and the activity stays open.
     */
    private void saveForm() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        /* parse string info */
        group.setCode(groupNameField.getText().toString());
        group.setFirstName(firstNameField.getText().toString());
        group.setLastName(lastNameField.getText().toString());
        group.setNote(sex);
        group.setEmail(emailField.getText().toString());
        group.setSecret(passwordField.getText().toString());
        
        // Uses the inherited prefs. The key below is the same RequestKey used for the intent
        // extra, so the new string replaces any value already stored there.
        SharedPreferences.Editor editor = prefs.edit();
        
        editor.putString(RequestKey.GROUP_MANAGER.getValue(), group.serialize(true));
        // commit writes synchronously before the result is set, so anything reading these
        // preferences after this activity finishes sees the new record.
        editor.commit();
        
        // RESULT_OK tells the launching activity that a save took place.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoaded() {
        // Any exception in this block is passed to reportError and skips every remaining step, so
        // an early failure leaves later labels, the button state and the text watchers unset.
        try {
            /* text label names */
            titleView.setText(translate(MessageKey.GROUP_MANAGER.getKey()));
            // Labels are set before the hints below because each hint copies its label's
            // translated text.
            groupNameLabel.setText(translate(MessageKey.GROUP_NAME.getKey()));
            firstNameLabel.setText(translate(MessageKey.FIRSTNAME.getKey()));
            lastNameLabel.setText(translate(MessageKey.LASTNAME.getKey()));
            sexLabel.setText(translate(MessageKey.SEX_FORM_LBL.getKey()));
            sexHintLabel.setText(translate(MessageKey.WHY_ASK_GENDER_TT.getKey()));
            emailLabel.setText(translate(MessageKey.EMAIL.getKey()));
            passwordLabel.setText(translate(MessageKey.PASSWORD.getKey()));
            confirmLabel.setText(translate(MessageKey.PASSWORD_CONFIRM.getKey()));

            /* text field hints */
            groupNameField.setHint(groupNameLabel.getText());
            firstNameField.setHint(firstNameLabel.getText());
            lastNameField.setHint(lastNameLabel.getText());
            emailField.setHint(emailLabel.getText());
            passwordField.setHint(passwordLabel.getText());
            confirmField.setHint(confirmLabel.getText());
            
            // initialize the text boxes
            groupNameField.setText(group.getCode());
            firstNameField.setText(group.getFirstName());
            lastNameField.setText(group.getLastName());
            emailField.setText(group.getEmail());
            passwordField.setText(group.getSecret());
            // The confirmation field is filled with the same stored secret, so an untouched form
            // has a matching password and confirmation.
            confirmField.setText(group.getSecret());

            /* checkbox */
            femaleCheck.setText(translate(MessageKey.SEX_F.getKey()));
            maleCheck.setText(translate(MessageKey.SEX_M.getKey()));
            
            /* gender */
            sex = group.getNote();
            // Both boxes are cleared first, and then at most one is checked. A note that matches
            // neither confirmed value leaves both unchecked, and a null note makes equals throw
            // into the catch below.
            maleCheck.setChecked(false);
            femaleCheck.setChecked(false);
            if (sex.equals(AppStrings.SEXE_F_CONFIRMED.getValue())) {
                femaleCheck.setChecked(true);
            } else if (sex.equals(AppStrings.SEXE_M_CONFIRMED.getValue())) {
                maleCheck.setChecked(true);
            }

            /* buttons */
            saveButton.setFocusable(false);
            // The save button starts unfocusable, disabled and grey; in this class, only
            // enableForm turns it back on.
            saveButton.setEnabled(false);
            saveButton.setTextColor(getResources().getColor(R.color.btn_default_disabled_text));
            saveButton.setText(R.string.Dialog_ok);
            cancelButton.setText(R.string.Dialog_cancel);

            /* form checks */
            groupNameField.addTextChangedListener(textWatcher);
            // The watcher is attached only after the setText calls above, so filling the form from
            // the record triggers no watcher callbacks.
            firstNameField.addTextChangedListener(textWatcher);
            lastNameField.addTextChangedListener(textWatcher);
            emailField.addTextChangedListener(textWatcher);
            passwordField.addTextChangedListener(textWatcher);
            confirmField.addTextChangedListener(textWatcher);
            
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * The accessors return the live views held by the activity, so changes a caller makes appear
     * on screen.
     */
    public static EditText getGroupNameField(ViewGroupManager activity) {
        return activity.groupNameField;
    }

    /**
     * Assigns and returns the new value; saveForm later stores whichever value was set last.
     */
    public static String setSex(ViewGroupManager activity, String sex) {
        return activity.sex = sex;
    }

    public static EditText getFirstNameField(ViewGroupManager activity) {
        return activity.firstNameField;
    }

    public static EditText getLastNameField(ViewGroupManager activity) {
        return activity.lastNameField;
    }

    public static CheckBox getMaleCheck(ViewGroupManager activity) {
        return activity.maleCheck;
    }

    public static CheckBox getFemaleCheck(ViewGroupManager activity) {
        return activity.femaleCheck;
    }

    public static EditText getEmailField(ViewGroupManager activity) {
        return activity.emailField;
    }

    public static EditText getPasswordField(ViewGroupManager activity) {
        return activity.passwordField;
    }

    public static EditText getConfirmField(ViewGroupManager activity) {
        return activity.confirmField;
    }

    /**
     * Entry point for the save listener; see saveForm() for what is persisted.
     */
    public static void saveForm(ViewGroupManager activity)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        activity.saveForm();
    }

    /**
     * Reads the same flag that decides whether Back asks for confirmation.
     */
    public static boolean isFormEnabled(ViewGroupManager activity) {
        return activity.formEnabled;
    }

    /**
     * Gives outside classes a way to reach the private enableForm; a repeated call just reapplies
     * the same settings.
     */
    public static void enableForm(ViewGroupManager activity) {
        activity.enableForm();
    }
}
