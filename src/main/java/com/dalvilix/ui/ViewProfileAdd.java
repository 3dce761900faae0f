/*
 * Shows a form for adding one participant to a group and sends it to the server. onCreate looks up
 * the views, reads the group name and a members JSON array from the intent extras, and then calls
 * onLoaded. onLoaded fills the labels and builds the participant list that the "not drawn" picker
 * uses. Listener classes in another package reach the private state through the static accessors:
 * noDrawId, selectedPosition and submitEnabled. submitUser posts the form through HttpPostTask.
 * The replies come back through onResult, onCode and onProgress, and each reply is shown as one of
 * the numbered dialogs built in onCreateDialog and filled in onPrepareDialog.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

import unnamed.ProfileAddBackListener;
import unnamed.ProfileAddAdapter;
import unnamed.ProfileAddCancelClickListener;
import unnamed.ProfileAddCancelFinishListener;
import unnamed.ProfileAddCloseListener;
import unnamed.ProfileAddConfirmListener;
import unnamed.ProfileAddDismissListener;
import unnamed.ProfileAddHideListener;
import unnamed.ProfileAddItemListener;
import unnamed.ProfileAddNoDrawClickListener;
import unnamed.ProfileAddSubmitListener;
import unnamed.ProfileAddSubmitListener.ProfileAddSubmitConfirmListener;
import unnamed.FieldTextWatcher;
import unnamed.CrashHandler;
import unnamed.HttpPostTask;
import unnamed.MemberItem;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

/**
 * Overrides the CustomActivity callbacks onResult, onCode, onProgress, onLoaded and onCleared. It
 * also relies on inherited state such as lastDialogId, returnCode, retryCount, prefs and locale.
 */
public class ViewProfileAdd extends CustomActivity {

private EditText lastNameField;

private EditText emailField;

private Button cancelButton;

/**
 * onLoaded replaces this list as a whole. onCreateDialog(8) hands the current instance to the
 * adapter, so the list must already be built when the picker is first created.
 */
public ArrayList<MemberItem> users = new ArrayList<MemberItem>();

private TextView notDrawnLabel;

private TextView titleView;

private EditText firstNameField;

/**
 * Parsed from membersJson in onLoaded and used only to build users.
 */
private JSONArray membersArray;

private String groupName;

/**
 * Index into users of the current choice. onPrepareDialog reads it for dialog 8 to decide whether
 * the list must scroll.
 */
private int selectedPosition;

private TextView subtitleView;

private TextView emailLabel;

/**
 * Stays false until enableSubmit runs. While it is false, the back key leaves without asking.
 */
private boolean submitEnabled;

private Button submitButton;

/**
 * Set only in onResult for server code 56, just before dialog 6 formats it into its message.
 */
private String otherGroupName;

private TextView noDrawValue;

private TextView lastNameLabel;

/**
 * The raw extra string. If it is null or not a JSON array, parsing fails inside onLoaded and the
 * error goes to reportError.
 */
private String membersJson;

private TextView firstNameLabel;

private ScrollView scrollView;

/**
 * Starts at 0, which matches the NOBODY text that onLoaded puts in noDrawValue. submitUser sends
 * it only when it is non-zero.
 */
private int noDrawId;

/**
 * A single watcher instance shared by the first name, last name and email fields. It is attached
 * only in onLoaded, after the fields have been found.
 */
TextWatcher fieldWatcher;

// Accessors used by the listener classes outside this package.
public static int setRetryCount(final ViewProfileAdd activity, final int count) {
        activity.retryCount = count;
        return activity.retryCount;
    }

public static EditText getFirstNameField(final ViewProfileAdd activity) {
        return activity.firstNameField;
    }

/**
 * The value set here is what submitUser later sends as NE_PAS_PIGER.
 */
public static int setNoDrawId(final ViewProfileAdd activity, final int noDrawId) {
        activity.noDrawId = noDrawId;
        return activity.noDrawId;
    }

public static EditText getLastNameField(final ViewProfileAdd activity) {
        return activity.lastNameField;
    }

/**
 * Stored so that the next onPrepareDialog for dialog 8 can bring this row into view.
 */
public static int setSelectedPosition(final ViewProfileAdd activity, final int selectedPosition) {
        activity.selectedPosition = selectedPosition;
        return activity.selectedPosition;
    }

public static EditText getEmailField(final ViewProfileAdd activity) {
        return activity.emailField;
    }

public static boolean isSubmitEnabled(final ViewProfileAdd activity) {
        return activity.submitEnabled;
    }

/**
 * Lets outside listeners run the private enableSubmit.
 */
public static void enableSubmit(final ViewProfileAdd activity) {
        activity.enableSubmit();
    }

public static void submitUser(final ViewProfileAdd activity) {
        activity.submitUser();
    }

public static TextView getNoDrawValue(final ViewProfileAdd activity) {
        return activity.noDrawValue;
    }

public static int getNoDrawId(final ViewProfileAdd activity) {
        return activity.noDrawId;
    }
    /**
     * Every view field starts out null. The views can only be looked up after setContentView in
     * onCreate, so nothing may touch them before then.
     */
    public ViewProfileAdd() {
        super();
        this.titleView = null;
        this.subtitleView = null;
        this.scrollView = null;
        this.firstNameLabel = null;
        this.firstNameField = null;
        this.lastNameLabel = null;
        this.lastNameField = null;
        this.emailLabel = null;
        this.emailField = null;
        this.notDrawnLabel = null;
        this.noDrawValue = null;
        this.submitButton = null;
        this.cancelButton = null;
        this.groupName = null;
        this.membersJson = null;
        this.membersArray = null;
        this.submitEnabled = false;
        this.noDrawId = 0;
        this.selectedPosition = 0;
        this.otherGroupName = null;
        // The watcher gets a reference to this activity here, but it is registered on the fields
        // only later, in onLoaded.
        this.fieldWatcher = new FieldTextWatcher(this);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_add_profile);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so CrashHandler then receives
        // uncaught exceptions from every thread, not only from this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        this.showAds();
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.subtitleView = (TextView)this.findViewById(R.id.subtitle);
        this.scrollView = (ScrollView)this.findViewById(R.id.mainScrollView);
        this.firstNameLabel = (TextView)this.findViewById(R.id.editFirstNameLabel);
        this.firstNameField = (EditText)this.findViewById(R.id.editFirstNameValue);
        this.lastNameLabel = (TextView)this.findViewById(R.id.editLastNameLabel);
        this.lastNameField = (EditText)this.findViewById(R.id.editLastNameValue);
        this.emailLabel = (TextView)this.findViewById(R.id.emailLabel);
        this.emailField = (EditText)this.findViewById(R.id.emailValue);
        this.notDrawnLabel = (TextView)this.findViewById(R.id.editViewPersonNoDrawLabel);
        this.noDrawValue = (TextView)this.findViewById(R.id.editViewPersonNoDrawValue);
        this.submitButton = (Button)this.findViewById(R.id.validateButton);
        this.cancelButton = (Button)this.findViewById(R.id.cancelButton);
        // getExtras returns null when the intent carries no extras, and the two getString calls
        // that follow need a bundle, so callers must always supply the group and the members.
        final Bundle bundle = this.getIntent().getExtras();
        this.groupName = bundle.getString(RequestKey.GROUP.getValue());
        this.membersJson = bundle.getString(RequestKey.MEMBERS.getValue());
        // Both name fields capitalise each word and turn off suggestions. The email field uses the
        // email variation without capitalisation.
        this.lastNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.firstNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.submitButton.setOnClickListener(new ProfileAddSubmitListener(this));
        this.cancelButton.setOnClickListener(new ProfileAddBackListener(this));
        // Runs last, because onLoaded dereferences every view found above.
        this.onLoaded();
    }

    /**
     * Works in one direction only. In the shown code, only onLoaded switches the button back off.
     * The enabled look comes from the ButtonActiveText style, while onLoaded sets the disabled
     * look through a plain text colour.
     */
    private void enableSubmit() {
        this.submitEnabled = true;
        this.submitButton.setFocusable(true);
        this.submitButton.setEnabled(true);
        this.submitButton.setTextAppearance(this.getApplicationContext(), R.style.ButtonActiveText);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Once the form has been edited, the first back press, with repeat count 0, opens confirm
        // dialog 3 and is consumed. Auto-repeats of a held key and presses made before any edit go
        // to the default handling.
        if (this.submitEnabled && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.showDialog(3);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        switch (id) {
            // The validation and result messages share the info layout, whose single OK button
            // just dismisses the dialog.
            case 0:
            case 1:
            case 2:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12: {
                dialog.setContentView(R.layout.info_dialog);
                ((Button)dialog.findViewById(R.id.validateButton)).setOnClickListener(new ProfileAddDismissListener(this, dialog));
                dialog.show();
                break;
            }
            // The "not drawn" picker lists users in a ListView. Picking a row or pressing cancel
            // is handled by the listeners attached below.
            case 8: {
                dialog.setContentView(R.layout.person_no_draw_select_popup);
                dialog.setCancelable(true);
                final ListView listView = (ListView)dialog.findViewById(R.id.personNoDrawList);
                listView.setAdapter(new ProfileAddAdapter(this, this, R.layout.person_no_draw_item, this.users));
                listView.setOnItemClickListener(new ProfileAddItemListener(this, dialog));
                ((Button)dialog.findViewById(R.id.cancelButton)).setOnClickListener(new ProfileAddCancelClickListener(this, dialog));
                dialog.show();
                break;
            }
            // Confirms leaving the screen with unsaved input.
            case 3: {
                dialog.setContentView(R.layout.confirm_dialog);
                ((Button)dialog.findViewById(R.id.validateButton)).setOnClickListener(new ProfileAddCancelFinishListener(this, dialog));
                ((Button)dialog.findViewById(R.id.cancelButton)).setOnClickListener(new ProfileAddCloseListener(this, dialog));
                dialog.show();
                break;
            }
            // Confirms the add request.
            case 4: {
                dialog.setContentView(R.layout.confirm_dialog);
                ((Button)dialog.findViewById(R.id.validateButton)).setOnClickListener(new ProfileAddSubmitConfirmListener(this, dialog));
                ((Button)dialog.findViewById(R.id.cancelButton)).setOnClickListener(new ProfileAddHideListener(this, dialog));
                dialog.show();
                break;
            }
            // The success message, whose OK uses a different listener from the plain info dialogs.
            case 5: {
                dialog.setContentView(R.layout.info_dialog);
                ((Button)dialog.findViewById(R.id.validateButton)).setOnClickListener(new ProfileAddConfirmListener(this, dialog));
                dialog.show();
                break;
            }
            default: {
                return this.displayDialog(dialog, id);
            }
        }
        return dialog;
    }

    @Override
    public void onPrepareDialog(final int id, final Dialog dialog) {
        // These ids are looked up on every dialog, whatever layout it uses.
        final TextView dialogTitle = (TextView)dialog.findViewById(R.id.confirmDialogText);
        final TextView dialogMessage = (TextView)dialog.findViewById(R.id.confirmDialogAdditionalText);
        final Button positive = (Button)dialog.findViewById(R.id.validateButton);
        final Button negative = (Button)dialog.findViewById(R.id.cancelButton);
        dialogTitle.setText(this.translate(MessageKey.AJOUTER_PARTICIPANT.getKey()));
        // The shared default button texts are set only after a null check, so a layout lacking one
        // of the buttons still passes. The case-specific lines below use positive and negative
        // without checking.
        if (positive != null) {
            positive.setText(R.string.OK);
        }
        if (negative != null) {
            negative.setText(R.string.say_cancel);
        }
        switch (id) {
            case 0: {
                dialogMessage.setText(this.translate(MessageKey.FIRSTNAME_REQUIRED.getKey()));
                break;
            }
            case 1: {
                dialogMessage.setText(this.translate(MessageKey.LASTNAME_REQUIRED.getKey()));
                break;
            }
            case 2: {
                dialogMessage.setText(this.translate(MessageKey.EMAIL_INVALID.getKey()));
                break;
            }
            case 3: {
                dialogMessage.setText(this.translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
                positive.setText(R.string.saveButton);
                break;
            }
            case 4: {
                dialogMessage.setText(this.translate(MessageKey.CONFIRM_ADD_USER.getKey()));
                positive.setText(R.string.saveButton);
                break;
            }
            case 5: {
                dialogMessage.setText(this.translate(MessageKey.USER_ADDED_WELL.getKey()));
                break;
            }
            case 6: {
                // Apostrophes are doubled because MessageFormat treats a single quote as a quoting
                // character. For example, "it's in {0}" becomes "it''s in {0}", and formatting
                // with "Family" gives "it's in Family" with the placeholder still replaced.
                dialogMessage.setText(MessageFormat.format(this.translate(MessageKey.SAME_USER_EXIST_IN_ANOTHER_GROUP.getKey()).replaceAll("'", "''"), new Object[] { this.otherGroupName }));
                break;
            }
            case 7: {
                dialogMessage.setText(this.translate(MessageKey.SAME_USER_EXIST_IN_GROUP.getKey()));
                break;
            }
            case 8: {
                negative.setText(R.string.constNo);
                final ListView listView = (ListView)dialog.findViewById(R.id.personNoDrawList);
                // Scroll only when the selected entry is not already visible
                if (listView.getFirstVisiblePosition() > this.selectedPosition || listView.getLastVisiblePosition() <= this.selectedPosition) {
                    // Example: with rows 3 to 9 visible, positions 2 and 12 scroll but 5 does not.
                    // Because the last visible row is tested with <=, position 9 also scrolls.
                    listView.smoothScrollToPosition(this.selectedPosition);
                    break;
                }
                break;
            }
            case 9: {
                dialogMessage.setText(this.translate(MessageKey.FIRSTNAME_ADMIN_LENGTH.getKey()));
                break;
            }
            case 10: {
                dialogMessage.setText(this.translate(MessageKey.NAME_ADMIN_LENGTH.getKey()));
                break;
            }
            case 11: {
                dialogMessage.setText(this.translate(MessageKey.FIRSTNAME_INVALID_CARACT.getKey()));
                break;
            }
            case 12: {
                dialogMessage.setText(this.translate(MessageKey.NOM_INVALID_CARACT.getKey()));
                break;
            }
            default: {
                // Ids this screen does not handle get their content from the inherited fillDialog.
                this.fillDialog(dialog, id);
                break;
            }
        }
    }

    private void submitUser() {
        // Setting lastDialogId to 0 makes onResult treat the coming reply as the answer to this
        // add request.
        this.lastDialogId = 0;
        this.requestInFlight = false;
        // The request is a flat list of name/value pairs: target URL, action, ADD operation,
        // locale, the trimmed first name, last name and email, the optional "not drawn" id, and
        // the session id.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
        params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), ServerOperation.USER_OPERATION.getValue()));
        params.add(new BasicNameValuePair(RequestKey.OPERATION.getValue(), RequestKey.ADD.getValue()));
        params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), this.locale));
        // Surrounding whitespace is trimmed, so "  Ann " is sent as "Ann".
        params.add(new BasicNameValuePair(RequestKey.PRENOM.getValue(), this.firstNameField.getText().toString().trim()));
        params.add(new BasicNameValuePair(RequestKey.NOM.getValue(), this.lastNameField.getText().toString().trim()));
        params.add(new BasicNameValuePair(RequestKey.EMAIL.getValue(), this.emailField.getText().toString().trim()));
        // NE_PAS_PIGER is sent only for a non-zero noDrawId. With 0 the parameter is left out
        // entirely.
        if (this.noDrawId != 0) {
            params.add(new BasicNameValuePair(RequestKey.NE_PAS_PIGER.getValue(), Integer.toString(this.noDrawId)));
        }
        // If no session id has been stored in prefs, the value of this pair is null.
        params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
        // The task receives this activity, the inherited requestCallback, prefs and the current
        // retryCount. The pairs are copied into an exactly sized array to serve as the varargs of
        // execute.
        new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(params.toArray(new NameValuePair[params.size()]));
    }

    @Override
    public void onResult(final Object obj) {
        final JSONObject jSonObj = (JSONObject)obj;
        switch (this.lastDialogId) {
            case 0: {
                // Server result codes: 55 = user already in this group, 56 = user in another group
                switch (this.returnCode) {
                    case 56: {
                        // Every branch of this switch shows its result dialog and returns, so
                        // control never falls through into case 92. The screen stays open under the
                        // dialog: dialog 5's OK returns RESULT_OK and closes it, and after 6 or 7
                        // the form can be corrected.
                        try {
                            // Starts from the translated INDETERMINE text, so dialog 6 still has a
                            // group name when the reply lacks OTHER_GROUP or reading it throws,
                            // since the JSONException is swallowed.
                            this.otherGroupName = this.translate(MessageKey.INDETERMINE.getKey());
                            if (jSonObj.has(RequestKey.OTHER_GROUP.getValue())) {
                                this.otherGroupName = jSonObj.getString(RequestKey.OTHER_GROUP.getValue());
                            }
                        }
                        catch (JSONException jse) {}
                        this.showDialog(6);
                        return;
                    }
                    case 55: {
                        this.showDialog(7);
                        return;
                    }
                    // Any code other than 55 or 56 counts as success and shows dialog 5.
                    default: {
                        this.showDialog(5);
                        return;
                    }
                }
            }
            case 92: {
                // When lastDialogId is 92, the result only closes the screen.
                this.finish();
            }
        }
    }

    @Override
    public void onCode(final int code) {
        // Builds the inline error text from the numeric code, after escaping apostrophes as for
        // dialog 6. MessageFormat prints numbers with grouping, so code 1234 shows as "1,234" in
        // an English locale, while 500 shows as "500". The text goes into the inherited errorText,
        // which dialog 92 presents.
        this.errorText = new StringBuilder().append(MessageFormat.format(this.getString(R.string.error_inline_code).replaceAll("'", "''"), new Object[] { code }));
        this.showDialog(92);
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onProgress(final int progress) {
        switch (progress) {
            case 0: {
                this.submitUser();
                break;
            }
            case 99: {
                this.login();
                break;
            }
        }
    }

    @Override
    public void onLoaded() {
        try {
            this.titleView.setVisibility(View.VISIBLE);
            this.subtitleView.setVisibility(View.VISIBLE);
            this.scrollView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.groupName);
            this.subtitleView.setText(this.translate(MessageKey.AJOUTER_PARTICIPANT.getKey()));
            this.membersArray = (JSONArray)new JSONTokener(this.membersJson).nextValue();
            // Returns the participants that can be picked as "not drawn"; 0 is passed through
            // unchanged.
            this.users = Utils.buildParticipantList(this.membersArray, 0);
            // A click listener and input styling are added only when at least one participant
            // exists. With an empty list, the value stays a plain, non-clickable label.
            if (this.users.size() != 0) {
                this.noDrawValue.setClickable(true);
                this.noDrawValue.setBackgroundResource(R.drawable.input_selector);
                // Leaves 5dp of padding on the left and 20dp on the right, converted to pixels.
                this.noDrawValue.setPadding(Utils.dpToPx(5), 0, Utils.dpToPx(20), 0);
                this.noDrawValue.setGravity(Gravity.CENTER_VERTICAL);
                this.noDrawValue.setOnClickListener(new ProfileAddNoDrawClickListener(this));
            }
            else {
                this.noDrawValue.setText(this.translate(MessageKey.NOBODY.getKey()));
            }
            this.firstNameLabel.setText(this.translate(MessageKey.FIRSTNAME.getKey()));
            this.lastNameLabel.setText(this.translate(MessageKey.LASTNAME.getKey()));
            this.emailLabel.setText(this.translate(MessageKey.EMAIL.getKey()));
            this.notDrawnLabel.setText(this.translate(MessageKey.PERSON_NOT_DRAW.getKey()));
            // This runs on both branches, so noDrawValue always starts with the NOBODY text,
            // matching noDrawId 0.
            this.noDrawValue.setText(this.translate(MessageKey.NOBODY.getKey()));
            // Each hint reuses the translated label text just set above, so hints and labels
            // always match.
            this.firstNameField.setHint(this.firstNameLabel.getText());
            this.lastNameField.setHint(this.lastNameLabel.getText());
            this.emailField.setHint(this.emailLabel.getText());
            this.firstNameField.addTextChangedListener(this.fieldWatcher);
            this.lastNameField.addTextChangedListener(this.fieldWatcher);
            this.emailField.addTextChangedListener(this.fieldWatcher);
            this.submitButton.setText(this.translate(MessageKey.ENREGISTRER.getKey()));
            this.cancelButton.setText(R.string.constNo);
            // Submit starts unfocusable, disabled and grey, and submitEnabled is cleared to match.
            // enableSubmit is the only shown way back to the active state.
            this.submitButton.setFocusable(false);
            this.submitButton.setEnabled(false);
            this.submitButton.setTextColor(this.getResources().getColor(R.color.btn_default_disabled_text));
            this.submitEnabled = false;
        }
        catch (Exception e) {
            this.reportError(e);
        }
    }
}
