/*
 * Runs the password-recovery screen: the user enters an e-mail address, plus a first name once the
 * server has asked for one, and requests the password. onCreate looks up the widgets and calls
 * onLoaded, which fills the translated texts, disables the send button and attaches
 * emailTextWatcher to both fields. The send listener leads to triggerSubmit, which sets
 * lastDialogId to 0 and posts the search through requestCallback. The reply reaches onResult,
 * which shows the result dialog matching returnCode. enableSend switches the send button on, and
 * only while it is on does Back ask for confirmation.
 */
package com.dalvilix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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
import org.json.JSONObject;

import unnamed.CrashHandler;
import unnamed.EmailTextWatcher;
import unnamed.HttpPostTask;
import unnamed.HtmlConstant;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.ViewLostPasswordDialogCancelListener;
import unnamed.ViewLostPasswordDialogCloseListener;
import unnamed.ViewLostPasswordDialogExitListener;
import unnamed.ViewLostPasswordDialogFinishListener;
import unnamed.ViewLostPasswordSubmitListener;

/**
 * Represents the view to retrieve the user's password from the e-mail address and, when required, the first name.
 */
public class ViewLostPassword extends CustomActivity
{

    /** Contains the title label. */
    private TextView titleLabel = null;

    /** Contains instructions on the password search. */
    private WebView instructionsWebView = null;

    /** Contains the controls for providing the search parameters. */
    private ScrollView contentScrollView = null;

    /** Contains the first name label. */
    private TextView firstNameLabel = null;

    /** Contains the first name edit field. */
    private EditText firstNameField = null;

    /** Contains the e-mail label. */
    private TextView emailLabel = null;

    /** Contains the e-mail edit field. */
    private EditText emailField = null;

    /** Contains the send button. */
    private Button sendButton = null;

    /** Indicates whether the first name is displayed. */
    private boolean hasFirstName = false;

    /** Indicates whether the send button is enabled. */
    private boolean sendEnabled = false;

    /** Executed when the content of the e-mail and first name fields change and notify the application. */
    TextWatcher emailTextWatcher = new EmailTextWatcher(this);

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        this.setContentView(R.layout.lostpassword);

        // Becomes the default handler for uncaught exceptions on every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        this.showAds();

        /* Initialize the user interface elements. */
        this.titleLabel = (TextView) this.findViewById(R.id.textTitle);
        this.instructionsWebView = (WebView) this
                .findViewById(R.id.webInstruction);
        this.contentScrollView = (ScrollView) this
                .findViewById(R.id.scrollContent);
        this.firstNameLabel = (TextView) this.findViewById(R.id.labelFirstName);
        this.firstNameField = (EditText) this.findViewById(R.id.textFirstName);
        this.emailLabel = (TextView) this.findViewById(R.id.labelEmail);
        this.emailField = (EditText) this.findViewById(R.id.textEmail);
        this.sendButton = (Button) this.findViewById(R.id.buttonOK);

        // The first-name keyboard capitalises each word and shows no suggestions.
        this.firstNameField.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The e-mail field uses the e-mail keyboard variant and shows no suggestions.
        this.emailField.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        this.sendButton.setOnClickListener(new ViewLostPasswordSubmitListener(
                this));
        // The view is built at once, with the send button disabled until enableSend enables
        // it.
        this.onLoaded();
    }

    /**
     * Enables the send button.
     */
    private void enableSend()
    {
        // onKeyDown reads this flag to decide whether Back asks for confirmation.
        this.sendEnabled = true;

        this.sendButton.setFocusable(true);
        this.sendButton.setEnabled(true);
        // Replaces the grey text colour that onLoaded set while the button was disabled.
        this.sendButton.setTextAppearance(this.getApplicationContext(),
                R.style.TextButtonReal);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        boolean handled = false;

        // The confirmation appears only while sending is enabled; in every other case Back goes to
        // the superclass.
        if (this.sendEnabled && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            /* Display the confirmation dialog to cancel the operation. */
            this.showDialog(0);
            handled = true;
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog dialog = new Dialog(this, R.style.Dialog);

        // Id 0 is the two-button cancel confirmation, ids 1 to 5 are single-button messages
        // sharing one listener, and id 6 is the success message with its own listener.
        switch (id)
        {
            case 0:
                dialog.setContentView(R.layout.message2);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLostPasswordDialogFinishListener(this, dialog));
                dialog.findViewById(R.id.buttonClose).setOnClickListener(
                        new ViewLostPasswordDialogCloseListener(this, dialog));
                dialog.show();
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                dialog.setContentView(R.layout.message1);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLostPasswordDialogCancelListener(this, dialog));
                dialog.show();
                break;

            case 6:
                dialog.setContentView(R.layout.message1);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(
                        new ViewLostPasswordDialogExitListener(this, dialog));
                dialog.show();
                break;

            default:
                // The dialog returned by displayDialog replaces the one created above.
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
        final Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
        final Button cancelButton = (Button) dialog
                .findViewById(R.id.buttonClose);

        // Every dialog's header repeats the screen title, which onLoaded has set by the time
        // onCreate finishes.
        header.setText(this.titleLabel.getText());

        if (okButton != null)
        {
            okButton.setText(R.string.ok_txt);
        }

        if (cancelButton != null)
        {
            // The default close text is "no" because the only layout with a close button is the
            // confirmation, where it pairs with "yes".
            cancelButton.setText(R.string.no_txt);
        }

        switch (id)
        {
            case 0:
                // okButton is not null-checked; message2 always provides it.
                okButton.setText(R.string.yes_txt);
                messageView.setText(this
                        .translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
                break;

            case 1:
                messageView.setText(this
                        .translate(MessageKey.FIRSTNAME_REQUIRED.getKey()));
                break;

            case 2:
                messageView.setText(this
                        .translate(MessageKey.EMAIL_REQUIRED.getKey()));
                break;

            case 3:
                messageView.setText(this
                        .translate(MessageKey.EMAIL_INVALID.getKey()));
                break;

            case 4:
                messageView.setText(this
                        .translate(MessageKey.ACCOUNT_NOT_FOUND.getKey()));
                break;

            case 5:
                messageView.setText(this
                        .translate(MessageKey.MANY_ACCOUNT_FOUND.getKey()));
                break;

            case 6:
                messageView.setText(this
                        .translate(MessageKey.PROFILE_FOUND_MESSAGE_SENT
                                .getKey()));
                break;

            default:
                // Other ids are filled by the inherited fillDialog.
                this.fillDialog(dialog, id);
                break;
        }
    }

    /**
     * Activates the password search in the remote system.
     */
    private void triggerSubmit()
    {
        /* Mark the request as the password search. */
        this.lastDialogId = 0;
        // Cleared before each request, the same as in the other request methods.
        this.requestInFlight = false;

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();

        postParams.add(new BasicNameValuePair(RequestKey.URL.getValue(),
                ServerUrls.getLostPasswordUrl()));
        postParams.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
                ServerOperation.LOST_PASSWORD.getValue()));
        // The e-mail and first name are trimmed before sending.
        postParams.add(new BasicNameValuePair(RequestKey.EMAIL.getValue(),
                this.emailField.getText().toString().trim()));

        // The first name is sent only after a reply has asked for it.
        if (this.hasFirstName)
        {
            postParams.add(new BasicNameValuePair(RequestKey.PRENOM.getValue(),
                    this.firstNameField.getText().toString().trim()));
        }

        postParams.add(new BasicNameValuePair(RequestKey.LOC.getValue(),
                this.locale));

        // The reply goes through requestCallback to onResult, where lastDialogId 0 selects the
        // password-search case.
        new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount)
                .execute(postParams.toArray(new NameValuePair[postParams.size()]));
    }

    /*
     * (non-Javadoc)
     * @see com.dalvilix.CustomActivity#onResult(java.lang.Object)
     */
    @Override
    public void onResult(final Object result)
    {
        // The result must be a JSONObject. No exception raised here is caught in this method.
        JSONObject obj = (JSONObject) result;

        // hasFirstName only ever changes from false to true; a later reply without the key does
        // not hide the row again.
        if (!this.hasFirstName)
        {
            // Only the key's presence matters, not its value.
            this.hasFirstName = obj.has(RequestKey.NON_INSCRIT_FOUND.getValue());
        }

        switch (this.lastDialogId)
        {
            case 0:
                // returnCode 0 means success, 1 no account, 2 several accounts. Any other
                // value shows nothing.
                switch (this.returnCode)
                {
                    case 0:
                        /* Display the success message. */
                        this.showDialog(6);
                        break;

                    case 1:
                        /* Account not found. */
                        this.showDialog(4);

                        /* Refresh the view. */
                        this.onLoaded();
                        break;

                    case 2:
                        /* Several accounts found. */
                        this.showDialog(5);

                        /* Refresh the view. */
                        this.onLoaded();
                        break;
                }
                break;

            case 92:
                this.finish();
                break;
        }
    }

    @Override
    public void onCode(final int code)
    {
        // Only a failure of the password search (lastDialogId 0) shows the error; codes arriving
        // under any other id are ignored.
        switch (this.lastDialogId)
        {
            case 0:
                // Quotes are doubled so MessageFormat keeps apostrophes and still substitutes the
                // code. For example, "l'erreur {0}" with 404 gives "l'erreur 404".
                this.errorText = new StringBuilder().append(MessageFormat
                        .format(
                                this.getString(R.string.unexpected_error)
                                        .replaceAll("'", "''"), code));
                this.showDialog(92);
                break;
        }
    }

    @Override
    public void onCleared()
    {
        /* Nothing to do. */
    }

    @Override
    public void onProgress(final int operation)
    {
        switch (operation)
        {
            case 0:
                this.triggerSubmit();
                break;
            // Operation 99 calls the inherited login method.
            case 99:
                this.login();
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dalvilix.CustomActivity#onLoaded()
     */
    @Override
    public void onLoaded()
    {
        try
        {
            this.titleLabel.setVisibility(View.VISIBLE);
            this.instructionsWebView.setVisibility(View.VISIBLE);
            this.contentScrollView.setVisibility(View.VISIBLE);

            this.titleLabel.setText(this
                    .translate(MessageKey.RECOVER_PASSWORD.getKey()));

            // Each translated piece has its quotes doubled because the joined text passes through
            // MessageFormat below. The BR2 separators are joined in as they are.
            StringBuilder textBuilder = new StringBuilder()
                    .append(this.translate(MessageKey.LOST_PASSWORD_TXT
                            .getKey()).replaceAll("'", "''"));

            textBuilder.append(HtmlConstant.BR2.getValue()).append(
                    this.translate(MessageKey.LOST_PASSWORD_NEW_EMAIL_1
                            .getKey()).replaceAll("'", "''"));

            textBuilder.append(HtmlConstant.BR2.getValue()).append(
                    this.translate(MessageKey.LOST_PASSWORD_NEW_EMAIL_2
                            .getKey()).replaceAll("'", "''"));

            // The {0} placeholders in the translated text are replaced by the get_help_page
            // string.
            final String htmlText = MessageFormat.format(
                    textBuilder.toString(),
                    Utils.getLocalString(R.string.get_help_page));

            // The base URL and history URL are null, and the MIME type and encoding come from
            // HtmlConstant.
            this.instructionsWebView.loadDataWithBaseURL(null, htmlText,
                    HtmlConstant.TEXT_HTML.getValue(),
                    HtmlConstant.UTF8.getValue(), null);

            // A colour of 0 is fully transparent, so the screen background shows through the
            // instructions.
            this.instructionsWebView.setBackgroundColor(0);

            // The first-name row appears only after a reply has set hasFirstName.
            if (!this.hasFirstName)
            {
                /* Hide the first name. */
                this.firstNameLabel.setVisibility(View.GONE);
                this.firstNameField.setVisibility(View.GONE);
            }
            else
            {
                /* Display the first name. */
                this.firstNameLabel.setVisibility(View.VISIBLE);
                this.firstNameField.setVisibility(View.VISIBLE);
                this.firstNameLabel.setText(this
                        .translate(MessageKey.FIRSTNAME.getKey()));
                this.firstNameField.setHint(this.firstNameLabel.getText());
            }

            this.emailLabel.setText(this
                    .translate(MessageKey.EMAIL.getKey()));
            this.emailField.setHint(this.emailLabel.getText());

            // Sending starts disabled on every load. The send button becomes usable again only
            // through enableSend.
            this.sendButton.setFocusable(false);
            this.sendButton.setEnabled(false);
            // This grey is overwritten by the text appearance that enableSend sets.
            this.sendButton.setTextColor(this.getResources().getColor(
                    R.color.disabled_text));
            this.sendButton.setText(this
                    .translate(MessageKey.SEND.getKey()));

            /* Hook up the text watcher on the first name and e-mail address fields. */
            this.firstNameField.addTextChangedListener(this.emailTextWatcher);
            // One watcher serves both fields.
            this.emailField.addTextChangedListener(this.emailTextWatcher);
        }
        catch (Exception ex)
        {
            // Any exception during setup is reported and the remaining steps are skipped, so the
            // view may be left partly filled.
            this.reportError(ex);
        }
    }

    /**
     * The public static methods below give code outside the class access to private fields and
     * methods; setRetryCount returns the value it assigns.
     */
    public static boolean hasFirstName(final ViewLostPassword screen)
    {
        return screen.hasFirstName;
    }

    public static EditText getFirstNameField(final ViewLostPassword screen)
    {
        return screen.firstNameField;
    }

    public static EditText getEmailField(final ViewLostPassword screen)
    {
        return screen.emailField;
    }

    public static int setRetryCount(final ViewLostPassword screen, final int value)
    {
        return screen.retryCount = value;
    }

    public static void triggerSubmit(final ViewLostPassword screen)
    {
        screen.triggerSubmit();
    }

    /**
     * enableSend is private, so this method is the only route to it from outside the class.
     */
    public static void enableSend(final ViewLostPassword screen)
    {
        screen.enableSend();
    }
}
