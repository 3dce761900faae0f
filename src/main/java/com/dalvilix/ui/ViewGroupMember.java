/*
 * Edits one member of a group, chosen by index from a list of ThreeFieldRecord objects passed in
 * the intent. onCreate takes the list and the index, and onLoaded fills three fields from that
 * record while keeping save disabled until enableForm runs. Outside listener and watcher classes
 * reach the fields and actions through the static methods at the end. isDuplicate copies the field
 * text into the record and compares it with the other non-blank members. saveMember stores the
 * record under a key built from its index, merges that index into a stored index list, sets
 * RESULT_OK and finishes; because form text reaches the record only through isDuplicate,
 * isDuplicate must run before saveMember.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.MemberBackClickListener;
import unnamed.ThreeFieldRecord;
import unnamed.MemberDialogCancelListener;
import unnamed.MemberDialogDismissListener;
import unnamed.MemberDialogExitListener;
import unnamed.MemberSaveClickListener;
import unnamed.MemberTextWatcher;
import unnamed.MessageKey;
import unnamed.NumericStringComparator;
import unnamed.RequestKey;

/**
 * Dialog id 5 is the two-button prompt raised by Back, ids 0 to 4 and 6 to 9 are one-button
 * messages, and other ids go to the inherited dialog helpers.
 */
public class ViewGroupMember extends CustomActivity {
    
    private TextView titleView = null;
    private TextView firstNameLabel = null;
    private EditText firstNameField = null;
    private TextView lastNameLabel = null;
    private EditText lastNameField = null;
    private TextView emailLabel = null;
    private EditText emailField = null;   
    private Button saveButton = null;
    private Button cancelButton = null;
    
    /**
     * False until enableForm runs; it gates the Back-key confirmation, and the save button stays
     * disabled while it is false.
     */
    private boolean formEnabled = false;
    
    /**
     * Elements are read back as ThreeFieldRecord.
     */
    private ArrayList members = new ArrayList();
    /**
     * This is the element of members at memberIndex itself, so setters called on it also change
     * that list entry.
     */
    private ThreeFieldRecord member = null;
    /**
     * Zero-based position of member within members. It is also the suffix of the member's
     * preference key, and the title shows it plus one.
     */
    private int memberIndex = -1;
    
    /**
     * One watcher instance is shared by the three text fields and attached in onLoaded after they
     * are filled.
     */
    TextWatcher textWatcher = new MemberTextWatcher(ViewGroupMember.this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_view);
        
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        showAds();
        
        titleView = (TextView) findViewById(R.id.title);
        firstNameLabel = (TextView) findViewById(R.id.firstname_member_lbl);
        firstNameField = (EditText) findViewById(R.id.firstname_member_edt);
        lastNameLabel = (TextView) findViewById(R.id.lastname_member_lbl);
        lastNameField = (EditText) findViewById(R.id.lastname_member_edt);
        emailLabel = (TextView) findViewById(R.id.email_member_lbl);
        emailField = (EditText) findViewById(R.id.email_member_edt);
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // The intent's list replaces the empty one from the field initialiser; getInt yields 0
        // when the index extra is absent, which selects the first member.
        members = (ArrayList) getIntent().getSerializableExtra(RequestKey.NEW_MEMBERS.getValue());
        memberIndex = getIntent().getExtras().getInt(RequestKey.CTR_MEMBER.getValue());
        // The index must lie within the list's size, or get throws here before onLoaded runs.
        member = (ThreeFieldRecord) members.get(memberIndex);
        
        // The name fields capitalise each word; the email field uses the email variation and,
        // unlike the name fields, has no multi-line flag.
        firstNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        lastNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        
        saveButton.setOnClickListener(new MemberSaveClickListener(ViewGroupMember.this));
        cancelButton.setOnClickListener(new MemberBackClickListener(ViewGroupMember.this));
        
        onLoaded();
    }
    
    /**
     * Undoes the disabled save-button state that onLoaded sets, and turns on the Back confirmation
     * through formEnabled.
     */
    private void enableForm() {
        formEnabled = true;
        saveButton.setFocusable(true);
        saveButton.setEnabled(true);
        saveButton.setTextAppearance(getApplicationContext(), R.style.compte_bt_text_enabled);
    }
    
    /**
     * Une réponse à une touche. ici la touche 'retour' du téléphone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok = false;
        // With the form enabled, the first Back press (repeat count 0) shows dialog 5 and is
        // consumed; in any other case the superclass handles the key.
        if (formEnabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                showDialog(5);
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
        // The Activity's managed-dialog mechanism builds each id once through this method;
        // onPrepareDialog sets the text on every showing.
        Dialog dialog = new Dialog(ViewGroupMember.this, R.style.Theme_CustomDialog);

        switch (id) {
            // Errors
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:{
                dialog.setContentView(R.layout.alert_dialog_ok_only);
                // The single button in this layout carries the btn_save id and is wired to the
                // cancel listener.
                Button cancelButton = (Button) dialog.findViewById(R.id.btn_save);
                cancelButton.setOnClickListener(new MemberDialogCancelListener(ViewGroupMember.this, dialog));
                dialog.show();
                break;
            }
            case 5:{
                dialog.setContentView(R.layout.alert_dialog_ok_cancel);
                Button btnok = (Button) dialog.findViewById(R.id.btn_save);
                Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);
                // Ok goes to the exit listener and cancel to the dismiss listener.
                btnok.setOnClickListener(new MemberDialogExitListener(ViewGroupMember.this, dialog));
                btncancel.setOnClickListener(new MemberDialogDismissListener(ViewGroupMember.this, dialog));
                dialog.show();
                break;
            }
            default: {
                // Other ids come from the inherited displayDialog, whose result replaces the
                // dialog built above.
                dialog = displayDialog(dialog, id);                    
                break;
            }
        }
        return dialog;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        TextView txtTitle = (TextView) dialog.findViewById(R.id.alert_title);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.alert_msg);
        Button okButton = (Button) dialog.findViewById(R.id.btn_save);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);

        // Every dialog, including the leave confirmation 5, gets the error title.
        txtTitle.setText(Utils.getLocalString(R.string.Dialog_error));

        if (okButton != null) {
            okButton.setText(R.string.Dialog_ok);
        }
        // The default cancel label here is Dialog_confirm_not_ok, and case 5 changes only the ok
        // label, to Dialog_quit.
        if (cancelButton != null) {
            cancelButton.setText(R.string.Dialog_confirm_not_ok);
        }
        switch (id) {
            case 0: {
                txtMsg.setText(translate(MessageKey.FIRSTNAME_REQUIRED.getKey()));
                break;
            }
            case 1: {
                txtMsg.setText(translate(MessageKey.NAME_REQUIRED.getKey()));
                break;
            }
            case 2: {
                txtMsg.setText(translate(MessageKey.EMAIL_MEMBER_REQUIRED.getKey()));
                break;
            }
            case 3: {
                txtMsg.setText(translate(MessageKey.EMAIL_INVALID.getKey()));
                break;
            }
            case 4: {
                txtMsg.setText(translate(MessageKey.SAME_USER_TWICE.getKey()));
                break;
            }
            case 5: {
                okButton.setText(R.string.Dialog_quit);
                txtMsg.setText(translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
                break;
            }
            case 6:{
                txtMsg.setText(translate(MessageKey.FIRSTNAME_ADMIN_LENGTH.getKey()));
                break;
            }
            case 7:{
                txtMsg.setText(translate(MessageKey.NAME_ADMIN_LENGTH.getKey()));
                break;
            }
            case 8:{
                txtMsg.setText(translate(MessageKey.FIRSTNAME_INVALID_CARACT.getKey()));
                break;
            }
            case 9:{
                txtMsg.setText(translate(MessageKey.NOM_INVALID_CARACT.getKey()));
                break;
            }
            default: {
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
    
    private void saveMember() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(RequestKey.LST_CTR_MEMBER.getValue());
        // buildMemberIndexList reads prefs, not this editor, so it sees the list as last
        // committed. The new string is then written under the same key that the line above
        // removed.
        editor.putString(RequestKey.LST_CTR_MEMBER.getValue(), buildMemberIndexList(memberIndex));
        // The key is NEW_MEMBER's value followed by the index, so index 2 gives that prefix plus
        // "2". member is serialized as it stands, so the field text must already have been copied
        // in by checkDuplicate.
        editor.putString(RequestKey.NEW_MEMBER.getValue() + Integer.toString(memberIndex), member.serialize());
        // commit is synchronous, so a caller that reads the preferences after RESULT_OK sees both
        // keys.
        editor.commit();
        
        setResult(RESULT_OK);
        finish();
    }
    
    /**
     * Returns the stored index list with memberIndex included once. With no stored list, or a
     * blank one, the result is just the index, such as "3". Otherwise the list is split on STAB
     * with limit -1, which keeps empty trailing entries. An index already present returns the
     * stored string unchanged; a new one is appended, the array is sorted with
     * NumericStringComparator and rejoined with TAB. For example, stored entries 0 and 2 with
     * index 1 give three entries; with index 2, the stored string is returned as it is.
     */
    private String buildMemberIndexList(int memberIndex) {
        String lst_members = Integer.toString(memberIndex);
        // test if an index is already in the current list
        String tmp = prefs.getString(RequestKey.LST_CTR_MEMBER.getValue(), null);
        if (Utils.isNotBlank(tmp)) {
            String[] idx = tmp.split(AppStrings.STAB.getValue(), -1);
            // The check is an exact string match against each split entry.
            if (!Arrays.asList(idx).contains(lst_members)) {
                // The array grows by one slot, and the new index goes into the last position
                // before sorting.
                idx = Utils.resizeArray(idx, idx.length + 1);
                idx[idx.length -1] = lst_members;
                Arrays.sort(idx, new NumericStringComparator(this));
                lst_members = Utils.joinStrings(idx, AppStrings.TAB.getValue());
            } else {
                lst_members = tmp;
            }
        } else {
            return lst_members;
        }
        return lst_members;
    }
    
    /**
     * Copies the form text into member first, so the record holds the edited values whether or not
     * a duplicate is found, and saveMember relies on this. Blank entries are skipped, and so is
     * the entry at memberIndex, because it is member itself. Returns true at the first other
     * non-blank entry that equals member.
     */
    private boolean checkDuplicate() {
        member.setFirstName(firstNameField.getText().toString());
        member.setLastName(lastNameField.getText().toString());
        member.setNickname(emailField.getText().toString());
        // search for duplicates
        for (int i = 0; i < members.size(); i++) {
            if (!((ThreeFieldRecord) members.get(i)).isBlank()) {
                if ( (i != memberIndex) && ((ThreeFieldRecord) members.get(i)).equals(member)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public void onLoaded() {
        // An exception anywhere in this block is reported and skips the remaining steps, leaving
        // later setup such as the button state and the watchers undone.
        try {
            /* text label names */
            titleView.setText(translate(MessageKey.PARTICIPANT_COLUMN.getKey()) + " " + Integer.toString(memberIndex + 1));
            firstNameLabel.setText(translate(MessageKey.FIRSTNAME.getKey()));
            lastNameLabel.setText(translate(MessageKey.LASTNAME.getKey()));
            emailLabel.setText(translate(MessageKey.EMAIL.getKey()));

            /* text field hints */
            firstNameField.setHint(firstNameLabel.getText());
            lastNameField.setHint(lastNameLabel.getText());
            emailField.setHint(emailLabel.getText());
            
            // initialize the text boxes
            firstNameField.setText(member.getFirstName());
            lastNameField.setText(member.getLastName());
            emailField.setText(member.getNickname());

            /* buttons */
            saveButton.setFocusable(false);
            // Save starts disabled and grey; in this class, only enableForm makes it usable.
            saveButton.setEnabled(false);
            saveButton.setTextColor(getResources().getColor(R.color.btn_default_disabled_text));
            saveButton.setText(R.string.Dialog_ok);
            cancelButton.setText(R.string.Dialog_cancel);

            /* form checks */
            firstNameField.addTextChangedListener(textWatcher);
            // Attached after the fields are filled, so loading the record triggers no watcher
            // callbacks.
            lastNameField.addTextChangedListener(textWatcher);
            emailField.addTextChangedListener(textWatcher);
            
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * The accessors return the live views, so callers read and change what is on screen.
     */
    public static EditText getFirstNameField(ViewGroupMember activity) {
        return activity.firstNameField;
    }

    public static EditText getLastNameField(ViewGroupMember activity) {
        return activity.lastNameField;
    }

    public static EditText getEmailField(ViewGroupMember activity) {
        return activity.emailField;
    }

    /**
     * Besides checking, this writes the current field text into member.
     */
    public static boolean isDuplicate(ViewGroupMember activity) {
        return activity.checkDuplicate();
    }

    /**
     * saveMember never reads the fields itself, so the stored record reflects the text as of the
     * last isDuplicate call.
     */
    public static void saveMember(ViewGroupMember activity) {
        activity.saveMember();
    }

    public static boolean isFormEnabled(ViewGroupMember activity) {
        return activity.formEnabled;
    }

    /**
     * Gives outside classes a way to reach the private enableForm; repeated calls reapply the same
     * state.
     */
    public static void enableForm(ViewGroupMember activity) {
        activity.enableForm();
    }
}
