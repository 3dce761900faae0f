/*
 * Runs the login screen: it shows translated labels, sends the user's credentials, and opens the
 * main view once login succeeds. onCreate looks up the widgets, attaches click listeners and calls
 * loadLanguages. loadLanguages either posts a language-list request, whose reply reaches onResult
 * with lastDialogId 97, or calls onLoaded at once to fill the texts and show the layout.
 * triggerLogin posts the credentials through responseHandler rather than through onResult.
 * Numbered dialogs are built in onCreateDialog and given their texts in onPrepareDialog, and
 * public static accessors let code outside the class read and set the private fields.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.DalviLix;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.HttpPostTask;
import unnamed.LoginClickListener;
import unnamed.MessageKey;
import unnamed.ResponseListener;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.ViewLoginCancelResetListener;
import unnamed.ViewLoginNewGroupListener;
import unnamed.ViewLoginConfirmListener;
import unnamed.ViewLoginDialogCancelListener;
import unnamed.ViewLoginDialogCancelReloadListener;
import unnamed.ViewLoginDialogCancelShowListener;
import unnamed.ViewLoginDialogCloseListener;
import unnamed.ViewLoginDialogDismissListener;
import unnamed.ViewLoginDialogExitListener;
import unnamed.ViewLoginHeightListener;
import unnamed.ViewLoginLanguageSelectListener;
import unnamed.ViewLoginLostPasswordListener;
import unnamed.ViewLoginServiceHandler;
import unnamed.ViewLoginAboutListener;
import unnamed.ViewLoginSubmitListener;

/**
 * Represents the view to log in to the application.
 */
public class ViewLogin extends CustomActivity
{

    /** Contains the text of the first name label textview. */
    private TextView firstNameLabel = null;

    /** Contains the text of the e-mail label textview. */
    private TextView emailLabel = null;

    /** Contains the text of the password label textview. */
    private TextView passwordLabel = null;

    /** Contains the e-mail edit text field. */
    private EditText emailField = null;

    /** Contains the first name edit text field. */
    private EditText firstNameField = null;

    /** Contains the password edit text field. */
    private EditText passwordField = null;

    /** Contains the login button to access the application functionalities. */
    private Button loginButton = null;

    /** Contains the button to display information about the application. */
    private Button aboutButton = null;

    /** Contains the button to register as a new user. */
    private Button createAccountButton = null;

    /** Contains the button to display the reminder of the password for a user. */
    private Button lostPasswordButton = null;

    /** Contains the list of languages available to the application. */
    private CharSequence[][] languages = null;

    /** Contains the login controls, hidden until the languages are loaded. */
    private RelativeLayout loginLayout = null;

    /**
     * Assigned only through setSuggestionDialog and cancelled by onProgress(93), which does not
     * check it for null.
     */
    private Dialog suggestionDialog = null;

    /**
     * Written and read only through setSuggestionText and getSuggestionText; no other member uses
     * it.
     */
    private String suggestionText = null;

    /** Indicates whether the first name field is displayed and sent with the login. */
    private boolean isRegistering = false;

    /** Handles the responses from the server to the login request. */
    ResponseListener responseHandler = new ViewLoginServiceHandler(this);

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.login);

        // Becomes the default handler for uncaught exceptions on every thread of the process,
        // replacing any earlier default. Uncaught exceptions from the rest of setup go to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        showAds();

        /* Initialize the user interface elements. */
        this.firstNameLabel = (TextView) this.findViewById(R.id.labelFirstName);
        this.emailLabel = (TextView) this.findViewById(R.id.labelEmail);
        this.passwordLabel = (TextView) this.findViewById(R.id.labelPassword);
        this.emailField = (EditText) this.findViewById(R.id.textEmail);
        this.firstNameField = (EditText) this.findViewById(R.id.textFirstName);
        this.passwordField = (EditText) this.findViewById(R.id.textPassword);
        this.loginButton = (Button) this.findViewById(R.id.buttonLogin);
        this.aboutButton = (Button) this.findViewById(R.id.buttonAbout);
        this.createAccountButton = (Button) this
                .findViewById(R.id.buttonRegister);
        this.lostPasswordButton = (Button) this.findViewById(R.id.buttonLost);
        this.loginLayout = (RelativeLayout) this.findViewById(R.id.loginLayout);

        /* Initial state. */
        this.loginButton.setOnClickListener(new LoginClickListener(this));
        this.aboutButton.setOnClickListener(new ViewLoginAboutListener(
                this));
        this.createAccountButton.setOnClickListener(new ViewLoginNewGroupListener(
                this));
        this.lostPasswordButton.setOnClickListener(new ViewLoginLostPasswordListener(
                this));

        // Each HttpPostTask built here receives this count. onResult resets it to 0 before
        // fetchLanguage, and setRetryCount lets other code change it.
        this.retryCount = 0;

        // Called last because loadLanguages may call onLoaded directly, which uses every label,
        // field and button looked up above. Calling it earlier would throw a NullPointerException.
        this.loadLanguages();
    }

    /**
     * Loads the available languages when none are known yet, otherwise displays the login controls.
     */
    private void loadLanguages()
    {
        // An empty first row means the language table has not been loaded yet. getLanguages() must
        // return at least one row, or this index throws. The table counts as loaded only once a
        // language's texts are in, which saves the locale.
        if (DalviLix.translator.getLanguages()[0].length == 0
                || !this.prefs.contains(AppStrings.LOCALE.getValue()))
        {
            // The layout stays hidden so no untranslated control can be used. onLoaded makes it
            // visible again once the texts are set.
            this.loginLayout.setVisibility(View.INVISIBLE);

            // onResult switches on lastDialogId, so 97 must be set before the task runs. Otherwise
            // the language reply would be routed to another case or ignored.
            this.lastDialogId = 97;
            // The flag is cleared before each request is posted, the same as in triggerLogin.
            this.requestInFlight = false;

            /* Get the available languages for the application. */
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();

            postParams.add(new BasicNameValuePair(RequestKey.URL.getValue(),
                    ServerUrls.getPublicUrl()));
            postParams.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
                    ServerOperation.GET_AVAIL_LANG.getValue()));

            // This reply goes through the inherited requestCallback and reaches onResult. The
            // login request below uses responseHandler instead.
            new HttpPostTask(this, this.requestCallback, this.prefs,
                    this.retryCount).execute(postParams
                    .toArray(new NameValuePair[postParams.size()]));
        }
        else
        {
            // Both the language table and a saved locale exist, so no request is sent and the
            // texts are filled straight away.
            this.onLoaded();
        }
    }

    /**
     * Logs in the user to the application.
     */
    private void triggerLogin()
    {
        this.requestInFlight = false;

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();

        // Unlike the language request, this one goes to the index URL with the LOGIN action.
        postParams.add(new BasicNameValuePair(RequestKey.URL.getValue(),
                ServerUrls.getIndexUrl()));
        postParams.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
                ServerOperation.LOGIN.getValue()));
        // The e-mail and first name are trimmed, but the password is sent exactly as typed, so
        // leading or trailing spaces count as part of it.
        postParams.add(new BasicNameValuePair(RequestKey.EMAIL.getValue(),
                this.emailField.getText().toString().trim()));

        // The first name is sent only in registration mode, which matches the first-name row that
        // onLoaded shows only in that mode.
        if (this.isRegistering)
        {
            postParams.add(new BasicNameValuePair(RequestKey.PRENOM.getValue(),
                    this.firstNameField.getText().toString().trim()));
        }

        postParams.add(new BasicNameValuePair(RequestKey.PASSWORD.getValue(),
                this.passwordField.getText().toString()));
        // locale can be changed through setLanguageCode before the login is sent.
        postParams.add(new BasicNameValuePair(RequestKey.LOC.getValue(),
                this.locale));

        // The reply goes to responseHandler instead of requestCallback, so onResult never sees the
        // login result.
        new HttpPostTask(this, this.responseHandler, this.prefs, this.retryCount)
                .execute(postParams.toArray(new NameValuePair[postParams.size()]));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only result code 2 is handled. Any other result leaves the login view open and does
        // nothing else.
        switch (resultCode)
        {
            // finish runs after ViewMain starts, so the login view is removed from the back stack
            // and Back from the main view does not return here.
            case 2:
                /* Logged in the application, close the login view. */
                this.startActivity(new Intent(this.getApplicationContext(),
                        ViewMain.class));

                /* Close the current activity. */
                this.finish();
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        boolean handled = false;

        // Only the first Back event closes the view. Auto-repeated Back events and all other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            /* Close the view. */
            this.finish();
            handled = true;
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Ids 0 to 6, 90, 97 and 98 get a layout and listeners here. Each of these cases calls show
     * itself, and any other id is handed to the inherited displayDialog.
     */
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog dialog = new Dialog(this, R.style.Dialog);

        // Only the suggestion form is passed to bindDialog, and that call happens before its
        // content view is set in case 98.
        if (id == 98)
        {
            /* Initialize the base dialog with the common UI components. */
            this.bindDialog(dialog, id);
        }

        switch (id)
        {
            case 0:
                dialog.setContentView(R.layout.language);
                // The dialog cannot be cancelled, so Back does not dismiss it. The only ways out
                // are picking a language or pressing the close button.
                dialog.setCancelable(false);

                final View listView = dialog.findViewById(R.id.viewList);

                /* Fill the list view with the available languages. */
                ((ListView) listView)
                        .setAdapter(new ArrayAdapter<CharSequence>(this,
                                R.layout.item, this.languages[0]));

                ((ListView) listView)
                        .setOnItemClickListener(new ViewLoginLanguageSelectListener(
                                this, dialog));
                dialog.findViewById(R.id.buttonClose).setOnClickListener(
                        new ViewLoginDialogExitListener(this, dialog));

                dialog.show();
                break;

            case 1:
                dialog.setContentView(R.layout.message1);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLoginDialogCloseListener(this, dialog));
                dialog.show();
                break;

            case 2:
            // Ids 2 to 5 share the layout and listener; only the message text set in
            // onPrepareDialog differs.
            case 3:
            case 4:
            case 5:
                dialog.setContentView(R.layout.message1);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLoginDialogDismissListener(this, dialog));
                dialog.show();
                break;

            case 6:
                dialog.setContentView(R.layout.message1);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLoginDialogCancelReloadListener(this, dialog));
                dialog.show();
                break;

            case 90:
                // Two-button layout; onPrepareDialog relabels its buttons yes and no.
                dialog.setContentView(R.layout.message2);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLoginCancelResetListener(this, dialog));
                dialog.findViewById(R.id.buttonClose).setOnClickListener(
                        new ViewLoginDialogCancelListener(this, dialog));

                dialog.show();
                break;

            // The number 97 also marks the language request in lastDialogId and, as a progress
            // operation, reruns loadLanguages. These uses are separate and must change together.
            case 97:
                dialog.setContentView(R.layout.message1);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLoginDialogCancelShowListener(this, dialog));

                dialog.show();
                break;

            case 98:
                dialog.setContentView(R.layout.suggestion);

                final EditText questionDetail = (EditText) dialog
                        .findViewById(R.id.textQuestionDetail);
                final ScrollView scroll = (ScrollView) dialog
                        .findViewById(R.id.scrollSuggestion);

                // The layout listener receives the dialog, the scroll view and the text field, and
                // is called after each layout pass of the scroll view.
                scroll.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewLoginHeightListener(this, dialog, scroll,
                                questionDetail));

                // Multi-line free-text entry that capitalises sentences and shows no suggestions.
                questionDetail
                        .setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
                                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                questionDetail.addTextChangedListener(this.textWatcher);
                // This is the flag that isTextTyped and setTextTyped access; it starts false each
                // time the form is built.
                this.dialogShowing = false;

                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLoginSubmitListener(this, dialog,
                                questionDetail));
                ((Button) dialog.findViewById(R.id.buttonClose))
                        .setOnClickListener(new ViewLoginConfirmListener(this,
                                dialog));

                dialog.show();
                break;

            default:
                // The dialog returned by displayDialog replaces the one created above, and that is
                // the one returned.
                dialog = this.displayDialog(dialog, id);
                break;
        }

        return dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    public void onPrepareDialog(final int id, final Dialog dialog)
    {
        final TextView header = (TextView) dialog.findViewById(R.id.textHeader);
        final TextView messageView = (TextView) dialog
                .findViewById(R.id.textMessage);
        final Button cancelButton = (Button) dialog
                .findViewById(R.id.buttonClose);
        final Button okButton = (Button) dialog.findViewById(R.id.buttonOK);

        // header is not null-checked, so every layout shown here, including the language list,
        // must contain textHeader.
        header.setText(Utils.getLocalString(R.string.login_title));

        // The button texts are reset to their defaults on every preparation because a managed
        // dialog is reused across showDialog calls. Case 90 then overrides them.
        if (okButton != null)
        {
            okButton.setText(R.string.ok_txt);
        }

        if (cancelButton != null)
        {
            cancelButton.setText(R.string.close_txt);
        }

        switch (id)
        {
            case 0:
                // The language dialog's content comes from its list adapter, so only the header is
                // set.
                break;

            case 1:
                messageView.setText(this
                        .translate(MessageKey.USER_PASS_ERROR.getKey()));
                break;

            case 2:
                messageView.setText(this
                        .translate(MessageKey.EMAIL_MEMBER_REQUIRED.getKey()));
                break;

            case 3:
                messageView.setText(this
                        .translate(MessageKey.EMAIL_INVALID.getKey()));
                break;

            case 4:
                messageView.setText(this
                        .translate(MessageKey.FIRSTNAME_REQUIRED.getKey()));
                break;

            case 5:
                messageView.setText(this
                        .translate(MessageKey.PASSWORD_REQUIRED.getKey()));
                break;

            case 6:
                messageView.setText(this
                        .translate(MessageKey.MANY_FOUND.getKey()));
                break;

            case 90:
                // Neither button is null-checked here, so the message2 layout must contain both.
                okButton.setText(R.string.yes_txt);
                cancelButton.setText(R.string.no_txt);
                messageView.setText(this
                        .translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
                break;

            case 97:
                messageView.setText(this
                        .translate(MessageKey.SEND_MAIL_EMPTY.getKey()));
                break;

            case 98:
                messageView.setText(this
                        .translate(MessageKey.QUESTION_SUGGESTION_DETAIL
                                .getKey()));
                final EditText questionDetail = (EditText) dialog
                        .findViewById(R.id.textQuestionDetail);
                // setText notifies the attached TextWatcher. Resetting the flag after it means the
                // flag ends false whatever the watcher did on that change.
                questionDetail.setText(null);
                this.dialogShowing = false;
                break;

            default:
                // Ids not handled here are filled by the inherited fillDialog, which pairs with
                // displayDialog in onCreateDialog.
                this.fillDialog(dialog, id);
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dalvilix.CustomActivity#onResult(java.lang.Object)
     */
    @Override
    public void onResult(final Object result)
    {
        JSONObject obj = null;

        // Routing depends on lastDialogId, not on the result's content. Ids other than 92, 93 and
        // 97 are ignored.
        switch (this.lastDialogId)
        {
            // 92 is the id of the error dialog that onCode shows.
            case 92:
                /* Close the view. */
                this.finish();
                break;

            case 93:
                /* The question or suggestion was sent: close its dialog. */
                this.onProgress(93);
                // onProgress(93) cancels suggestionDialog.
                break;

            case 97:
                try
                {
                    // A result that is not a JSONObject fails this cast; the catch below reports
                    // it.
                    obj = (JSONObject) result;

                    // A reply without the LANGUE object throws a JSONException, which the catch
                    // below reports.
                    DalviLix.translator.loadLanguages(obj
                            .getJSONObject(RequestKey.LANGUE.getValue()));

                    // The device language code, such as "fr", is tried first. If the translator
                    // cannot select it, the picker dialog 0 is shown; otherwise that language's
                    // texts are fetched straight away.
                    if (!DalviLix.translator.selectLanguage(Locale.getDefault()
                            .getLanguage()))
                    {
                        this.languages = DalviLix.translator.getLanguages();

                        this.showDialog(0);
                    }
                    else
                    {
                        // The count restarts at 0 so the language fetch starts as a fresh request.
                        this.retryCount = 0;

                        this.fetchLanguage();
                    }
                }
                catch (Exception e)
                {
                    this.reportError(e);
                }
                break;
        }
    }

    @Override
    public void onCode(final int code)
    {
        // MessageFormat treats a single quote as a quoting character, so each one is doubled
        // first. For example, "l'erreur {0}" becomes "l''erreur {0}" and formats with code 500 as
        // "l'erreur 500"; without doubling, the apostrophe would vanish and quote out the
        // placeholder.
        this.errorText = new StringBuilder().append(MessageFormat.format(
                this.getString(R.string.unexpected_error).replaceAll("'", "''"),
                code));
        this.showDialog(92);
    }

    /**
     * Nothing needs clearing on this view.
     */
    @Override
    public void onCleared()
    {
    }

    @Override
    public void onProgress(final int operation)
    {
        // Operation codes: 0 sends the login, 97 reloads the language list, 93 cancels
        // suggestionDialog, 98 loads the selected language.
        switch (operation)
        {
            case 0:
                this.triggerLogin();
                break;
            case 97:
                this.loadLanguages();
                break;
            case 93:
                // suggestionDialog is not null-checked, so it must be assigned before operation 93
                // arrives.
                this.suggestionDialog.cancel();
                break;
            // The same path onResult takes when the device language is selected automatically.
            case 98:
                this.fetchLanguage();
                break;
        }
    }

    @Override
    public void onLoaded()
    {
        try
        {
            // The first-name row uses GONE rather than INVISIBLE so that, outside registration, it
            // takes up no space.
            if (!this.isRegistering)
            {
                this.firstNameLabel.setVisibility(View.GONE);
                this.firstNameField.setVisibility(View.GONE);
            }
            else
            {
                this.firstNameLabel.setVisibility(View.VISIBLE);
                this.firstNameField.setVisibility(View.VISIBLE);
                this.firstNameLabel.setText(this
                        .translate(MessageKey.FIRSTNAME.getKey()));
                this.firstNameField.setHint(this.firstNameLabel.getText());
            }

            this.emailLabel.setText(this
                    .translate(MessageKey.EMAIL.getKey()));
            this.passwordLabel.setText(this.translate(MessageKey.PASSWORD
                    .getKey()));
            // The hints copy the label texts, so the labels must be set first; otherwise the hints
            // would show the previous text.
            this.emailField.setHint(this.emailLabel.getText());
            this.passwordField.setHint(this.passwordLabel.getText());
            this.loginButton.setText(this
                    .translate(MessageKey.ENTER.getKey()));
            this.aboutButton.setText(this.translate(MessageKey.ABOUT_BTN
                    .getKey()));
            this.createAccountButton.setText(this
                    .translate(MessageKey.NO_ACCOUNT_CREATE_GROUP.getKey()));
            this.lostPasswordButton.setText(this
                    .translate(MessageKey.LOST_PASSWORD.getKey()));

            // The layout is shown last. If any translate call throws, it stays hidden and the
            // error is reported instead.
            this.loginLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            this.reportError(e);
        }
    }

    /**
     * The public static methods below read or write this activity's private and inherited fields
     * for code outside the class. Each setter returns the value it assigns.
     */
    public static boolean isRegistering(final ViewLogin login)
    {
        return login.isRegistering;
    }

    public static boolean setRegistering(final ViewLogin login, final boolean value)
    {
        return login.isRegistering = value;
    }

    public static SharedPreferences getPreferences(final ViewLogin login)
    {
        return login.prefs;
    }

    public static EditText getEmailField(final ViewLogin login)
    {
        return login.emailField;
    }

    public static EditText getFirstNameField(final ViewLogin login)
    {
        return login.firstNameField;
    }

    public static EditText getPasswordField(final ViewLogin login)
    {
        return login.passwordField;
    }

    public static boolean setRequestInFlight(final ViewLogin login, final boolean value)
    {
        return login.requestInFlight = value;
    }

    public static int setRetryCount(final ViewLogin login, final int value)
    {
        return login.retryCount = value;
    }

    public static void triggerLogin(final ViewLogin login)
    {
        login.triggerLogin();
    }

    /**
     * isTextTyped and setTextTyped both work on dialogShowing.
     */
    public static boolean setTextTyped(final ViewLogin login, final boolean value)
    {
        return login.dialogShowing = value;
    }

    public static boolean isTextTyped(final ViewLogin login)
    {
        return login.dialogShowing;
    }

    public static Dialog getCurrentDialog(final ViewLogin login)
    {
        return login.currentDialog;
    }

    public static Dialog setSuggestionDialog(final ViewLogin login, final Dialog dialog)
    {
        return login.suggestionDialog = dialog;
    }

    public static String setSuggestionText(final ViewLogin login, final String value)
    {
        return login.suggestionText = value;
    }

    public static String getSuggestionText(final ViewLogin login)
    {
        return login.suggestionText;
    }

    public static int setLastDialogId(final ViewLogin login, final int value)
    {
        return login.lastDialogId = value;
    }

    public static String setInitialLocale(final ViewLogin login, final String value)
    {
        return login.initialLocale = value;
    }

    public static String getLocale(final ViewLogin login)
    {
        return login.locale;
    }

    /**
     * Writes locale, the value triggerLogin sends as LOC.
     */
    public static String setLanguageCode(final ViewLogin login, final String value)
    {
        return login.locale = value;
    }

    /**
     * Returns the field itself, so changes to the array are seen by the language dialog's adapter
     * source.
     */
    public static CharSequence[][] getLanguages(final ViewLogin login)
    {
        return login.languages;
    }
}
