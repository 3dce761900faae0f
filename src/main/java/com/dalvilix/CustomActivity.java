/*
 * Abstract base activity that the app's screens extend: it loads the saved language and
 * preferences, runs the ad banner through the activity lifecycle, and builds numbered dialogs. It
 * also posts requests to the server and routes failures into retries, dialogs or error reports.
 * onCreate must run first, because it sets app, prefs and locale, which every request builder
 * reads. A dialog goes through displayDialog, which sets its layout and button listeners and shows
 * it, and then through fillDialog, which writes its texts. handleResponse and handleError pass
 * control back to the subclass through the onProgress and onCleared hooks.
 */
package com.dalvilix;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilix.actionbar.ActionBarActivity;
import com.dalvilix.ui.ViewLogin;
import com.dalvilix.utils.Utils;
import com.google.android.gms.ads.AdView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.OpenLinkListener;
import unnamed.ChoiceOkListener;
import unnamed.ChoiceCancelListener;
import unnamed.ChoiceRetryListener;
import unnamed.NoticeOkListener;
import unnamed.LoginResponseHandler;
import unnamed.LanguageResponseHandler;
import unnamed.ServerResponseHandler;
import unnamed.DialogTextWatcher;
import unnamed.BackKeyListener;
import unnamed.CancelDialogClickListener;
import unnamed.QuestionSuggestionClickListener;
import unnamed.PrivacyPolicyClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.DismissAndFinishClickListener;
import unnamed.OpenMainScreenClickListener;
import unnamed.ResponseResult;
import unnamed.AppStrings;
import unnamed.HtmlConstant;
import unnamed.ServerOperation;
import unnamed.MessageKey;
import unnamed.ServerUrls;
import unnamed.ReportLabel;
import unnamed.RequestKey;
import unnamed.ServerException;
import unnamed.NetworkException;
import unnamed.ResponseListener;
import unnamed.HttpPostTask;
import unnamed.AdTestDevices;
import unnamed.AdRequestBuilder;
import unnamed.AdSize;

public abstract class CustomActivity extends ActionBarActivity {

	/**
	 * Both fields are set in onCreate and stay null until then: app is the application object cast
	 * to DalviLix, and prefs is the private preference file named by app.prefsName.
	 */
	public DalviLix app;
	public SharedPreferences prefs;

	/**
	 * Bannière
	 */
	protected AdView adView = null;
	/**
	 * Le message d'erreur généré par le serveur (exception)
	 */
	public String serverMessage = null;

	/**
	 * Message d'erreur à afficher à l'utilisateur
	 */
	public StringBuilder errorText = null;

	/**
	 * Rapport d'erreur à envoyer au serveur pour analyse
	 */
	public String errorReport = null;

	/**
	 * Code de langue sauvegardé dans les préférences de l'utilisateur.
	 */
	public String locale = null;
	/**
	 * Code de langue au démarrage de l'activité.
	 */
	public String initialLocale = null;

	/**
	 * Code de retour (ou d'erreur) de la dernière réponse du serveur.
	 */
	public int returnCode = 0;
	/**
	 * Permettre deux essais supplémentaires lors d'un échèc de communication
	 * vers le serveur.
	 */
	public int retryCount = 0;
	/**
	 * Garder une trace du dernier dialog qui a été affiché, dans le but de
	 * répéter l'affichage du dialogue (dans cas ou la rotation d'écran a été
	 * effectuée).
	 */
	public int lastDialogId = 0;
	/**
	 * Garder une trace s'il était en train d'effectuer une requête auprées du
	 * serveur.
	 */
	public boolean requestInFlight = false;
	/**
	 * Garder une trace d'un élément de menu cliqué par l'utilisateur.
	 */
	public boolean pendingNavigation = false;
	/**
	 * Garder une référence vers le dialogue afficher à l'utilisateur.
	 */
	public Dialog currentDialog = null;
	/**
	 * Informer s'il y-a en cours d'affichage un dialogue.
	 */
	public boolean dialogShowing = false;
	/**
	 * Ecouteur de changement du texte présent dans une zone de texte
	 */
	public TextWatcher textWatcher = null;

	/**
	 * Vider le cache et recharger la page.
	 */
	private boolean refreshing = false;
	/**
	 * Informer s'il y-a déjà eu des données qui ont été chargé.
	 */
	private boolean dataLoaded = false;
	/**
	 * Informer si l'usager a demandé un rafraichissement des données.
	 */
	private boolean wantsRefresh = dataLoaded;

	/**
	 * Text shown by dialog 93; handleError stores the ServerException message here just before
	 * asking for that dialog.
	 */
	private String dialogMessage = null;
	/**
	 * Receives the reply to login(); languageCallback below receives fetchLanguage() replies.
	 */
	ResponseListener loginCallback = new LoginResponseHandler(this);

	ResponseListener languageCallback = new LanguageResponseHandler(this);

	/**
	 * Receives the replies to sendCrashReport and sendQuestionSuggestion.
	 */
	public ResponseListener requestCallback = new ServerResponseHandler(this);

	/**
	 * Envoyer le rapport d'erreur au serveur.
	 */
	public static void reportCrash(final CustomActivity activity, final String message) {
		// Static entry point that reaches the private sendCrashReport of the given activity.
		activity.sendCrashReport(message);
	}

	/**
	 * These static accessors read or write the private refresh flags of the activity passed in;
	 * each setter returns the value it stored.
	 */
	@SuppressWarnings("unused")
	public static boolean setWantsRefresh(final CustomActivity activity, final boolean isChecked) {
		return activity.wantsRefresh = isChecked;
	}

	@SuppressWarnings("unused")
	public static boolean getWantsRefresh(final CustomActivity activity) {
		return activity.wantsRefresh;
	}

	@SuppressWarnings("unused")
	public static boolean setRefreshing(final CustomActivity activity, final boolean update) {
		return activity.refreshing = update;
	}

	@SuppressWarnings("unused")
	public static boolean isRefreshing(final CustomActivity activity) {
		return activity.refreshing;
	}

	@SuppressWarnings("unused")
	public static boolean isDataLoaded(final CustomActivity activity) {
		return activity.dataLoaded;
	}

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		try {
			// Forcer le chargement de la classe AsyncTask
			Class.forName("android.os.AsyncTask");
		} catch (final Throwable tle) {
			// Ignorée
		}
		// The manifest's application class must be DalviLix, otherwise this cast throws
		// ClassCastException.
		app = (DalviLix) this.getApplicationContext();
		// The language comes from the saved preference and falls back to the device language when
		// none is saved, for example "fr" on a French device.
		prefs = getSharedPreferences(app.prefsName, MODE_PRIVATE);
		locale = prefs.getString(AppStrings.LOCALE.getValue(), Locale.getDefault().getLanguage());
		// initialLocale holds the language read at startup; nothing in this class changes it
		// afterwards.
		initialLocale = locale;
		// Utils receives the language and preferences here, and getLocalString and
		// buildErrorReport are later called through it.
		Utils.init(getApplicationContext(), locale, prefs);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Utils is initialised again with this activity's locale each time the activity returns to
		// the foreground.
		Utils.init(getApplicationContext(), locale, prefs);
		// adView stays null unless showAds built a banner, so these lifecycle calls and those in
		// onPause and onDestroy act only on an existing banner.
		if (this.adView != null) {
			this.adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (this.adView != null) {
			this.adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Implémentation de la bannière.
	 */
	public void showAds() {
		// A banner is built only when the show_ads resource is true and no value is stored under
		// the DD preference key.
		if (getResources().getBoolean(R.bool.show_ads)
			&& !prefs.contains(RequestKey.DD.getValue())) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(AppStrings.AD_UNIT_ID.getValue());
			// Ajouter la présentation de bannière publicitaire.
			((RelativeLayout) findViewById(R.id.rl_view)).addView(this.adView);

			// Déclencher la création de bannière publicitaire.
			AdRequestBuilder adRequest = new AdRequestBuilder();
			if (getResources().getBoolean(R.bool.ad_test_mode)) {
				// Définir les appareils de test
				adRequest.addTestDevice(AdTestDevices.DEFAULT_DEVICE);
				adRequest.addTestDevice(AppStrings.TESTNEX.getValue());
			}
			if (DalviLix.userGender != null) {
				// The gender is upper-cased and compared with the confirmed constants: a match
				// with the male value gives 1, a match with the female value gives 2, and anything
				// else gives 0. When userGender is null, no gender is set at all.
				adRequest.setGender(DalviLix.userGender.toUpperCase(Locale.US)
						.equals(AppStrings.SEXE_M_CONFIRMED.getValue()) ? 1
					: DalviLix.userGender.toUpperCase(Locale.US).equals(
						AppStrings.SEXE_F_CONFIRMED.getValue()) ? 2 : 0);
			}
			// lastLocation is filled by the application class and can still be null at this point.
			adRequest.setLocation(DalviLix.lastLocation);

			// Effectuer la requête de crétation de bannière.
			adView.loadAd(adRequest.build());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Préparation du dialogue à afficher à l'usager.
	 *
	 * @param dialog
	 *            Dialogue à afficher à l'usager.
	 * @param id
	 *            Identifiant du type dialogue à afficher à l'usager.
	 * @return Le dialogue préparer et prêt à être afficher à l'usager.
	 */
	public Dialog displayDialog(Dialog dialog, final int id) {
		// Each id selects a layout and an OK listener and then shows the dialog. 88 is the
		// cancelable notice, 91 the choice dialog with retry, 89 and 95 use
		// OpenMainScreenClickListener, 96 is the info layout, 99 the menu, and 92 to 94 use
		// DismissAndFinishClickListener. Any other id returns null and shows nothing.
		switch(id) {
			case 88:
				showNoticeDialog(dialog);
				break;
			case 91:
				showChoiceDialog(dialog);
				break;
			case 95:
				showMessageDialog(dialog);
				break;
			case 96:
				showInfoDialog(dialog);
				break;
			case 99:
				showMenuDialog(dialog);
				break;
			case 89:
				showMessageDialog(dialog);
				break;
			case 93:
				showErrorDialog(dialog);
				break;
			case 92:
				showErrorDialog(dialog);
				break;
			case 94:
				showErrorDialog(dialog);
				break;
			default:
				dialog = null;
				break;
		}
		// The show* methods skip a finishing activity, but the dialog is still returned in that
		// case.
		return dialog;
	}

	/**
	 * Préparation du dialogue à afficher à l'usager en fonction du type.
	 *
	 * @param dialog
	 *            Dialogue demander par l'usager.
	 * @param id
	 *            Identifiant du type dialogue.
	 * @return Le dialogue préparé, ou null si le type est inconnu.
	 */
	public Dialog fillDialog(final Dialog dialog, final int id) {
		// These lookups run for every id, so the content view set by the matching show* method
		// must already be in place.
		final TextView tv = (TextView) dialog.findViewById(R.id.tvMessage);
		final Button bOk = (Button) dialog.findViewById(R.id.bOk);

		// Every id starts as not cancelable with an OK label; cases 88, 96 and 99 turn cancelable
		// back on.
		dialog.setCancelable(false);
		bOk.setText(R.string.ok);

		switch(id) {
			case 88:
				dialog.setCancelable(true);
				bOk.setText(R.string.ok);

				// The notice text is the report built by reportError followed by the last server
				// message, or by nothing when serverMessage is null.
				tv.setText(errorReport + (serverMessage != null ? serverMessage : ""));
				break;
			case 91:
				final Button bRetry = (Button) dialog.findViewById(R.id.btnRetry);
				final Button bCancel = (Button) dialog.findViewById(R.id.btnCancel);

				bRetry.setText(R.string.reessayer);
				bOk.setText(R.string.valider);
				bCancel.setText(R.string.annuler);

				final TextView emailTv = (TextView) dialog.findViewById(R.id.tvEmailQuestion);
				emailTv.setText(R.string.envoi_suggestion_promo_err);
				break;
			case 95:

				tv.setText(translate(MessageKey.INVALID_SESSSION_AUTH_RENEWED.getKey()));
				break;
			case 89:
				tv.setText(translate(MessageKey.EMPTY_USER_DETECTED_WARN.getKey()));
				break;
			case 96:
				dialog.setCancelable(true);

				final TextView infoTV = (TextView) dialog.findViewById(R.id.tvInfoDefaultValues);
				infoTV.setText("" + Utils.getLocalString(R.string.app_name));

				final String hTitle = HtmlConstant.H3.getValue()
					+ translate(MessageKey.PRIVACY_POLICY_TITLE.getKey())
					+ HtmlConstant.NOT_H3.getValue();
				final String hIntro = HtmlConstant.H4.getValue()
					+ translate(MessageKey.INTRODUCTION.getKey()) + HtmlConstant.NOT_H4.getValue();
				// MessageFormat treats a single quote as a quoting character, so each apostrophe
				// in the translated text is doubled to stay literal. The bold app name then fills
				// the pattern's placeholder.
				final String intro = MessageFormat.format(
					translate(MessageKey.INTRODUCTION_TXT.getKey()).replaceAll("'", "''"),
					HtmlConstant.BOLD.getValue() + Utils.getLocalString(R.string.app_name)
						+ HtmlConstant.NOT_BOLD.getValue());

				final String rpTitle = HtmlConstant.H3.getValue()
					+ translate(MessageKey.RENSEIGNEMENTS_PERSO_TITLE.getKey())
					+ HtmlConstant.NOT_H3.getValue();
				final String rpList = translate(MessageKey.RENSEIGNEMENTS_PERSO_LIST.getKey());
				final String rpEnd = translate(MessageKey.RENSEIGNEMENTS_PERSO_TXT.getKey());

				final String interTitle = HtmlConstant.H3.getValue()
					+ translate(MessageKey.FORMULAIRE_INTERACTIVITE.getKey())
					+ HtmlConstant.NOT_H3.getValue();
				final String interList = translate(MessageKey.FORMULAIRE_INTERACTIVITE_LIST
					.getKey());
				final String formTitle = translate(MessageKey.FORMULAIRE_INTERACTIVITE_FINALITE_TITLE
					.getKey());
				final String formList = translate(MessageKey.FORMULAIRE_INTERACTIVITE_FINALITE_LIST
					.getKey());

				final String cookieTitle = HtmlConstant.H3.getValue()
					+ translate(MessageKey.COOKIE_LOGS_TITLE.getKey())
					+ HtmlConstant.NOT_H3.getValue();
				final String cookieText = translate(MessageKey.COOKIE_LOGS_TEXT.getKey());
				final String cookieList = translate(MessageKey.COOKIE_LOGS_LIST.getKey());
				final String cookieEnd = translate(MessageKey.COOKIE_LOGS_RAISONS.getKey());

				final String resTitle = HtmlConstant.H3.getValue()
					+ translate(MessageKey.DROITS_ACCES.getKey()) + HtmlConstant.NOT_H3.getValue();
				// The same quote doubling applies here; the argument is the correspondant_rgpd
				// string placed between two BR tags.
				final String resText = MessageFormat.format(
					translate(MessageKey.DROITS_ACCES_TXT.getKey()).replaceAll("'", "''"),
					HtmlConstant.BR.getValue() + Utils.getLocalString(R.string.correspondant_rgpd)
						+ HtmlConstant.BR.getValue());

				// Sections are joined in a fixed order: title and introduction, personal data,
				// interactivity form, cookies and logs, then access rights. An HR tag separates
				// each group, and the HTML_BODY and BODY_HTML values wrap the whole text.
				final StringBuilder htmlString = new StringBuilder(HtmlConstant.HTML_BODY.getValue())
					.append(hTitle)
					.append(hIntro)
					.append(intro)
					.append(HtmlConstant.HR.getValue())
					.append(rpTitle)
					.append(rpList)
					.append(rpEnd)
					.append(HtmlConstant.HR.getValue())
					.append(interTitle)
					.append(interList)
					.append(formTitle)
					.append(formList)
					.append(HtmlConstant.HR.getValue())
					.append(cookieTitle)
					.append(cookieText)
					.append(cookieList)
					.append(cookieEnd)
					.append(HtmlConstant.HR.getValue())
					.append(resTitle)
					.append(resText)
					.append(HtmlConstant.PARAGRPAH.getValue())
					.append(HtmlConstant.BODY_HTML.getValue());

				final WebView politiqueWV = (WebView) dialog.findViewById(R.id.wvPolitiqueConfident);
				// The page is loaded with no base URL, using the TEXT_HTML and UTF8 constants as
				// its MIME type and encoding.
				politiqueWV.loadDataWithBaseURL(null, htmlString.toString(),
					HtmlConstant.TEXT_HTML.getValue(), HtmlConstant.UTF8.getValue(), null);
				break;
			case 93:
				// handleError sets dialogMessage right before it asks for dialog 93.
				tv.setText(dialogMessage);
				break;
			case 92:
				// errorText is built by reportError.
				tv.setText(errorText.toString());
				break;
			case 94:
				tv.setText(Utils.getLocalString(R.string.aucune_connexion));
				break;
			case 99:
				dialog.setCancelable(true);
				final Button bReport = (Button) dialog.findViewById(R.id.bDialogReport);
				// The report button appears only when a session id is stored; otherwise GONE
				// removes it from the layout.
				if (prefs.getString(RequestKey.SESSION_ID.getValue(), null) != null) {
					bReport.setText(translate(MessageKey.QUESTION_SUGGESTION.getKey()));
				} else {
					bReport.setVisibility(View.GONE);
				}
				final Button bPolitique = (Button) dialog.findViewById(R.id.bPolitique);
				bPolitique.setText(translate(MessageKey.PRIVACY_POLICY_LINK.getKey()));
				final TextView dialogGFour = (TextView) dialog.findViewById(R.id.dialogGFour);
				dialogGFour.setText(translate(MessageKey.GESTIONNAIRE_LE_PLUS_COMPLET.getKey()));
				final TextView dialogApps = (TextView) dialog.findViewById(R.id.dialogApps);
				// The product descriptions are separated by the CRLFCRLF value, which puts a blank
				// line between them.
				dialogApps.setText(translate(MessageKey.LOGICIEL_FAIT_LA_PIGE.getKey())
					+ AppStrings.CRLFCRLF.getValue()
					+ translate(MessageKey.LOGICIEL_EVITE_COUPLES.getKey())
					+ AppStrings.CRLFCRLF.getValue()
					+ translate(MessageKey.LOGICIEL_GIFT_LIST_ONLINE.getKey())
					+ AppStrings.CRLFCRLF.getValue()
					+ translate(MessageKey.LOGICIEL_MULTI_GROUPE.getKey())
					+ AppStrings.CRLFCRLF.getValue()
					+ translate(MessageKey.LOGICIEL_ANONYMOUS_MAIL.getKey())
					+ AppStrings.CRLFCRLF.getValue()
					+ translate(MessageKey.LOGICIEL_BEST_DERNIERE_MINUTE.getKey()));
				final TextView androidVersion = (TextView) dialog
					.findViewById(R.id.androidVersionDialog);
				androidVersion.setText(Utils.getVersion());
				final String appLink = ServerUrls.getHost();
				final TextView tvLinks = (TextView) dialog.findViewById(R.id.dialogLinks);
				final SpannableString linkSpan = new SpannableString(appLink);
				// The whole host string is underlined, from index 0 to its length, and tapping the
				// text hands that same string to OpenLinkListener.
				linkSpan.setSpan(new UnderlineSpan(), 0, linkSpan.length(), 0);
				tvLinks.setText(linkSpan);
				tvLinks.setOnClickListener(new OpenLinkListener(this, appLink));
				break;
			default:
				// Unknown ids return null here, as they do in displayDialog.
				return null;
		}
		return dialog;
	}

	/**
	 * Sélectionner et imprimer la chaine de caractère identifier dans la table
	 * de traduction.
	 *
	 * @param key
	 *            Identifiant de la chaine de caractère à imprimer dans la
	 *            langue de l'usager.
	 * @return La chaine traduite.
	 */
	public String translate(final String key) {
		// Every translation is read from the application-wide LocalisationStore, which
		// DalviLix.onCreate opens.
		return DalviLix.translator.getLocalisedString(key);
	}

	public void bindDialog(final Dialog dialog, final int dialogID) {
		// Each bind replaces the previous text watcher and current dialog, and sets a
		// BackKeyListener on the new dialog.
		textWatcher = new DialogTextWatcher(this);

		dialog.setOnKeyListener(new BackKeyListener(this));

		currentDialog = dialog;
	}

	public void showMenuDialog(final Dialog dialog) {
		// Showing a dialog for a finishing activity can raise a bad window token error, so each
		// show* method makes this check before setting a layout.
		if (!isFinishing()) {
			dialog.setContentView(R.layout.dialog_menu);

			Button b = (Button) dialog.findViewById(R.id.bOk);
			// OK cancels through CancelDialogClickListener; the report and policy buttons open
			// their own flows through the listeners below.
			b.setOnClickListener(new CancelDialogClickListener(this, dialog));

			b = (Button) dialog.findViewById(R.id.bDialogReport);
			b.setOnClickListener(new QuestionSuggestionClickListener(this));

			b = (Button) dialog.findViewById(R.id.bPolitique);
			b.setOnClickListener(new PrivacyPolicyClickListener(this));

			dialog.show();
		}
	}

	public void showInfoDialog(final Dialog dialog) {
		if (!isFinishing()) {
			dialog.setContentView(R.layout.dialog_info);
			final Button b = (Button) dialog.findViewById(R.id.bOk);
			b.setOnClickListener(new DismissDialogClickListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * The dialog_confirm layout is shared by the error, message and notice dialogs; only the OK
	 * listener differs.
	 */
	public void showErrorDialog(final Dialog dialog) {
		if (!isFinishing()) {
			dialog.setContentView(R.layout.dialog_confirm);
			final Button b = (Button) dialog.findViewById(R.id.bOk);
			b.setOnClickListener(new DismissAndFinishClickListener(this, dialog));
			dialog.show();
		}
	}

	public void showMessageDialog(final Dialog dialog) {
		if (!isFinishing()) {
			dialog.setContentView(R.layout.dialog_confirm);
			final Button b = (Button) dialog.findViewById(R.id.bOk);
			b.setOnClickListener(new OpenMainScreenClickListener(this));
			dialog.show();
		}
	}

	public void showChoiceDialog(final Dialog dialog) {
		if (!isFinishing()) {
			dialog.setContentView(R.layout.dialog_choice);
			final Button bOk = (Button) dialog.findViewById(R.id.bOk);
			final Button bCancel = (Button) dialog.findViewById(R.id.btnCancel);
			final Button bRetry = (Button) dialog.findViewById(R.id.btnRetry);
			bOk.setOnClickListener(new ChoiceOkListener(this, dialog));
			bCancel.setOnClickListener(new ChoiceCancelListener(this, dialog));
			// Retry takes no dialog reference, unlike OK and Cancel, which receive the dialog they
			// act on.
			bRetry.setOnClickListener(new ChoiceRetryListener(this));

			dialog.show();
		}
	}

	public void showNoticeDialog(final Dialog dialog) {
		if (!isFinishing()) {
			dialog.setContentView(R.layout.dialog_confirm);
			// Unlike the other confirm dialogs, the notice is cancelable; fillDialog case 88 sets
			// this again.
			dialog.setCancelable(true);
			final Button b = (Button) dialog.findViewById(R.id.bOk);
			b.setOnClickListener(new NoticeOkListener(this, dialog));

			dialog.show();
		}
	}

	/**
	 * A ServerException is retried at most twice (retryCount goes 0 to 1 to 2) after a 3-second
	 * pause; the third failure goes to handleError. retryCount is not reset in this class. The
	 * retry is posted to the main thread, so no thread waits.
	 */
	public void handleResponse(final ResponseResult response, final int dialogID) {
		// The message is stored first so that the notice dialog can append it, whichever branch
		// runs next.
		serverMessage = response.getMessage();
		if (response.getException() instanceof ServerException) {
			if (retryCount < 2) {
				// Patienter avant de réessayer
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						retryCount++;
						// The retry itself is left to the subclass's onProgress, which receives
						// the same dialogID.
						onProgress(dialogID);
					}
				}, 3000L);
			} else {
				handleError(response.getException());
			}
		} else {
			// Any exception other than ServerException goes straight to handleError, with no
			// retry.
			handleError(response.getException());
		}
	}

	public void handleError(final Exception e) {
		// NetworkException shows dialog 94 with the no-connection text. ServerException shows
		// dialog 93 with its message. Anything else becomes an application error report in dialog
		// 91. onCleared runs after every branch.
		if (e instanceof NetworkException) {
			showDialog(94);
		} else if (e instanceof ServerException) {
			// This must be set before showDialog, because fillDialog case 93 reads it.
			dialogMessage = e.getMessage();
			showDialog(93);
		} else {
			reportError(e);
		}
		this.onCleared();
	}

	public void reportError(final Exception e) {

		// errorReport is kept for the notice dialog 88, which prints it.
		errorReport = Utils.buildErrorReport('C', true, false, e);
		String exError = e.getMessage();
		// With no message, the exception's toString is used instead; for example, a
		// NullPointerException without a message gives "java.lang.NullPointerException".
		if (exError == null || exError.equals("")) {
			exError = e.toString();
		}
		// Apostrophes in the localised pattern are doubled so MessageFormat keeps them, and the
		// error text fills the placeholder; fillDialog case 92 prints the result.
		errorText = new StringBuilder(MessageFormat.format(
			Utils.getLocalString(R.string.message_erreur_application).replaceAll("'", "''"),
			exError));
		showDialog(91);
	}

	public StringBuilder buildBrowserDetails() {
		// Starts from buildErrorReport with a blank type and no exception, then appends the screen
		// details; sendQuestionSuggestion sends the result.
		return new StringBuilder(Utils.buildErrorReport(' ', false, false, null)).append(
			buildDeviceInfo());
	}

	/**
	 * Reports the screen size class, the density bucket followed by the raw dpi, and the display
	 * size in pixels next to its size in dp. Only four density values are named; for
	 * example 480 reports the unknown label followed by "480".
	 */
	private StringBuilder buildDeviceInfo() {
		final StringBuilder report = new StringBuilder(ReportLabel.TITLE_VIEW_INFO.getLabel());
		final Configuration liveConfig = getResources().getConfiguration();
		// screenLayout packs several fields into one value, so the size bits are masked out before
		// each comparison; any size outside the four constants gets the unknown label.
		if ((liveConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			report.append(ReportLabel.SCREENLAYOUT_SIZE_X_LARGE.getLabel());
		} else if ((liveConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			report.append(ReportLabel.SCREENLAYOUT_SIZE_LARGE.getLabel());
		} else if ((liveConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			report.append(ReportLabel.SCREENLAYOUT_SIZE_NORMAL.getLabel());
		} else if ((liveConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			report.append(ReportLabel.SCREENLAYOUT_SIZE_SMALL.getLabel());
		} else {
			report.append(ReportLabel.SCREENLAYOUT_SIZE_UNKNOWN.getLabel());
		}
		report.append(ReportLabel.TITLE_DENSITY.getLabel());
		final int densityDpi = getDensityDpi();
		if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			report.append(ReportLabel.DENSITY_XHIGH.getLabel());
		} else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
			report.append(ReportLabel.DENSITY_HIGH.getLabel());
		} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			report.append(ReportLabel.DENSITY_MEDIUM.getLabel());
		} else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
			report.append(ReportLabel.DENSITY_LOW.getLabel());
		} else {
			report.append(ReportLabel.DENSITY_UNKNOWN.getLabel());
		}
		report.append(String.valueOf(densityDpi)).append(ReportLabel.DENSITY_DPI.getLabel());
		report.append(ReportLabel.TITLE_DIMENSION.getLabel());
		final Display display = getWindowManager().getDefaultDisplay();
		final int xPx = display.getWidth();
		final int yPx = display.getHeight();
		// Pixels become dp by multiplying by 160 before dividing, so integer division truncates
		// only once; for example, 1080 px at 480 dpi gives 1080 * 160 / 480 = 360 dp.
		final int xDP = xPx * DisplayMetrics.DENSITY_DEFAULT / densityDpi;
		final int yDP = yPx * DisplayMetrics.DENSITY_DEFAULT / densityDpi;
		report.append(Integer.toString(xPx)).append("x").append(Integer.toString(yPx)).append(" - ")
			.append(xDP).append("x").append(yDP).append(ReportLabel.DISPLAY_VS_DP.getLabel());
		return report;
	}

	private int getDensityDpi() {
		// A fresh DisplayMetrics is filled from the default display, and only its dpi is returned,
		// for example 320 on an xhdpi screen.
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	public Bitmap scaleBitmap(final Bitmap original) {
		Bitmap scaled = original;
		final int density = getDensityDpi();
		// This only scales up: above 160 dpi the bitmap grows by dpi/160, so 100x50 at 320 dpi
		// becomes 200x100. At 160 dpi or below, the same instance is returned unchanged.
		if (density > DisplayMetrics.DENSITY_DEFAULT) {
			final float factor = density / (float) DisplayMetrics.DENSITY_DEFAULT;
			final Matrix matrix = new Matrix();
			matrix.postScale(factor, factor);
			scaled = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(),
				matrix, false);
		}
		return scaled;
	}

	public int scalePixels(final int original) {
		int scaled = original;
		final int density = getDensityDpi();
		// This uses the same factor as scaleBitmap, and the float product is truncated: 15 px at
		// 240 dpi gives (int)(1.5 * 15) = 22. At 160 dpi or below, the value is returned as it is.
		if (density > DisplayMetrics.DENSITY_DEFAULT) {
			final float factor = density / (float) DisplayMetrics.DENSITY_DEFAULT;
			scaled = (int) (factor * original);
		}
		return scaled;
	}

	/**
	 * Préparer et envoyer le rapport d'erreur au serveur.
	 *
	 * @param message
	 *            Rapport d'erreur principale.
	 */
	private void sendCrashReport(final String message) {
		// Marks the choice dialog 91 as the last dialog before the report is posted.
		lastDialogId = 91;
		// requestInFlight is cleared before every request built in this class.
		requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getPublicUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
			ServerOperation.ANDROID_BUG_REPORT.getValue()));
		params.add(new BasicNameValuePair(RequestKey.CRASH_REPORT.getValue(), message));
		// The session id is read from preferences and is null when none is stored.
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), prefs.getString(
			RequestKey.SESSION_ID.getValue(), null)));
		// The list is turned into an array for the task's varargs execute; the current retryCount
		// goes to the task, and the reply goes to requestCallback.
		new HttpPostTask(this, requestCallback, prefs, retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	/**
	 * Construire et envoyer une suggestion de question au serveur.
	 *
	 * @param text
	 *            Suggestion à envoyer au serveur.
	 */
	public void sendQuestionSuggestion(final String text) {
		requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
			ServerOperation.SEND_EMAIL_QUESTION_SUGGESTION.getValue()));
		// The email and name come from the static user fields on DalviLix and may be null.
		params.add(new BasicNameValuePair(RequestKey.EMAIL.getValue(), DalviLix.userEmail));
		params.add(new BasicNameValuePair(RequestKey.MESSAGE.getValue(), text));
		// The device and screen report from buildBrowserDetails is sent along with the suggestion.
		params.add(new BasicNameValuePair(RequestKey.BROWSER_DETAILS.getValue(),
			buildBrowserDetails().toString()));
		params.add(new BasicNameValuePair(RequestKey.NOM_PARTICIPANT.getValue(),
			DalviLix.userName));
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), prefs.getString(
			RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, requestCallback, prefs, retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	/**
	 * Si un mot de passe est en mémoire l'application effectue une
	 * authentification auprès du serveur, sinon elle affiche l'écran de
	 * connexion.
	 */
	public void login() {
		try {
			// Automatic login needs both a stored email and a stored password; if either is
			// missing, the login screen starts and this activity finishes.
			if (prefs.contains(AppStrings.LOGIN_MAIL.getValue())
				&& prefs.contains(AppStrings.LOGIN_PASSWORD.getValue())) {
				requestInFlight = false;
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls
					.getIndexUrl()));
				params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
					ServerOperation.LOGIN.getValue()));
				params.add(new BasicNameValuePair(RequestKey.EMAIL.getValue(), prefs.getString(
					AppStrings.LOGIN_MAIL.getValue(), null)));
				// The first name is sent only when one is stored.
				if (prefs.contains(AppStrings.LOGIN_FIRSTNAME.getValue())) {
					params.add(new BasicNameValuePair(RequestKey.PRENOM.getValue(), prefs.getString(
						AppStrings.LOGIN_FIRSTNAME.getValue(), null)));
				}
				// The password is stored in encoded form and passes through Utils.decrypt before
				// it is sent.
				params.add(new BasicNameValuePair(RequestKey.PASSWORD.getValue(), Utils
					.decrypt(prefs.getString(AppStrings.LOGIN_PASSWORD.getValue(), null))));
				params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));
				new HttpPostTask(this, loginCallback, prefs, retryCount).execute(params
					.toArray(new NameValuePair[params.size()]));
			} else {
				startActivity(new Intent(getApplicationContext(), ViewLogin.class));
				finish();
			}
		} catch (final Exception e) {
			// Any exception while building or posting the login request is shown as an application
			// error, through reportError and dialog 91.
			reportError(e);
		}
	}

	public void refresh(final boolean clearCache) {
		// clearCache is kept in wantsRefresh, where getWantsRefresh can read it, and then the
		// language is fetched again.
		wantsRefresh = clearCache;
		fetchLanguage();
	}

	/**
	 * Récupérer ou rafraichir la traduction de la plateforme.
	 */
	public void fetchLanguage() {
		requestInFlight = false;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getPublicUrl()));
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(),
			ServerOperation.GET_MB_LANG.getValue()));
		// Requests the translation table for the stored locale; languageCallback receives the
		// answer.
		params.add(new BasicNameValuePair(RequestKey.LOCALE.getValue(), locale));
		new HttpPostTask(this, languageCallback, prefs, retryCount).execute(params
			.toArray(new NameValuePair[params.size()]));
	}

	/**
	 * Subclass hooks: onProgress receives the original dialogID when a delayed retry fires, and
	 * onCleared runs after handleError has picked its dialog.
	 */
	public abstract void onProgress(final int dialogID);

	public abstract void onLoaded();

	public abstract void onResult(final Object result);

	public abstract void onCleared();

	public abstract void onCode(final int code);
}
