package com.dalvilix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;
import com.dalvilix.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrashHandler;
import unnamed.ExclusionLogEntry;
import unnamed.AppStrings;
import unnamed.HtmlConstant;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.ModAbortListener;
import unnamed.ModCancelListener;
import unnamed.ModClickListener;
import unnamed.ModCloseListener;
import unnamed.ModDateChangedListener;
import unnamed.ModDismissListener;
import unnamed.ModHistoryItemClickListener;
import unnamed.ModNoOpTimeListener;
import unnamed.ModTimeChangedListener;
import unnamed.DateSortComparator;
import unnamed.ScrollHeightListener;
import unnamed.ModSecondaryClickListener;
import unnamed.ConfirmFlagToggleListener;
import unnamed.ShowFlagToggleListener;
import unnamed.DrawHistoryClickListener;
import unnamed.VisibilityToggleListener;
import unnamed.ExclusionEditClickListener;
import unnamed.ExclusionGroupClickListener;
import unnamed.DateTimeCheckListener;
import unnamed.TimeCheckListener;
import unnamed.EraseCommentsClickListener;
import unnamed.UpdateClickListener;
import unnamed.BackClickListener;
import unnamed.InputChangeWatcher;
import unnamed.DialogCancelListener;
import unnamed.DialogActionListener;
import unnamed.DialogDeclineListener;
import unnamed.SaveExchangeListener;
import unnamed.DialogCancelFinishListener;
import unnamed.GroupItemAdapter;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.RequestKey;

/**
 * Activité pour la modification des informations d'échange
 */
public class ViewInfoExchangeMod extends CustomActivity {
	/**
	 * Zone de titre
	 */
	private TextView titleView = null;
	/**
	 * Zone de titre dans le panneau
	 */
	private TextView headerText = null;
	/**
	 * Panneau d'invitation
	 */
	private RelativeLayout invitationPanel = null;
	/**
	 * Panneau d'absence de tirage
	 */
	private RelativeLayout noDrawPanel = null;
	/**
	 * Panneau de tirage existant
	 */
	private RelativeLayout drawDonePanel = null;
	/**
	 * Panneau de changement de date
	 */
	private RelativeLayout datePanel = null;
	/**
	 * Panneau de changement de montant
	 */
	private RelativeLayout amountPanel = null;
	/**
	 * Panneau d'envoi de courriel
	 */
	private RelativeLayout mailPanel = null;
	/**
	 * Panneau pour la page d'accueil
	 */
	private RelativeLayout homeMessagePanel = null;
	/**
	 * Panneau de nom de groupe
	 */
	private RelativeLayout groupNamePanel = null;
	/**
	 * Panneau de réinitialisation du tirage
	 */
	private RelativeLayout reinitPanel = null;
	/**
	 * Panneau pour afficher/masquer la liste de souhaits
	 */
	private RelativeLayout hideWishListPanel = null;
	/**
	 * Panneau de destruction
	 */
	private RelativeLayout destroyPanel = null;
	/**
	 * Panneau pour tous les contenus
	 */
	private RelativeLayout contentPanel = null;
	
	/**
	 * Bouton principal du panneau
	 */
	private Button primaryButton = null;
	/**
	 * Bouton secondaire du panneau ou simulation de tirage
	 */
	private Button secondaryButton = null;
	/**
	 * Bouton retour
	 */
	private Button backButton = null;
	
	/**
	 * Zone de saisie du montant de cadeaux
	 */
	private EditText amountInput = null;
	
	/**
	 * Case pour ne pas définir de date d'échange
	 */
	private CheckBox noDateCheck = null;
	/**
	 * Case à cocher pour ne pas voir les heures
	 */
	private CheckBox hideHoursCheck = null;
	/**
	 * Sélecteur de date
	 */
	private DatePicker datePicker = null;
	/**
	 * Sélecteur d'heure
	 */
	private TimePicker timePicker = null;
	
	/**
	 * Zone de saisie du message à envoyer par courriel
	 */
	private EditText mailInput = null;
	/**
	 * Zone de saisie du message à inscrire sur la page d'accueil
	 */
	private EditText homeMessageInput = null;
	/**
	 * Zone de saisie du nom de groupe
	 */
	private EditText groupNameInput = null;
	/**
	 * Case à cocher pour effacer les commentaires
	 */
	private CheckBox eraseCommentsCheck = null;
	/**
	 * Case à cocher pour afficher/masquer la liste de souhaits
	 */
	private CheckBox hideWishListCheck = null;
	
	/**
	 * Case pour éviter le tirage aux conjoints
	 */
	private CheckBox avoidSpouseCheck = null;
	/**
	 * Case pour éviter l'exclusion mutuelle du tirage
	 */
	private CheckBox avoidMutualCheck = null;
	/**
	 * Case pour éviter l'exclusion du dernier tirage
	 */
	private CheckBox avoidLastCheck = null;
	/**
	 * Case à cocher pour définir un groupe d'exclusion
	 */
	private CheckBox exclusionCheck = null;
	/**
	 * Zone qui affiche la date et l'heure du dernier tirage déjà effectué
	 */
	private TextView lastDrawLabel = null;
	/**
	 * Bouton qui ouvre la liste des groupes d'exclusion
	 */
	private Button exclusionButton = null;
	/**
	 * Zone de texte dans le panneau de tirage terminé
	 */
	private TextView drawDoneText = null;
	/**
	 * Icône pour afficher si l'on évite le tirage aux conjoints
	 */
	private ImageView spouseIcon = null;
	/**
	 * Libellé pour afficher si l'on évite le tirage aux conjoints
	 */
	private TextView spouseLabel = null;
	/**
	 * Icône pour afficher si l'on évite le tirage mutuel
	 */
	private ImageView mutualIcon = null;
	/**
	 * Libellé pour afficher si l'on évite le tirage mutuel
	 */
	private TextView mutualLabel = null;
	/**
	 * Icône pour afficher si l'on évite le dernier tirage
	 */
	private ImageView lastDrawIcon = null;
	/**
	 * Libellé pour le dernier tirage
	 */
	private TextView lastDrawOptionLabel = null;
	/**
	 * Icône pour afficher si l'on a défini un groupe d'exclusion
	 */
	private ImageView exclusionIcon = null;
	/**
	 * Libellé pour afficher si l'on a défini un groupe d'exclusion
	 */
	private TextView exclusionLabel = null;
	/**
	 * Les informations d'intent reçues
	 */
	private Bundle intentExtras = null;
	/**
	 * Liste des membres
	 */
	private JSONArray members = null;
	/**
	 * Le groupe courant
	 */
	private JSONObject currentGroup = null;
	/**
	 * Les informations de groupe d'exclusion
	 */
	private JSONObject exclusionGroupInfo = null;
	/**
	 * Les groupes d'exclusion pour le tirage
	 */
	private JSONObject exclusionGroups = new JSONObject();
	/**
	 * Les résultats de tirage
	 */
	private JSONArray pigeResults = null;
	/**
	 * Les courriels qui ont été envoyés sans succès
	 */
	private JSONArray failedMails = null;
	/**
	 * Les entrées pour l'éventuel groupe d'exclusion
	 */
	private ArrayList exclusionEntries = new ArrayList();
	/**
	 * L'historique de tirages du groupe
	 */
	private JSONArray pigeLogs = null;
	
	/**
	 * Drapeau pour éviter le tirage aux conjoints
	 */
	private boolean avoidSpouse = false;
	/**
	 * Drapeau pour éviter le tirage circulaire
	 */
	private boolean avoidMutual = false;
	/**
	 * Drapeau pour éviter le dernier tirage
	 */
	private boolean avoidLast = false;
	/**
	 * Drapeau pour déterminer si un tirage a été réalisé
	 */
	private boolean drawDone = false;
	/**
	 * Drapeau interne pour indiquer si un groupe d'exclusion a été défini
	 */
	private boolean exclusionUsed = false;
	/**
	 * Drapeau pour indiquer qu'il n'y a pas de date d'échange
	 */
	private boolean noDate = false;
	/**
	 * Drapeau pour ne pas afficher les heures
	 */
	private boolean hideHours = false;
	/**
	 * Drapeau pour indiquer que de l'information d'aide pourra être affichée
	 */
	private boolean hasHelp = false;
	/**
	 * Drapeau pour bloquer le retour arrière
	 */
	private boolean backLocked = false;

	/**
	 * La dete sélectionnée au départ
	 */
	private Date selectedDate = new Date();
	/**
	 * Le mode en cours
	 */
	private int mode = 0;
	/**
	 * Sous-mode de saisie (pour le tirage)
	 * 0: Vider les groupes d'exclusion
	 * 1: Effectuer une simulation de tirage
	 * 2: Effectuer le vrai tirage
	 */
	private int subMode = 0;
	/**
	 * Nombre d'exclusions définies
	 */
	private int howMany = 0;
	/**
	 * La date minimale autorisée
	 */
	private long minDate = new Date(new Date().getYear() - 4, 0, 1, 0, 0, 0).getTime();
	/**
	 * La date maximale autorisée
	 */
	private long maxDate = new Date(new Date().getYear() + 7, 11, 31, 23, 59, 59).getTime();
	/**
	 * Le texte de la boîte de dialogue
	 */
	private Spanned dialogText = null;
	/**
	 * La date à sauvegarder (après conversion locale/serveur)
	 */
	private String dateString = null;
	/**
	 * La date du dernier tirage, s'il y a lieu
	 */
	private String lastDrawDate = null;
	/**
	 * Le numéro d'index du dernier tirage
	 */
	private int lastDrawPosition = 0;
	/**
	 * Le numéro d'index du tirage précédent
	 */
	private int previousPosition = 0;
	/**
	 * L'identifiant du dernier tirage
	 */
	private String lastDrawId = null;
	
	/**
	 * Drapeau pour indiquer si une simulation de tirage a été effectuée
	 */
	private boolean hasPigeResults = false;
	/**
	 * Drapeau pour indiquer qu'un ou plusieurs membres n'ont pas pigé
	 */
	private boolean hasNonDrawn = false;
	/**
	 * Drapeau pour vérifier si le message était vide
	 */
	private boolean messageEmpty = false;
	/**
	 * Le nom du groupe
	 */
	private String groupName = null;
	
	/**
	 * Drapeau pour indiquer si l'invitation a été envoyée
	 */
	private boolean invitationSent = false;

	/**
	 * Gestionnaire de texte
	 */
	TextWatcher inputWatcher = new InputChangeWatcher(this);
	/**
	 * Écoute du changement de date
	 */
	private DatePicker.OnDateChangedListener dateListener = new ModDateChangedListener(this);
	/**
	 * Écoute du changement d'heure
	 */
	private TimePicker.OnTimeChangedListener secondTimeListener = new ModTimeChangedListener(this);
	/**
	 * Écoute du changement d'heure
	 */
	private TimePicker.OnTimeChangedListener firstTimeListener = new ModNoOpTimeListener(this);
	
	/**
	 * Position du dernier tirage dans l'historique
	 * @param activity Instance
	 * @return Entier
	 */
	public static int getLastDrawPosition (ViewInfoExchangeMod activity)
		{ return activity.lastDrawPosition; }
	/**
	 * La date minimale autorisée
	 * @param activity Instance
	 * @return Date minimale
	 */
	public static long getMinDate (ViewInfoExchangeMod activity)
		{ return activity.minDate; }
	/**
	 * La date maximale autorisée
	 * @param activity Instance
	 * @return Date maximale
	 */
	public static long getMaxDate (ViewInfoExchangeMod activity)
		{ return activity.maxDate; }
	/**
	 * Accès au sélecteur de date
	 * @param activity Instance
	 * @return Sélecteur de date
	 */
	public static DatePicker getDatePicker (ViewInfoExchangeMod activity)
		{ return activity.datePicker; }
	/**
	 * Accès à la zone de texte du panneau
	 * @param activity Instance
	 * @return Zone de texte
	 */
	public static TextView getHeaderText (ViewInfoExchangeMod activity)
		{ return activity.headerText; }
	/**
	 * Action sur le changement d'heure
	 * @param activity Instance
	 * @return Code
	 */
	public static TimePicker.OnTimeChangedListener getFirstTimeListener (ViewInfoExchangeMod activity)
		{ return activity.firstTimeListener; }
	/**
	 * Accès au sélecteur d'heure
	 * @param activity Instance
	 * @return Sélecteur d'heure
	 */
	public static TimePicker getTimePicker (ViewInfoExchangeMod activity)
		{ return activity.timePicker; }
	/**
	 * Action sur le changement d'heure
	 * @param activity Instance
	 * @return Code
	 */
	public static TimePicker.OnTimeChangedListener getSecondTimeListener (ViewInfoExchangeMod activity)
		{ return activity.secondTimeListener; }
	/**
	 * Accès à la zone de texte du courriel à envoyer
	 * @param activity Instance
	 * @return Zone de texte
	 */
	public static EditText getMailInput (ViewInfoExchangeMod activity)
		{ return activity.mailInput; }
	/**
	 * Drapeau pour éviter le tirage aux conjoints
	 * @param activity Instance
	 * @return True si on évite le tirage aux conjoints
	 */
	public static boolean isAvoidSpouse (ViewInfoExchangeMod activity)
		{ return activity.avoidSpouse; }
	/**
	 * Drapeau pour indiquer qu'un ou plusieurs membres n'ont pas pigé
	 * @param activity Instance
	 * @return True s'il y a des membres non pigés
	 */
	public static boolean isHasNonDrawn (ViewInfoExchangeMod activity)
		{ return activity.hasNonDrawn; }
	/**
	 * Zone pour éviter le tirage aux conjoints
	 * @param activity Instance
	 * @return Croix à cocher
	 */
	public static CheckBox getAvoidSpouseCheck (ViewInfoExchangeMod activity)
		{ return activity.avoidSpouseCheck; }
	
	/**
	 * Drapeau pour éviter le tirage circulaire
	 * @param activity Instance
	 * @return True si l'on évite le tirage circulaire
	 */
	public static boolean isAvoidMutual (ViewInfoExchangeMod activity)
		{ return activity.avoidMutual; }
	/**
	 * Drapeau qui vérifie si l'on évite le dernier tirage
	 * @param activity Instance
	 * @return True si l'on évite le dernier tirage
	 */
	public static boolean isAvoidLast (ViewInfoExchangeMod activity)
		{ return activity.avoidLast; }
	/**
	 * Accès au bouton de groupe d'exclusion
	 * @param activity Instance
	 * @return Bouton
	 */
	public static Button getExclusionButton (ViewInfoExchangeMod activity)
		{ return activity.exclusionButton; }
	
	/**
	 * Nombre d'exclusions définies dans le groupe
	 * @param activity Instance
	 * @return Nombre d'exclusions
	 */
	public static int getHowMany (ViewInfoExchangeMod activity)
		{ return activity.howMany; }
	/**
	 * Accès au nom du groupe
	 * @param activity Instance
	 * @return Nom du groupe
	 */
	public static String getGroupName (ViewInfoExchangeMod activity)
		{ return activity.groupName; }
	/**
	 * Accès à la liste des membres
	 * @param activity Instance
	 * @return Liste des membres
	 */
	public static JSONArray getMembers (ViewInfoExchangeMod activity)
		{ return activity.members; }
	/**
	 * Accès aux groupes d'exclusion locaux
	 * @param activity Instance
	 * @return Groupes d'exclusion en format JSON
	 */
	public static JSONObject getExclusionGroups (ViewInfoExchangeMod activity)
		{ return activity.exclusionGroups; }
	/**
	 * Case qui défini si l'on affiche les heures
	 * @param activity Instance
	 * @return Zone de contrôle
	 */
	public static CheckBox getHideHoursCheck (ViewInfoExchangeMod activity)
		{ return activity.hideHoursCheck; }
	
	/**
	 * Action rattachée au changement de date
	 * @param activity Instance
	 * @return Action
	 */
	public static DatePicker.OnDateChangedListener getDateListener (ViewInfoExchangeMod activity)
		{ return activity.dateListener; }
	/**
	 * Accès au mode de saisie
	 * @param activity Instance
	 * @return Mode de saisie
	 */
	public static int getMode (ViewInfoExchangeMod activity)
		{ return activity.mode; }
	/**
	 * Affectation du sous-mode d'affichage
	 * @param activity Instance
	 * @param subMode Mode d'affichage
	 * @return Identifiant
	 */
	public static int setSubMode (ViewInfoExchangeMod activity, int subMode)
		{ return activity.subMode = subMode; }
	/**
	 * Chaîne pour la date
	 * @param activity Instance
	 * @param dateString Date
	 * @return Date
	 */
	public static String setDateString (ViewInfoExchangeMod activity, String dateString)
		{ return activity.dateString = dateString; }
	/**
	 * Modification de l'instance de la date sélectionnée par l'utilisateur
	 * @param activity Instance
	 * @param selectedDate Date sélectionnée
	 * @return Date
	 */
	public static Date setSelectedDate (ViewInfoExchangeMod activity, Date selectedDate)
		{ return activity.selectedDate = selectedDate; }
	/**
	 * Vérification du message vide
	 * @param activity Instance
	 * @param messageEmpty Drapeau
	 * @return Drapeau
	 */
	public static boolean setMessageEmpty (ViewInfoExchangeMod activity, boolean messageEmpty)
		{ return activity.messageEmpty = messageEmpty; }
	/**
	 * Changement du nombre d'exclusions
	 * @param activity Instance
	 * @param howMany Nombre d'exclusions
	 * @return Nombre d'exclusions
	 */
	public static int setHowMany (ViewInfoExchangeMod activity, int howMany)
		{ return activity.howMany = howMany; }

	/**
	 * Date du dernier tirage
	 * @param activity Instance
	 * @param lastDrawDate Date du dernier tirage
	 * @return Date du dernier tirage
	 */
	public static String setLastDrawDate (ViewInfoExchangeMod activity, String lastDrawDate)
		{ return activity.lastDrawDate = lastDrawDate; }
	/**
	 * Vérification avant envoi de requête de tirage
	 * @param activity Instance
	 */
	public static void triggerDrawCheck (ViewInfoExchangeMod activity)
		{ activity.showDrawConfirmation(); }
	/**
	 * Affectation du drapeau pour le groupe d'exclusion
	 * @param activity Instance
	 * @param exclusionUsed Drapeau
	 * @return Drapeau
	 */
	public static boolean setExclusionUsed (ViewInfoExchangeMod activity, boolean exclusionUsed)
		{ return activity.exclusionUsed = exclusionUsed; }
	/**
	 * Sauvegarde du numéro du dernier tirage
	 * @param activity Instance
	 * @param previousPosition Position du tirage juste avant
	 * @return Position du tirage juste avant
	 */
	public static int setPreviousPosition (ViewInfoExchangeMod activity, int previousPosition)
		{ return activity.previousPosition = previousPosition; }
	/**
	 * Sauvegarde de l'identifiant du dernier tirage
	 * @param activity Instance
	 * @param lastDrawId Identifiant du dernier tirage
	 * @return Identifiant du dernier tirage
	 */
	public static String setLastDrawId (ViewInfoExchangeMod activity, String lastDrawId)
		{ return activity.lastDrawId = lastDrawId; }
	
	/**
	 * Drapeau pour bloquer le retour arrière
	 * @param activity Instance
	 * @return True si l'on bloque le retour arrière
	 */
	public static boolean isBackLocked (ViewInfoExchangeMod activity)
		{ return activity.backLocked; }
	/**
	 * Affectation de la case éviter le tirage avec conjoint
	 * @param activity Instance
	 * @param avoidSpouse Drapeau
	 * @return Drapeau
	 */
	public static boolean setAvoidSpouse (ViewInfoExchangeMod activity, boolean avoidSpouse)
		{ return activity.avoidSpouse = avoidSpouse; }
	/**
	 * Sauvegarde du numéro du dernier tirage
	 * @param activity Instance
	 * @param lastDrawPosition Position du dernier tirage
	 * @return Position du dernier tirage
	 */
	public static int setLastDrawPosition (ViewInfoExchangeMod activity, int lastDrawPosition)
		{ return activity.lastDrawPosition = lastDrawPosition; }
	
	/**
	 * Activation du bouton principal
	 * @param activity Instance
	 */
	public static void enableSubmit (ViewInfoExchangeMod activity)
		{ activity.enablePrimaryButton(); }
	/**
	 * Case pour éviter le tirage en cercle
	 * @param activity Instance
	 * @param avoidMutual Drapeau
	 * @return Drapeau
	 */
	public static boolean setAvoidMutual (ViewInfoExchangeMod activity, boolean avoidMutual)
		{ return activity.avoidMutual = avoidMutual; }
	/**
	 * Case pour éviter le dernier tirage
	 * @param activity Instance
	 * @param avoidLast Drapeau
	 * @return Drapeau
	 */
	public static boolean setAvoidLast (ViewInfoExchangeMod activity, boolean avoidLast)
		{ return activity.avoidLast = avoidLast; }
	
	/**
	 * Soumission des changements
	 * @param activity Instance
	 */
	public static void submitChanges (ViewInfoExchangeMod activity)
		{ activity.submitRequest(); }
	/**
	 * Drapeau pour indiquer si un groupe d'exclusion a été défini
	 * @param activity Instance
	 * @return True si un groupe d'exclusion a été défini
	 */
	public static boolean isExclusionUsed (ViewInfoExchangeMod activity)
		{ return activity.exclusionUsed; }
	/**
	 * Drapeau pour ne pas définir de date
	 * @param activity Instance
	 * @param noDate Drapeau
	 * @return Drapeau
	 */
	public static boolean setNoDate (ViewInfoExchangeMod activity, boolean noDate)
		{ return activity.noDate = noDate; }
	/**
	 * Accès à la case à cocher sur le groupe d'exclusion
	 * @param activity - Instance
	 * @return - Case à cocher
	 */
	public static CheckBox getExclusionCheck (ViewInfoExchangeMod activity)
		{ return activity.exclusionCheck; }
	/**
	 * Drapeau pour indiquer s'il ne faut pas afficher les heures
	 * @param activity Instance
	 * @param hideHours Drapeau
	 * @return Drapeau
	 */
	public static boolean setHideHours (ViewInfoExchangeMod activity, boolean hideHours)
		{ return activity.hideHours = hideHours; }
	/**
	 * Accès au sous-mode de tirage
	 * @param activity Instance
	 * 0 : Vider les groupes d'exclusion
	 * 1 : Effectuer une simulation
	 * 2 : Effectuer le vrai tirage
	 * @return Identifiant du mode
	 */
	public static int getSubMode (ViewInfoExchangeMod activity)
		{ return activity.subMode; }
	/**
	 * Détails sur le groupe d'exclusions
	 * @param activity Instance
	 * @return Détails sur le groupe d'exclusions
	 */
	public static JSONObject getExclusionGroupInfo (ViewInfoExchangeMod activity)
		{ return activity.exclusionGroupInfo; }
	/**
	 * Drapeau pour indiquer qu'il n'y a pas de date d'échange
	 * @param activity Instance
	 * @return True s'il n'y a pas de date d'échange
	 */
	public static boolean isNoDate (ViewInfoExchangeMod activity)
		{ return activity.noDate; }
	/**
	 * Drapeau pour indiquer si l'on affiche les heures
	 * @param activity Instance
	 * @return True si l'on n'affiche pas les heures
	 */
	public static boolean isHideHours (ViewInfoExchangeMod activity)
		{ return activity.hideHours; }
	/**
	 * Accès à la locale
	 * @param activity Instance
	 * @return Locale
	 */
	public static String getLocale (ViewInfoExchangeMod activity)
		{ return activity.locale; }
	/**
	 * Date sélectionnée
	 * @param activity Instance
	 * @return Date sélectionnée
	 */
	public static Date getSelectedDate (ViewInfoExchangeMod activity)
		{ return activity.selectedDate; }
	/**
	 * Accès au nom de la locale
	 * @param activity Instance
	 * @return Nom de la locale
	 */
	public static String getLocaleName (ViewInfoExchangeMod activity)
		{ return activity.locale; }
	/**
	 * Accès à la date sous sa représentation interne
	 * @param activity Instance
	 * @return Date
	 */
	public static String getDateString (ViewInfoExchangeMod activity)
		{ return activity.dateString; }
	/**
	 * Zone de texte pour le montant
	 * @param activity Instance
	 * @return Zone de texte
	 */
	public static EditText getAmountInput (ViewInfoExchangeMod activity)
		{ return activity.amountInput; }
	/**
	 * Zone de texte pour le message
	 * @param activity Instance
	 * @return Zone de texte
	 */
	public static EditText getHomeMessageInput (ViewInfoExchangeMod activity)
		{ return activity.homeMessageInput; }
	/**
	 * Vérification du contenu du message
	 * @param activity Instance
	 * @return True si le message était vide
	 */
	public static boolean isMessageEmpty (ViewInfoExchangeMod activity)
		{ return activity.messageEmpty; }
	/**
	 * Zone de texte pour le nom de groupe
	 * @param activity Instance
	 * @return Zone de texte
	 */
	public static EditText getGroupNameInput (ViewInfoExchangeMod activity)
		{ return activity.groupNameInput; }
	/**
	 * Accès aux préférences de session
	 * @param activity Instance
	 * @return Préférences
	 */
	public static SharedPreferences getSessionPreferences (ViewInfoExchangeMod activity)
		{ return activity.prefs; }
	/**
	 * Accès à la case pour afficher ou masquer la liste de souhaits
	 * @param activity Instance
	 * @return Case à cocher
	 */
	public static CheckBox getHideWishListCheck (ViewInfoExchangeMod activity)
		{ return activity.hideWishListCheck; }
	/**
	 * Accès aux préférences de session
	 * @param activity Instance
	 * @return Préférences
	 */
	public static SharedPreferences getHelpPreferences (ViewInfoExchangeMod activity)
		{ return activity.prefs; }
	/**
	 * Accès aux préférences de session
	 * @param activity Instance
	 * @return Préférences
	 */
	public static SharedPreferences getSavePreferences (ViewInfoExchangeMod activity)		
		{ return activity.prefs; }
	/**
	 * Accès aux logs de tirage
	 * @param activity Instance
	 * @return Logs
	 */
	public static JSONArray getPigeLogs (ViewInfoExchangeMod activity)
		{ return activity.pigeLogs; }
	/**
	 * Date du dernier tirage
	 * @param activity Instance
	 * @return Date du dernier tirage
	 */
	public static String getLastDrawDate (ViewInfoExchangeMod activity)
		{ return activity.lastDrawDate; }
	/**
	 * Libellé des détails du dernier tirage
	 * @param activity Instance
	 * @return Libellé
	 */
	public static TextView getLastDrawLabel (ViewInfoExchangeMod activity)
		{ return activity.lastDrawLabel; }

	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vmod);
		// Installed before any view lookup so that failures during setup also reach the crash
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		showAds();
		
		titleView = (TextView) findViewById(R.id.mod_WindowTitle);
		headerText = (TextView) findViewById(R.id.mod_WindowSubTitle);
		invitationPanel = (RelativeLayout) findViewById(R.id.mod_invitation_panel);
		noDrawPanel = (RelativeLayout) findViewById(R.id.mod_pigeOptionsPanel);
		drawDonePanel = (RelativeLayout) findViewById(R.id.mod_drawDonePanel);
		datePanel = (RelativeLayout) findViewById(R.id.mod_datePanel);
		amountPanel = (RelativeLayout) findViewById(R.id.mod_amountPanel);
		mailPanel = (RelativeLayout) findViewById(R.id.mod_mailPanel);
		homeMessagePanel = (RelativeLayout) findViewById(R.id.mod_homeMessagePanel);
		groupNamePanel = (RelativeLayout) findViewById(R.id.mod_groupNamePanel);
		reinitPanel = (RelativeLayout) findViewById(R.id.mod_reinitPanel);
		hideWishListPanel = (RelativeLayout) findViewById(R.id.mod_hideWishListPanel);
		destroyPanel = (RelativeLayout) findViewById(R.id.mod_destroyPanel);
		contentPanel = (RelativeLayout) findViewById(R.id.mod_textLayout);
		
		primaryButton = (Button) findViewById(R.id.mod_okButton);
		secondaryButton = (Button) findViewById(R.id.mod_chButton);
		backButton = (Button) findViewById(R.id.mod_canButton);
		amountInput = (EditText) findViewById(R.id.mod_amountInput);
		noDateCheck = (CheckBox) findViewById(R.id.mod_noDateCheck);
		hideHoursCheck = (CheckBox) findViewById(R.id.mod_hideHoursCheck);
		datePicker = (DatePicker) findViewById(R.id.mod_datePicker);
		timePicker = (TimePicker) findViewById(R.id.mod_timePicker);
		mailInput = (EditText) findViewById(R.id.mod_mailInput);
		homeMessageInput = (EditText) findViewById(R.id.mod_homeMessageInput);
		groupNameInput = (EditText) findViewById(R.id.mod_groupNameInput);
		eraseCommentsCheck = (CheckBox) findViewById(R.id.mod_eraseCommentsCheck);
		hideWishListCheck = (CheckBox) findViewById(R.id.mod_hideWishListCheck);
		avoidSpouseCheck = (CheckBox) findViewById(R.id.mod_avoidPartnersPigeCheck);
		avoidMutualCheck = (CheckBox) findViewById(R.id.mod_avoidMutualPigeCheck);
		avoidLastCheck = (CheckBox) findViewById(R.id.mod_avoidLastPigeCheck);
		exclusionCheck = (CheckBox) findViewById(R.id.mod_pige_exclusion_group);
		lastDrawLabel = (TextView) findViewById(R.id.mod_last_pige_date);
		exclusionButton = (Button) findViewById(R.id.mod_set_exclusion_groups_button);
		drawDoneText = (TextView) findViewById(R.id.mod_loadStatusText);
		spouseIcon = (ImageView) findViewById(R.id.mod_spou);
		spouseLabel = (TextView) findViewById(R.id.mod_spouLabel);
		mutualIcon = (ImageView) findViewById(R.id.mod_mutu);
		mutualLabel = (TextView) findViewById(R.id.mod_mutuLabel);
		lastDrawIcon = (ImageView) findViewById(R.id.mod_last);
		lastDrawOptionLabel = (TextView) findViewById(R.id.mod_lastText);
		exclusionIcon = (ImageView) findViewById(R.id.mod_excl);
		exclusionLabel = (TextView) findViewById(R.id.mod_exclText);
		
		primaryButton.setOnClickListener(new ModClickListener(this));
		secondaryButton.setOnClickListener(new ModSecondaryClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		
		// Must run after every findViewById above, since it sets up every panel and control.
		onLoaded();
	}

	/**
	 * Activation du bouton principal et blocage du retour arrière
	 */
	private void enablePrimaryButton () {
		// Once the primary button is enabled, a back press asks for confirmation through dialog 3.
		backLocked = true;
		primaryButton.setFocusable(true);
		primaryButton.setEnabled(true);
		// The normal button style replaces the gray color set when the button is disabled in
		// onLoaded.
		primaryButton.setTextAppearance(getApplicationContext(), R.style.buttonStyle);
	}

	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, is intercepted while locked. Repeats and
        // other keys get the default handling.
        if (backLocked && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	showDialog(3);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	try {
	    	// Only mode 1 (draw) launches sub-activities, so results are handled only there.
	    	switch (mode) {
	    		case 1 :
	    			switch (resultCode) {
	    				case Activity.RESULT_OK :
	    					Bundle extras = data.getExtras();
	    					// howMany is read for every OK result before the request code is
	    					// checked.
	    					howMany = extras.getInt(RequestKey.HOW_MANY.getValue());
	    					switch (requestCode) {
	    						case 0 :
	    							// Groups are replaced only when the count is positive. The
	    							// exclusion button's listener then runs again with them.
	    							if (howMany > 0) {
		    							exclusionGroups = new JSONObject(extras.getString(RequestKey.EXCLUSION_GROUP.getValue()));
		    							exclusionButton.performClick();
	    							}
	    							break;
	    						case 1 :
	    							howMany = extras.getInt(RequestKey.HOW_MANY.getValue());
	    							exclusionGroups = new JSONObject(extras.getString(RequestKey.EXCLUSION_GROUPS.getValue()));
	    							// Rebuilds the draw panel. exclusionGroupInfo is already set,
	    							// so the groups just received are not overwritten from the
	    							// intent.
	    							onLoaded();
	    							break;
	    					}
	    					// The sub-activity's data is passed on as this activity's result.
	    					setResult(Activity.RESULT_OK, data);
	    					break;
	    				case Activity.RESULT_CANCELED :
			    			// On cancel with no exclusions left, the exclusion option is unchecked
			    			// and its button hidden.
			    			if (howMany == 0) {
				    			exclusionUsed = false;
				    			exclusionCheck.setChecked(exclusionUsed);
			    				exclusionButton.setVisibility(View.GONE);
			    			}
	    					break;
	    			}
	    			break;
	    	}
    	} catch (JSONException je) {
	    	reportError(je);
    	}
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_vmod, menu);
		return super.onCreateOptionsMenu(menu);
	}

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		try {
			MenuItem helpItem = menu.findItem(R.id.action_about);
			// The help entry appears only for modes that set hasHelp in onLoaded.
			if (hasHelp) {
				helpItem.setVisible(true);
				helpItem.setTitle(translate(MessageKey.ABOUT_BTN.getKey()));
			} else helpItem.setVisible(false);
		} catch (Exception e) {
			reportError(e);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.action_about:
			showDialog(0);
			break;
		}
		return false;
	}
    /**
     * (non-Javadoc)
     * @see com.dalvilix.CustomActivity#onCreateDialog(int)
     */
    @SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog (int id) {
    	Dialog dialog = null;
    	Intent intent = null;
    	// Every dialog uses the app dialog style and cannot be dismissed with back; only the
    	// history list (4) turns that back on. onCreateDialog runs once per id and the dialog is
    	// reused, so text that changes belongs in onPrepareDialog.
    	dialog = new Dialog(ViewInfoExchangeMod.this, R.style.begemDialog);
		dialog.setCancelable(false);
		switch (id) {
			case 0 :
				dialog.setContentView(R.layout.dialog_help_feature);
	        	Button dialogCloseButton = (Button) dialog.findViewById(R.id.closeButton);
	        	dialogCloseButton.setOnClickListener(new DialogCancelListener(this, dialog));
	        	break;
			case 1 :
			// Ids 1, 5 and 9 share one confirmation layout. The listeners receive the id to tell
			// them apart.
			case 5 :
			case 9 :
				dialog.setContentView(R.layout.dialog_submit_form);
				Button dialogOkButton = (Button) dialog.findViewById(R.id.closeButton);
				dialogOkButton.setOnClickListener(new DialogActionListener(this, dialog, id));
		        Button dialogCancelButton = (Button) dialog.findViewById(R.id.okButton);
		        dialogCancelButton.setOnClickListener(new DialogDeclineListener(this, dialog, id));
				dialog.show();
				break;
			case 2 :
				intent = getIntent();
				dialog.setContentView(R.layout.dialog_canceled_form);
				dialogCloseButton = (Button) dialog.findViewById(R.id.closeButton);
				dialogCloseButton.setOnClickListener(new SaveExchangeListener(this, dialog, intent));
				dialog.show();
				break;
			// Here closeButton finishes the activity and okButton only dismisses. onPrepareDialog
			// labels closeButton "OK" and okButton "Cancel", so "OK" confirms leaving.
			case 3 :
				dialog.setContentView(R.layout.dialog_submit_form);
				dialogOkButton = (Button) dialog.findViewById(R.id.closeButton);
				dialogOkButton.setOnClickListener(new DialogCancelFinishListener(this, dialog));
				dialogCancelButton = (Button) dialog.findViewById(R.id.okButton);
				dialogCancelButton.setOnClickListener(new ModDismissListener(this, dialog));
				dialog.show();
				break;
			case 4 :
				try {
					dialog.setContentView(R.layout.dialog_modif_exch_period);
					dialog.setCancelable(true);
					ListView logsListView = (ListView) dialog.findViewById(R.id.dbNamesList);
					// The adapter holds the exclusionEntries list itself, and onLoaded clears and
					// refills that list. The history shown therefore follows reloads even though
					// the dialog is created only once.
					logsListView.setAdapter(new GroupItemAdapter (this, this, R.layout.list_item_simple, exclusionEntries));
					logsListView.setOnItemClickListener(new ModHistoryItemClickListener(this, dialog));
					dialogCancelButton = (Button) dialog.findViewById(R.id.okButton);
					dialogCancelButton.setOnClickListener(new ModCancelListener(this, dialog));
					dialog.show();
				} catch (Exception e) {
					reportError(e);
				}
				break;
			case 6 :
				dialog.setContentView(R.layout.dialog_simulated_draw_button);
				dialogCloseButton = (Button) dialog.findViewById(R.id.closeButton);
				dialogCloseButton.setOnClickListener(new ModCloseListener(this, dialog));
				break;
			case 7 :
			case 8 :
			case 10 :
				dialog.setContentView(R.layout.dialog_canceled_form);
				dialogCloseButton = (Button) dialog.findViewById(R.id.closeButton);
				dialogCloseButton.setOnClickListener(new ModAbortListener(this, dialog));
				break;
			default :
				// Ids not handled here, such as the error dialog 92, are built by CustomActivity.
				dialog = displayDialog(dialog, id);
				break;
		}
    	return dialog;
    }
    
    /**
     * (non-Javadoc)
     * @see com.dalvilix.CustomActivity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    public void onPrepareDialog (int id, Dialog dialog) {
    	String msgKey = null;
    	TextView dialogTitleText = (TextView) dialog.findViewById(R.id.dialogTitleText);
    	TextView dialogMessageText = (TextView) dialog.findViewById(R.id.dialogMessageText);
		Button dialogOkButton = (Button) dialog.findViewById(R.id.closeButton);
		Button dialogCancelButton = (Button) dialog.findViewById(R.id.okButton);
        // A non-empty header text becomes the title. Otherwise the title is chosen from the mode,
        // and modes without a case keep the layout's title. CustomActivity's dialogs have no title.
        if (dialogTitleText != null && headerText.getText().length() != 0) {
        	dialogTitleText.setText(headerText.getText());
        } else {
        	switch (mode) {
	        	case 0 :
	        		if (invitationSent) msgKey = MessageKey.INVITATION_AGAIN_BUTTON.getKey();
	        		else msgKey = MessageKey.FIRST_INVITATION_BUTTON.getKey();
	        		break;
	        	case 1 :
	        		msgKey = MessageKey.PIGE_TITLE.getKey();
	        		break;
	        	case 2 :
	        		msgKey = MessageKey.DATE_LABEL.getKey();
	        		break;
	        	case 7 :
	        		msgKey = MessageKey.REINIT_EXCHANGE.getKey();
	        		break;
	        	case 9 :
	        		msgKey = MessageKey.DESTROY.getKey();
	        		break;
        	}
		    if (msgKey != null && dialogTitleText != null) dialogTitleText.setText(translate(msgKey));
        }
		// In every dialog, R.id.closeButton is labelled OK and R.id.okButton is labelled Cancel,
		// whatever their ids suggest.
		if (dialogOkButton != null) dialogOkButton.setText(R.string.okButton);
		if (dialogCancelButton != null) dialogCancelButton.setText(R.string.cancelButton);
		try {
			switch (id) {
				case 0 :
					dialogMessageText.setText(dialogText);
					break;
				case 1 :
					switch (mode) {
						case 0 :
							dialogMessageText.setText(translate(MessageKey.PROMPT_SEND_INVITATION_GROUP.getKey()));
							break;
						case 1 :
							msgKey = MessageKey.DRAW_BUTTON.getKey();
							// Only subMode 1 uses the simulation title. subMode 0 leaves title and
							// message unchanged.
							if (subMode == 1) msgKey = MessageKey.FAKE_DRAW_BTN.getKey();
							switch (subMode) {
								case 1 :
								case 2 :
									dialogTitleText.setText(translate(msgKey));
									dialogMessageText.setText(translate(MessageKey.CONFIRM_MAKE_DRAW.getKey()));
									break;
							}
							break;
						case 2 :
							dialogTitleText.setText(translate(MessageKey.DATE_LABEL.getKey()));
							if (!noDate) {
								// MessageFormat treats a single quote as the start of quoted text,
								// so every apostrophe in the translation is doubled first. For
								// example, "l'échange du {0}" unescaped would print "{0}"
								// literally instead of the bold date.
								dialogMessageText.setText(Html.fromHtml(MessageFormat.format(translate(MessageKey.CONFIRM_EDIT_DATE_EXCHANGE.getKey())
										.replaceAll("'", "''"),
										HtmlConstant.BOLD.getValue()+Utils.formatDateObject(selectedDate,false,hideHours)+HtmlConstant.NOT_BOLD.getValue())));
							} else {
								dialogMessageText.setText(translate(MessageKey.CONFIRM_RESET_DATE_EXCHANGE.getKey()));
							}
							break;
						case 3 :
							dialogMessageText.setText(translate(MessageKey.CONFIRM_CHANGE_AMOUNT.getKey()));
							break;
						case 4 :
							dialogMessageText.setText(translate(MessageKey.CONFIRM_SEND_MAIL_GROUP.getKey()));
							break;
						case 5 :
							dialogMessageText.setText(translate(MessageKey.CONFIRM_HOME_MESSAGE.getKey()));
							break;
						case 6 :
							dialogMessageText.setText(Html.fromHtml(MessageFormat.format(translate(MessageKey.CONFIRM_GROUP_NAME.getKey())
									.replaceAll("'", "''"),
									HtmlConstant.BOLD.getValue()+groupNameInput.getText().toString().trim()+HtmlConstant.NOT_BOLD.getValue())));
							break;
						case 7 :
							dialogMessageText.setText(translate(MessageKey.CONFIRM_REINIT_EXCHANGE.getKey()));
							break;
						case 8 :
							dialogMessageText.setText(translate(MessageKey.HIDE_WISH_LIST_CONFIRM.getKey()));
							break;
						case 9 :
							// For destruction, the group name replaces the title.
							dialogTitleText.setText(currentGroup.getString(RequestKey.NOM_GROUPE.getValue()));
							dialogMessageText.setText(translate(MessageKey.CONFIRM_GROUP_DESTRUCTION.getKey()));
							break;
					}
					break;
				case 2 :
					switch (mode) {
						case 0 :
							if (failedMails.length() == 0) dialogMessageText.setText(translate(MessageKey.INVITATION_GROUP_SENT.getKey()));
							else {
								// The message lists one line per failed invitation. For example,
								// two failures give a double break, then "nbsp5 First nbsp Last
								// break" twice, then one closing break.
								StringBuilder errorBuilder = new StringBuilder(HtmlConstant.BR2.getValue());
								for(int i=0;i<failedMails.length();i++){
									JSONObject failedMail = failedMails.getJSONObject(i);
									errorBuilder.append(HtmlConstant.NBSP5.getValue())
										.append(failedMail.getString(RequestKey.PRENOM.getValue()))
										.append(HtmlConstant.NBSP.getValue())
										.append(failedMail.getString(RequestKey.NOM.getValue()))
										.append(HtmlConstant.BR.getValue());
								}
								errorBuilder.append(HtmlConstant.BR.getValue());
								dialogMessageText.setText(Html.fromHtml(MessageFormat
									.format(translate(MessageKey.SEND_MAIL_GROUP_FAIL.getKey()).replaceAll("'", "''"), errorBuilder.toString())));
							}
							break;
						case 1 :
							switch (subMode) {
								case 0 :
									// Preparing the success dialog after emptying exclusions also
									// clears the local groups, the exclusion flag and the button.
									// Each preparation of dialog 2 in this state repeats that
									// reset.
									dialogTitleText.setText(translate(MessageKey.EXCLUSION_GROUP_TITLE_POPUP.getKey()));
									dialogMessageText.setText(translate(MessageKey.DELETE_EXCL_GROUP_SUCCESS.getKey()));
									exclusionGroups = new JSONObject();
									exclusionUsed = false;
									exclusionButton.setVisibility(View.GONE);
									break;
								case 2 :
									dialogMessageText.setText(translate(MessageKey.DRAW_SUCCESS.getKey()));
									break;
							}
							break;
						case 2 :
							dialogMessageText.setText(translate(MessageKey.DATE_EXCHANGE_SUCCESS.getKey()));
							break;
						case 3 :
							dialogMessageText.setText(translate(MessageKey.CHANGE_AMOUNT_SUCCESS.getKey()));
							break;
						case 4 :
							dialogMessageText.setText(translate(MessageKey.SEND_MAIL_SUCCESS.getKey()));
							break;
						case 5 :
							dialogMessageText.setText(translate(MessageKey.HOME_MESSAGE_SUCCESS.getKey()));
							break;
						case 6 :
							dialogMessageText.setText(translate(MessageKey.GROUP_NAME_SUCCESS.getKey()));
							break;
						case 7 :
							dialogMessageText.setText(translate(MessageKey.REINIT_EXCHANGE_SUCCESS.getKey()));
							break;
						case 8 :
							dialogMessageText.setText(translate(MessageKey.HIDE_WISH_LIST_SUCCESS.getKey()));
							break;
						case 9 :
							dialogMessageText.setText(Html.fromHtml(MessageFormat.format(translate(MessageKey.GROUP_DESTROY_SUCCESS.getKey())
									.replaceAll("'", "''"),
									HtmlConstant.BOLD.getValue()+currentGroup.getString(RequestKey.NOM_GROUPE.getValue())+HtmlConstant.NOT_BOLD.getValue())));
							break;
					}
					break;
				case 3 :
					dialogTitleText.setText(Utils.getLocalString(R.string.app_name));
					dialogMessageText.setText(translate(MessageKey.CONFIRM_CANCEL_OPERATION.getKey()));
					break;
				case 4 :
					dialogTitleText.setText(translate(MessageKey.AVOID_LAST_DRAW.getKey()));
					ListView logsListView = (ListView) dialog.findViewById(R.id.dbNamesList);
					// The list scrolls only when the last draw row is outside the visible range.
					// The upper bound is strict, so a row sitting exactly at the last visible
					// position still triggers a scroll.
					if (!(logsListView.getFirstVisiblePosition() <= lastDrawPosition && logsListView.getLastVisiblePosition() > lastDrawPosition)) {
						logsListView.smoothScrollToPosition(lastDrawPosition);
					}
					break;
				case 5 :
					dialogTitleText.setText(translate(MessageKey.EXCLUSION_GROUP_TITLE_POPUP.getKey()));
					dialogMessageText.setText(translate(MessageKey.CONFIRM_DELETE_EXCL_GROUP.getKey()));
					break;
				case 6 :
					dialogTitleText.setText(translate(MessageKey.FAKE_DRAW_BTN.getKey()));
					// The new WebView is replaced at once by the one from the layout, which is the
					// one displayed.
					WebView simulationView = new WebView(this);
					simulationView = (WebView) dialog.findViewById(R.id.dialogSimulationView);
					// HTML is loaded with no base URL, as UTF-8, from buildSimulationHtml.
					simulationView.loadDataWithBaseURL(null,buildSimulationHtml(),HtmlConstant.TEXT_HTML.getValue(),HtmlConstant.UTF8.getValue(),null);
					break;
				case 7 :
					dialogTitleText.setText(translate(MessageKey.DRAW_BUTTON.getKey()));
					dialogMessageText.setText(translate(MessageKey.SIMUL_DRAW_NOT_DONE.getKey()));
					break;
				case 8 :
					dialogTitleText.setText(Utils.getLocalString(R.string.app_name));
					dialogMessageText.setText(translate(MessageKey.SPOUSE_CHECK_DEFINE_INSTRUCT.getKey()));
					break;
				case 9 :
					msgKey = MessageKey.DRAW_BUTTON.getKey();
					if (subMode == 1) msgKey = MessageKey.FAKE_DRAW_BTN.getKey();
					dialogTitleText.setText(translate(msgKey));
					dialogMessageText.setText(translate(MessageKey.DRAW_SPOUSE_NOT_CHECKED.getKey()));
					break;
				default :
					// Ids not handled here are filled by CustomActivity.
					fillDialog(dialog, id);
					break;
			}
		} catch (JSONException je) {
			reportError(je);
		}
    }

	/**
	 * Envoi de la requête au serveur selon le mode en cours
	 */
	private void submitRequest () {
		String action = null;
		// Resetting lastDialogId to 0 is what lets onResult and onCode treat the reply as this
		// request's answer.
		lastDialogId = 0;
		requestInFlight = false;
		List <NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair(RequestKey.URL.getValue(), ServerUrls.getAppUrl()));
		switch (mode) {
			case 0 :
				action = ServerOperation.INVITATION.getValue();
				break;
			case 1 :
				// subMode 0 empties the exclusion groups. Modes 1 and 2 send the same draw
				// parameters, and only the simulation adds SIMULATION_MODE.
				switch (subMode) {
					case 0 :
						action = ServerOperation.EMPTY_EXCLUSIONS_FOR_GROUP.getValue();
						break;
					case 1 :
					case 2 :
						action = ServerOperation.PIGE.getValue();
						paramList.add(new BasicNameValuePair(RequestKey.AVOID_SPOUSE.getValue(),
							(avoidSpouse ? RequestKey.VALUE_1.getValue() : RequestKey.VALUE_0.getValue())));
						paramList.add(new BasicNameValuePair(RequestKey.AVOID_CIRCULAR.getValue(),
							(avoidMutual ? RequestKey.VALUE_1.getValue() : RequestKey.VALUE_0.getValue())));
						// The last draw id is sent only with AVOID_LAST set to 1. Otherwise only
						// the 0 flag goes out.
						if (avoidLast) {
							paramList.add(new BasicNameValuePair(RequestKey.AVOID_LAST.getValue(), RequestKey.VALUE_1.getValue()));
							paramList.add(new BasicNameValuePair(RequestKey.ID_LAST_DRAW.getValue(), lastDrawId));
						} else paramList.add(new BasicNameValuePair(RequestKey.AVOID_LAST.getValue(), RequestKey.VALUE_0.getValue()));
						if (subMode == 1)
							paramList.add(new BasicNameValuePair(RequestKey.SIMULATION_MODE.getValue(), RequestKey.VALUE_1.getValue()));
						break;
				}
				break;
			case 2 :
				action = ServerOperation.SAVE_GROUP_DATE.getValue();
				if (!noDate) {
					// Without hours, the date part is followed by a fixed hour placeholder. Both
					// formats use the app locale, not the device default.
					if (hideHours) {
						SimpleDateFormat sdf = new SimpleDateFormat(AppStrings.DATE_FORMAT_SAVE_WO_HOUR.getValue(),new Locale(locale));
						dateString = sdf.format(selectedDate)+" "+AppStrings.HOUR_NULL_SAVE.getValue();
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat(AppStrings.DATE_FORMAT_SAVE_W_HOUR.getValue(),new Locale(locale));
						dateString = sdf.format(selectedDate);
					}
					paramList.add(new BasicNameValuePair(RequestKey.DATE_ECHANGE.getValue(),dateString));
				} else paramList.add(new BasicNameValuePair(RequestKey.DATE_ECHANGE.getValue(),RequestKey.NULL.getValue()));
				break;
			case 3 :
				action = ServerOperation.MONTANT_ECHANGE.getValue();
				paramList.add(new BasicNameValuePair(RequestKey.MONTANT.getValue(),amountInput.getText().toString()));
				break;
			case 4 :
				action = ServerOperation.MESSAGE_GROUPE.getValue();
				paramList.add(new BasicNameValuePair(RequestKey.MESSAGE.getValue(),mailInput.getText().toString()));
				break;
			case 5 :
				action = ServerOperation.MESSAGE_ACCUEIL.getValue();
				// Test de valeur null
				if (homeMessageInput.getText().toString().equals("") | messageEmpty) {
					paramList.add(new BasicNameValuePair(RequestKey.MESSAGE.getValue(),RequestKey.NULL.getValue()));
				} else paramList.add(new BasicNameValuePair(RequestKey.MESSAGE.getValue(),homeMessageInput.getText().toString()));
				break;
			case 6 :
				action = ServerOperation.UPDATE_NOM_GROUPE.getValue();
				// The name is trimmed here as well as in the confirmation dialog, so the user
				// confirms exactly what is sent.
				paramList.add(new BasicNameValuePair(RequestKey.NOM_GROUPE.getValue(),groupNameInput.getText().toString().trim()));
				break;
			case 7 :
				action = ServerOperation.RESET_GROUP.getValue();
				// The flag is sent as the text "true" or "false".
				paramList.add(new BasicNameValuePair(RequestKey.DEL_COMMENTS.getValue(),Boolean.toString(eraseCommentsCheck.isChecked())));
				break;
			case 8 :
				action = ServerOperation.HIDE_WISH_LIST.getValue();
				paramList.add(new BasicNameValuePair(RequestKey.HIDE_WISH_LIST.getValue(),Boolean.toString(hideWishListCheck.isChecked())));
				break;
			case 9 :
				action = ServerOperation.DELETE_CURRENT_GROUP.getValue();
				break;
		}
		// action remains null when mode is outside 0–9, or when mode is 1 and subMode is outside
		// 0–2.
		paramList.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), action));
		paramList.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		paramList.add(new BasicNameValuePair(RequestKey.LOC.getValue(), locale));

		// The reply comes back through onResult, onCode or onProgress. onProgress state 0 calls
		// this method again.
		new HttpPostTask(this, requestCallback, prefs, retryCount)
			.execute(paramList.toArray(new NameValuePair[paramList.size()]));
	}
	@Override
	public void onResult(Object object) {
		// lastDialogId is reset to 0 in submitRequest, so 0 marks a reply to this activity's own
		// request. With 92 the activity closes.
		switch (lastDialogId) {
			case 0 :
				try {
					switch (mode) {
						case 0 :
							// The reply is cast to JSONObject. A reply of another type throws,
							// which the general catch below reports.
							JSONObject monitor = (JSONObject) object;
							if (monitor.has(RequestKey.FAIL_MAIL.getValue())) {
								failedMails = monitor.getJSONArray(RequestKey.FAIL_MAIL.getValue());
							} else {
								failedMails = new JSONArray();
							}
							showDialog(2);
							break;
						case 1 :
							monitor = (JSONObject) object;
							switch (subMode) {
								case 1 :
									// Storing the simulation results and raising hasPigeResults is
									// what later allows a real draw in showDrawConfirmation.
									currentGroup = monitor.getJSONObject(RequestKey.CURRENT_GROUP.getValue());
									pigeResults = monitor.getJSONArray(RequestKey.PIGE_RESULTS.getValue());
									hasPigeResults = true;
									break;
								case 2 :
									currentGroup = monitor.getJSONObject(RequestKey.CURRENT_GROUP.getValue());
									// After a real draw the history is replaced by the server's
									// logs, re-sorted with DateSortComparator.
									pigeLogs = convertLogs(monitor.getJSONArray(RequestKey.PIGE_LOGS.getValue()));
									break;
							}
							switch (subMode) {
								case 1 :
								case 2 :
									// The group returned after a simulation or a real draw is
									// written into the launching intent, and that intent is set as
									// the result, so the caller receives the refreshed group.
									Intent i = getIntent();
									i.putExtra(RequestKey.CURRENT_GROUP.getValue(), currentGroup.toString());
									setResult(Activity.RESULT_OK, i);
									break;
							}
							switch (subMode) {
								// subMode 0 deliberately falls through to case 2, so emptying the
								// exclusions and the real draw both end on the result dialog 2. A
								// simulation shows its pairings in dialog 6 instead.
								case 0 :
									// Pas de changement à faire
								case 2 :
									showDialog(2);
									break;
								case 1 :
									showDialog(6);
									break;
							}
							break;
						default :
							showDialog(2);
							break;
					}
				} catch (Exception e) {
					reportError(e);
				}
				break;
			case 92 :
				finish();
				break;
		}
	}

	@Override
	public void onCode(int code) {
		// Code 41 gets its own draw error message whatever lastDialogId is. Other codes are
		// reported only for a request sent by submitRequest (lastDialogId 0).
		if (code == 41) {
			// The code goes through Integer.toString so that MessageFormat does not apply locale
			// number formatting to it.
			errorText = new StringBuilder().append(MessageFormat.format(
					translate(MessageKey.SERVER_ERROR_PIGE.getKey()).replaceAll("'", "''"),
				Integer.toString(code)));
			showDialog(92);
		} else {
			switch (lastDialogId) {
				case 0 :
					// Here the int is passed directly, so MessageFormat formats it as a locale
					// number. For example, 1500 is shown with a grouping separator.
					errorText = new StringBuilder().append(
						MessageFormat.format(getString(R.string.server_error_main).replaceAll("'",
								"''"), code));
					showDialog(92);
					break;
			}
		}
	}

	@Override
	public void onCleared() {
		// Undoes the advance made in onLoaded, putting back the position saved in previousPosition
		// before lastDrawPosition was moved.
		lastDrawPosition = previousPosition;
	}

	@Override
	public void onProgress(int state) {
		switch (state) {
		// State 0 sends the current request again. State 99 logs in first.
		case 0 : submitRequest(); break;
		case 99: login(); break;
		}
	}

	/**
	 * Construction de la string associée à la simulation
	 * @return Simulation affichée sur une WebView
	 */
	private String buildSimulationHtml () {
		StringBuilder simulationBuilder = new StringBuilder();
		try {
			simulationBuilder.append(HtmlConstant.HTML_BODY.getValue()).append(HtmlConstant.BR.getValue())
				.append(HtmlConstant.H2.getValue()).append(translate(MessageKey.TITLE_GROUP.getKey()))
				.append(HtmlConstant.DRAW_PIGE_GROUP_NAME.getValue()).append(currentGroup.getString(RequestKey.NOM_GROUPE.getValue()))
				.append(HtmlConstant.NOT_H2.getValue())
				.append(HtmlConstant.HR.getValue())
				.append(HtmlConstant.H3.getValue()).append(translate(MessageKey.ZONE_SIM_DRAW_TTL.getKey())).append(HtmlConstant.NOT_H3.getValue())
				.append(HtmlConstant.HR.getValue())
				.append(HtmlConstant.H4.getValue());
			// One line per result, "member → recipient", with both names looked up by id in
			// members. Three results give three lines, each ending with a double break.
			for(int i=0;i<pigeResults.length();i++){
				JSONObject pigeResult = pigeResults.getJSONObject(i);
				String member = Utils.findNameById(pigeResult.getString(RequestKey.ID.getValue()), members);
				String recipient = Utils.findNameById(pigeResult.getString(RequestKey.ID_PIGE.getValue()), members);
				simulationBuilder.append(member).append(HtmlConstant.DRAW_PIGE_FROM_TO.getValue()).append(recipient).append(HtmlConstant.BR2.getValue());
			}
			simulationBuilder.append(HtmlConstant.NOT_H4.getValue()).append(HtmlConstant.BR.getValue())
				.append(HtmlConstant.BODY_HTML.getValue());
		} catch (JSONException je) {
			// On a JSON error the HTML built so far is still returned, possibly without its
			// closing tags.
			reportError(je);
		}
		return simulationBuilder.toString();
	}
	/**
	 * Vérification s'il y a un membre avec un conjoint à ne pas piger
	 * @return Drapeau
	 * @throws JSONException Paire non valides
	 */
	private boolean hasSpousePair () throws JSONException {
		// Returns true at the first member whose NE_PAS_PIGER differs from the NULL marker. This
		// writes hasNonDrawn as a side effect. With an empty members array the loop never runs and
		// the previous value of hasNonDrawn is returned.
		for (int i=0;i<members.length();i++) {
			JSONObject member = members.getJSONObject(i);
			hasNonDrawn = !member.getString(RequestKey.NE_PAS_PIGER.getValue()).equals(RequestKey.NULL.getValue());
			if (hasNonDrawn) break;
		}
		return hasNonDrawn;
	}
	/**
	 * Vérification requise pour les conjoints
	 */
	private void showDrawConfirmation () {
		try {
			boolean noSimulation = !hasPigeResults;
			// A real draw (subMode 2) needs a simulation first. hasPigeResults is set only by a
			// successful simulation reply during this activity's life, so dialog 7 blocks the draw
			// otherwise.
			boolean neverDrew = subMode == 2 & noSimulation;
			if (neverDrew) {
				showDialog(7);
			} else {
				// The non-short-circuit & always calls hasSpousePair, so hasNonDrawn is
				// recomputed even when avoidSpouse is already true. Dialog 9 warns only when the
				// spouse option is off and some member still has NE_PAS_PIGER set.
				boolean hasRisk = !avoidSpouse & hasSpousePair();
				if (hasRisk) {
					showDialog(9);
				} else showDialog(1);
			}
		} catch (JSONException je) {
			reportError(je);
		}
	}
	/**
	 * Conversion des logs
	 * @param logs Logs de tirage
	 * @return Logs triés en ordre chronologique
	 */
	private JSONArray convertLogs (JSONArray logs) {
		return Utils.sortJsonArray(logs, new DateSortComparator(this));
	}

	@SuppressLint("NewApi")
	@Override
	public void onLoaded() {
		int length = 0;
		Method setRangeMethod;
        Field[] datePickerDialogFields = null;
		Field datePickerDialogField = null;
		try {
			// Both flags are reset on every reload, so a rebuilt screen starts unlocked.
			backLocked = false;
			messageEmpty = false;
			intentExtras = getIntent().getExtras();
	    	// mode, members and the group must be in the intent extras. A missing extra throws,
	    	// and the catches at the end report it.
	    	mode = intentExtras.getInt(RequestKey.MOD_INFO.getValue());
	    	members = new JSONArray(intentExtras.getString(RequestKey.MEMBERS.getValue()));
	    	currentGroup = new JSONObject(intentExtras.getString(RequestKey.CURRENT_GROUP.getValue()));
	    	invitationSent = currentGroup.getBoolean(RequestKey.INVITATION_ENVOYE.getValue());
	    	drawDone = currentGroup.getBoolean(RequestKey.PIGE_OK.getValue());

			// Every panel and button is hidden first. Each mode then shows only its own.
			invitationPanel.setVisibility(View.GONE);
			noDrawPanel.setVisibility(View.GONE);
			drawDonePanel.setVisibility(View.GONE);
			datePanel.setVisibility(View.GONE);
			amountPanel.setVisibility(View.GONE);
			mailPanel.setVisibility(View.GONE);
			homeMessagePanel.setVisibility(View.GONE);
			groupNamePanel.setVisibility(View.GONE);
			reinitPanel.setVisibility(View.GONE);
			hideWishListPanel.setVisibility(View.GONE);
			destroyPanel.setVisibility(View.GONE);

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);

			titleView.setVisibility(View.VISIBLE);
        	groupName = currentGroup.getString(RequestKey.NOM_GROUPE.getValue());
            titleView.setText(groupName);
			headerText.setVisibility(View.GONE);
    		hasHelp = false;
    		dialogText = null;
        	switch (mode) {
        		case 4 :
        		case 5 :
        			ScrollView scrollView = (ScrollView) findViewById(R.id.mod_scrollView);
        			scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightListener(this, scrollView));
        	}
        	switch (mode) {
	        	case 0 :
	        		invitationPanel.setVisibility(View.VISIBLE);
	        		hasHelp = true;
					primaryButton.setVisibility(View.VISIBLE);
	        		if (invitationSent) {
	        			dialogText = Html.fromHtml(translate(MessageKey.INVITATION_DONE_TEXT.getKey()));
	        			primaryButton.setText(translate(MessageKey.INVITATION_AGAIN_BUTTON.getKey()));
	        		} else {
	        			dialogText = Html.fromHtml(translate(MessageKey.NO_DRAW_TEXT.getKey()));
	        			primaryButton.setText(translate(MessageKey.FIRST_INVITATION_BUTTON.getKey()));
	        		}
					backButton.setVisibility(View.VISIBLE);
					backButton.setText(R.string.cancelButton);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW,invitationPanel.getId());
					contentPanel.setLayoutParams(layoutParams);
	        		break;
	        	case 1 :
					backButton.setVisibility(View.VISIBLE);
	        		lastDrawLabel.setVisibility(View.GONE);
	        		exclusionButton.setVisibility(View.GONE);
	        		// Exclusion info is parsed from the intent only once, while exclusionGroupInfo
	        		// is still null, and only if the extra is present and is not the NULL marker.
	        		// Reloads after an activity result therefore keep the groups returned by that
	        		// result.
	        		if (exclusionGroupInfo == null && intentExtras.containsKey(RequestKey.EXCLUSION_GROUP_INFO.getValue()) &&
									intentExtras.getString(RequestKey.EXCLUSION_GROUP_INFO.getValue()) != null && 
									!intentExtras.getString(RequestKey.EXCLUSION_GROUP_INFO.getValue()).equals(RequestKey.NULL.getValue())) {
		    			exclusionGroupInfo = new JSONObject(intentExtras.getString(RequestKey.EXCLUSION_GROUP_INFO.getValue()));
		    			pigeLogs = convertLogs(exclusionGroupInfo.getJSONArray(RequestKey.PIGE_LOGS.getValue()));
		    			howMany = exclusionGroupInfo.getInt(RequestKey.HOW_MANY.getValue());
		    			if (howMany > 0) {
		    				exclusionGroups = exclusionGroupInfo.getJSONObject(RequestKey.EXCLUSION_GROUPS.getValue());
		    			}
	        		}
	        		exclusionUsed = howMany > 0;
	    			avoidMutual = currentGroup.getBoolean(RequestKey.EXCLUSION_MUTUELLE_OK.getValue());
	            	avoidLast = currentGroup.getBoolean(RequestKey.LAST_PIGE_EXCLUSION.getValue());
	            	avoidSpouse = currentGroup.getBoolean(RequestKey.EXCLUSION_SPOUSES_OK.getValue());
	        		// The spouse option stays on only if the server flag is set and at least one
	        		// member has a non-NULL NE_PAS_PIGER. The non-short-circuit & always runs
	        		// hasSpousePair, so hasNonDrawn is refreshed even when the server flag is
	        		// false.
	        		avoidSpouse = avoidSpouse & hasSpousePair();
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
	            	// After a draw the panel only summarizes the options with icons. The back
	            	// button, labelled OK, is the only action.
	            	if (drawDone) {
	            		//******* TIRAGE FAIT
	            		drawDonePanel.setVisibility(View.VISIBLE);
	        			backButton.setText(R.string.okButton);
	            		Spanned notice = Html.fromHtml(HtmlConstant.BOLD.getValue()+translate(MessageKey.DRAW_DONE_TITLE.getKey())+HtmlConstant.NOT_BOLD.getValue()
	            				+HtmlConstant.BR2.getValue()+HtmlConstant.SMALL.getValue()
								+translate(MessageKey.DRAW_DONE_NOTICE.getKey())+HtmlConstant.NOT_SMALL.getValue()
								+HtmlConstant.BR2.getValue()+HtmlConstant.BOLD.getValue()
	            				+translate(MessageKey.CONSTRAINT_DRAW_VIEW_TTL.getKey())+HtmlConstant.NOT_BOLD.getValue());
		            	drawDoneText.setText(notice);
	            		if (avoidSpouse) spouseIcon.setImageResource(R.drawable.drop_avoid);
	            		else spouseIcon.setImageResource(R.drawable.drop_do);
	            		spouseLabel.setText(translate(MessageKey.CONJOINT_OPTION_VIEW_LBL.getKey()));
	            		if (avoidMutual) mutualIcon.setImageResource(R.drawable.drop_avoid);
	            		else mutualIcon.setImageResource(R.drawable.drop_do);
	            		mutualLabel.setText(translate(MessageKey.CIRCULAR_DRAW_OPTION_LBL.getKey()));
	            		if (avoidLast) lastDrawIcon.setImageResource(R.drawable.drop_avoid);
	            		else lastDrawIcon.setImageResource(R.drawable.drop_do);
	            		lastDrawOptionLabel.setText(translate(MessageKey.LAST_DRAW_OPTION_VIEW_LBL.getKey()));
	            		if (exclusionUsed) exclusionIcon.setImageResource(R.drawable.drop_avoid);
	            		else exclusionIcon.setImageResource(R.drawable.drop_do);
	            		exclusionLabel.setText(translate(MessageKey.EXCLUSIONS_GROUPES_USED_LBL.getKey()));
						layoutParams.addRule(RelativeLayout.BELOW,drawDonePanel.getId());
	            	} else {
						noDrawPanel.setVisibility(View.VISIBLE);
	            		//******* TIRAGE À FAIRE
	            		dialogText = Html.fromHtml(
	            				translate(MessageKey.NO_PIGE_TEXT.getKey())+HtmlConstant.BR.getValue()+HtmlConstant.BR.getValue()
	            				+HtmlConstant.BOLD.getValue()+translate(MessageKey.OPTIONS_DRAW_TTL.getKey())+HtmlConstant.NOT_BOLD.getValue()
	            				+HtmlConstant.BR.getValue()+HtmlConstant.BR.getValue()
	            				+HtmlConstant.BOLD.getValue()+translate(MessageKey.AVOID_SPOUSE_DRAW.getKey())+HtmlConstant.NOT_BOLD.getValue()
	            				+HtmlConstant.BR.getValue()+translate(MessageKey.Q_AVOID_SPOUSES.getKey()) + HtmlConstant.BR.getValue()
	            				+HtmlConstant.BOLD.getValue()+translate(MessageKey.AVOID_MUTUAL_DRAW.getKey())+HtmlConstant.NOT_BOLD.getValue()
	            				+HtmlConstant.BR.getValue()+translate(MessageKey.Q_MUTUAL_DRAW.getKey()) + HtmlConstant.BR.getValue()
	            				+HtmlConstant.BOLD.getValue()+translate(MessageKey.AVOID_LAST_DRAW.getKey())+HtmlConstant.NOT_BOLD.getValue()
	            				+HtmlConstant.BR.getValue()+translate(MessageKey.Q_AVOID_LAST.getKey()) + HtmlConstant.BR.getValue()
	            				+HtmlConstant.BOLD.getValue()+translate(MessageKey.EXCLUSION_DRAW_OPTION.getKey())+HtmlConstant.NOT_BOLD.getValue()
	            				+HtmlConstant.BR.getValue()+translate(MessageKey.Q_EXCLUSION_GROUPS.getKey())
	            				+HtmlConstant.BR.getValue()+HtmlConstant.BR.getValue()
	            				+HtmlConstant.BOLD.getValue()+translate(MessageKey.ZONE_SIM_DRAW_TTL.getKey())+HtmlConstant.NOT_BOLD.getValue()
	            				+HtmlConstant.BR.getValue()+translate(MessageKey.DRAW_SIM_BTN_TEXT.getKey())
	            				+HtmlConstant.BR.getValue()+HtmlConstant.BR.getValue()
	            				+HtmlConstant.BOLD.getValue()+translate(MessageKey.ZONE_REAL_DRAW_TTL.getKey())+HtmlConstant.NOT_BOLD.getValue()
								+HtmlConstant.BR.getValue()+translate(MessageKey.DRAW_BTN_TEXT.getKey()));
	            		hasHelp = true;
	            		backButton.setText(R.string.cancelButton);
	            		//***** Affichage des fonctions pour permettre le tirage
		    			avoidSpouseCheck.setText(translate(MessageKey.AVOID_SPOUSE_DRAW.getKey()));
		    			avoidMutualCheck.setText(translate(MessageKey.AVOID_MUTUAL_DRAW.getKey()));
		    			avoidLastCheck.setText(translate(MessageKey.AVOID_LAST_DRAW.getKey()));
		    			exclusionCheck.setText(translate(MessageKey.EXCLUSION_DRAW_OPTION.getKey()));
		    			exclusionButton.setText(translate(MessageKey.EXCLUSION_DRAW_BUTTON.getKey()));
		    			avoidSpouseCheck.setChecked(avoidSpouse);
		    			avoidMutualCheck.setChecked(avoidMutual);
		    			avoidLastCheck.setChecked(avoidLast);
		    			exclusionCheck.setChecked(exclusionUsed);
		    			if (exclusionUsed) {
		    				exclusionButton.setVisibility(View.VISIBLE);
		    			}
					avoidSpouseCheck.setOnClickListener(new ConfirmFlagToggleListener(this));
					avoidMutualCheck.setOnClickListener(new ShowFlagToggleListener(this));
		    			//***** Date du dernier tirage
		    			if (pigeLogs == null || pigeLogs.length() == 0) {
			    			lastDrawLabel.setVisibility(View.GONE);
			    			avoidLastCheck.setFocusable(false);
							avoidLastCheck.setEnabled(false);
			    			avoidLastCheck.setTextColor(getResources().getColor(R.color.Gray));
		    			} else {
		    				if (avoidLast) {
		    					lastDrawLabel.setVisibility(View.VISIBLE);
		    				} else lastDrawLabel.setVisibility(View.GONE);
		    				String lastId = currentGroup.getString(RequestKey.LAST_PIGE_ID.getValue());
		    				// The list is cleared before refilling so that reloads from
		    				// onActivityResult do not duplicate entries. The history dialog's
		    				// adapter is bound to this same list instance.
		    				exclusionEntries.clear();
			    			for (int i=0;i<pigeLogs.length();i++) {
			    				JSONObject log = pigeLogs.getJSONObject(i);
			    				String pigeLogId = log.getString(RequestKey.ID_PIGE_LOG.getValue());
			    				String pigeLogDate = log.getString(RequestKey.DATE.getValue());
								exclusionEntries.add(new ExclusionLogEntry(pigeLogId, pigeLogDate));
			    				// lastDrawDate is filled only once. On later reloads triggered
			    				// from onActivityResult it is already set, so a choice made
			    				// through setLastDrawDate from the history dialog survives the
			    				// rebuild.
			    				if (lastDrawDate == null) {
				    				// When the group has no recorded last draw, the entry at index
				    				// 0 is taken, since lastDrawDate is non-null after it. The old
				    				// position is saved in previousPosition so onCleared can
				    				// restore it.
				    				if (lastId.equals(RequestKey.NULL.getValue())) {
				    					lastDrawDate = pigeLogDate;
				    					lastDrawId = pigeLogId;
				    					// Avancer la position
				    					previousPosition = lastDrawPosition;
				    					lastDrawPosition = i;
				    				} else if (pigeLogId.equals(lastId)) {
				    					lastDrawDate = pigeLogDate;
				    					lastDrawId = pigeLogId;
				    					previousPosition = lastDrawPosition;
				    					lastDrawPosition = i;
				    				}
			    				}
			    			}
			    			// Fallback when the group's last draw id matches no log entry: the
			    			// entry at index 0 is used. The list is non-empty here because the
			    			// empty case took the other branch.
			    			if (lastDrawDate == null) {
				    			lastDrawDate = ((ExclusionLogEntry) exclusionEntries.get(0)).getDate();
				    			lastDrawId = ((ExclusionLogEntry) exclusionEntries.get(0)).getId();
			    			}
	    			        lastDrawLabel.setText(Html.fromHtml(Utils.formatDateTime(lastDrawDate)));
			    			avoidLastCheck.setFocusable(true);
							avoidLastCheck.setEnabled(true);
							avoidLastCheck.setTextColor(getResources().getColor(R.color.Black));
		    			}
		    			lastDrawLabel.setOnClickListener(new DrawHistoryClickListener(this));
		        		avoidLastCheck.setOnClickListener(new VisibilityToggleListener(this));
						exclusionCheck.setOnClickListener(new ExclusionEditClickListener(this));
						exclusionButton.setOnClickListener(new ExclusionGroupClickListener(this));
						primaryButton.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.VISIBLE);
		        		primaryButton.setText(translate(MessageKey.FAKE_DRAW_BTN.getKey()));
		        		secondaryButton.setText(translate(MessageKey.DRAW_BUTTON.getKey()));
						layoutParams.addRule(RelativeLayout.BELOW,noDrawPanel.getId());
	            	}
					contentPanel.setLayoutParams(layoutParams);
	        		break;
	        	case 2 :
					datePanel.setVisibility(View.VISIBLE);
	        		hasHelp = true;
	        		dialogText = Html.fromHtml(translate(MessageKey.DATE_NOTICE.getKey()));
	        		noDateCheck.setText(translate(MessageKey.NO_DATE_DEFINED.getKey()));
	        		hideHoursCheck.setText(translate(MessageKey.DONT_SHOW_HOURS.getKey()));
	            	noDateCheck.setOnClickListener(new DateTimeCheckListener(this));
	            	hideHoursCheck.setOnClickListener(new TimeCheckListener(this));
	    			hideHoursCheck.setVisibility(View.GONE);
	    			datePicker.setVisibility(View.GONE);
	    			timePicker.setVisibility(View.GONE);
	    	        // Reflection replaces the month labels with Utils.getMonthNumbers values. If
	    	        // no field name matches nothing changes, and any reflection error is reported
	    	        // with the picker left as it was.
	    	        try {
	    	    		// Modifications des informations (pour avoir les mois traduits)
	    	    		datePickerDialogFields = DatePicker.class.getDeclaredFields();
	    	    		String[] months = Utils.getMonthNumbers();
	    	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	    			// The date range and the month spinner fields exist only from API 11
	    	    			// on. Older pickers get setRange(1, 12, months) instead.
	    	    			datePicker.setMinDate(minDate);
	    	    			datePicker.setMaxDate(maxDate);
		    	    	        for (Field datePickerField : datePickerDialogFields) {
		    	    	            datePickerField.setAccessible(true);
		    	    	            if (TextUtils.equals(datePickerField.getName(), AppStrings.M_MONTH_SPINNER.getValue())) {
		    	    	                NumberPicker monthPicker = (NumberPicker) datePickerField.get(datePicker);
		    	    	                monthPicker.setDisplayedValues(months);
		    	    	            }
		    	    	            if (TextUtils.equals(datePickerField.getName(), AppStrings.M_SHORT_MONTHS.getValue())) {
		    	    	            	datePickerField.set(datePicker, months);
		    	    	            }
		    	    	        }
	    	    		} else {
		    	    		length = datePickerDialogFields.length;
		                    for(int i=0;i<length;i++) {
		                        datePickerDialogField = datePickerDialogFields[i];
		                        datePickerDialogField.setAccessible(true);
		                        if (TextUtils.equals(datePickerDialogField.getName(),AppStrings.M_MONTH_PICKER.getValue())) {
		                            setRangeMethod = datePickerDialogField.getType().getDeclaredMethod(AppStrings.SET_RANGE.getValue(),
		    	                            new Class[] {int.class, int.class, String[].class});
		                            setRangeMethod.setAccessible(true);
		                            setRangeMethod.invoke(datePickerDialogField.get(datePicker), new Object[] {1, 12, months});
		                            break;
		                        }
		                    }
	    	    		}
	    	        } catch (Exception e) {
	    	        	reportError(e);
	    	        }
	    			// Blocking descendant focus keeps the pickers' inner text fields from taking
	    			// focus.
	    			datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
	    			timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	    			timePicker.setIs24HourView(true);
	        		// Valeurs par défaut à assigner
					noDate = true;
	            	hideHours = true;
	            	noDateCheck.setChecked(noDate);
	            	hideHoursCheck.setChecked(hideHours);
					headerText.setVisibility(View.VISIBLE);
		    		// Valeur antérieure de la date
		    		if (!currentGroup.getString(RequestKey.DATE_ECHANGE.getValue()).equals(RequestKey.NULL.getValue())) {
		    			hideHoursCheck.setVisibility(View.VISIBLE);
		    			datePicker.setVisibility(View.VISIBLE);
		    			noDate = false;
		    			noDateCheck.setChecked(noDate);
		    			String dateValue = currentGroup.getString(RequestKey.DATE_ECHANGE.getValue());
		    			selectedDate = Utils.parseDate(dateValue);
		        		// Date.getYear() counts from 1900, hence the +1900. getMonth() is
		        		// zero-based, as DatePicker.init expects, so it is passed unchanged.
		        		datePicker.init(selectedDate.getYear()+1900, selectedDate.getMonth(), selectedDate.getDate(), dateListener);
		    			// The time picker appears only when the stored value carries a time.
		    			if (!Utils.hasNoTime(dateValue)) {
			    			timePicker.setVisibility(View.VISIBLE);
			    			hideHours = false;
			    			hideHoursCheck.setChecked(hideHours);
		    				// firstTimeListener is attached while hour and minute are set from
		    				// code, and secondTimeListener only afterwards. This keeps the second
		    				// listener from seeing these two programmatic changes, so it reacts
		    				// only to the user.
		    				timePicker.setOnTimeChangedListener(firstTimeListener);
		    				timePicker.setCurrentHour(selectedDate.getHours());
		    				timePicker.setCurrentMinute(selectedDate.getMinutes());
		    				timePicker.setOnTimeChangedListener(secondTimeListener);
		    			}
		    			headerText.setText(Html.fromHtml(Utils.formatDateTimeFlags(dateValue,true,false)));
		    		} else {
		            	headerText.setText(Html.fromHtml(translate(MessageKey.INDETERMINE.getKey())));
		            }
					primaryButton.setVisibility(View.VISIBLE);
		        	primaryButton.setText(translate(MessageKey.SAVE_MODIF.getKey()));
		        	// The save button stays disabled and gray until enableSubmit runs, which also
		        	// locks the back key.
		        	primaryButton.setFocusable(false);
					primaryButton.setEnabled(false);
		            primaryButton.setTextColor(getResources().getColor(R.color.Gray));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW,datePanel.getId());
					contentPanel.setLayoutParams(layoutParams);
	        		break;
	        	case 3 :
					amountPanel.setVisibility(View.VISIBLE);
	        		headerText.setVisibility(View.VISIBLE);
	        		headerText.setText(translate(MessageKey.GIFT_AMOUNT_TITLE.getKey()));
	        		// The NULL marker leaves the field empty, so the title hint shows instead.
	        		if (!currentGroup.getString(RequestKey.MONTANT.getValue()).equals(RequestKey.NULL.getValue())) {
	        			amountInput.setText(currentGroup.getString(RequestKey.MONTANT.getValue()));
	        		}
		    		amountInput.setHint(headerText.getText());
					primaryButton.setVisibility(View.VISIBLE);
		        	primaryButton.setText(translate(MessageKey.ENREGISTRER.getKey()));
		        	primaryButton.setFocusable(false);
					primaryButton.setEnabled(false);
		        	primaryButton.setTextColor(getResources().getColor(R.color.Gray));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW,amountPanel.getId());
					contentPanel.setLayoutParams(layoutParams);
					// The same watcher instance is attached in modes 3 to 6.
					amountInput.addTextChangedListener(inputWatcher);
	        		break;
	        	case 4 :
					mailPanel.setVisibility(View.VISIBLE);
	        		headerText.setVisibility(View.VISIBLE);
	        		headerText.setText(translate(MessageKey.SEND_MAIL_TO_GROUP.getKey()));
	        		hasHelp = true;
	        		dialogText = Html.fromHtml(new StringBuilder(translate(MessageKey.MAIL_TO_GROUP_EXPLAIN_TEXT.getKey()))
									.append(HtmlConstant.PARAGRPAH.getValue())
									.append(translate(MessageKey.MAIL_GROUP_NOTICE.getKey())).toString());
		        	mailInput.setInputType(671825);
		        	mailInput.setHint(headerText.getText());
					mailInput.addTextChangedListener(inputWatcher);
	        		primaryButton.setVisibility(View.VISIBLE);
		        	primaryButton.setText(translate(MessageKey.SEND_MAIL_GROUP_BUTTON.getKey()));
		        	primaryButton.setFocusable(false);
					primaryButton.setEnabled(false);
		        	primaryButton.setTextColor(getResources().getColor(R.color.Gray));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW,mailPanel.getId());
					contentPanel.setLayoutParams(layoutParams);
	        		break;
	        	case 5 :
					homeMessagePanel.setVisibility(View.VISIBLE);
	        		headerText.setVisibility(View.VISIBLE);
	        		headerText.setText(translate(MessageKey.HOME_PAGE_MESSAGE_TITLE.getKey()));
	        		hasHelp = true;
	        		dialogText = Html.fromHtml(translate(MessageKey.HOME_PAGE_MESSAGE_TEXT.getKey()));
		        	homeMessageInput.setInputType(671825);
	        		// The NULL marker is shown as an empty message.
	        		if (currentGroup.getString(RequestKey.MESSAGE.getValue()).equals(RequestKey.NULL.getValue())) {
		        		homeMessageInput.setText("");
	        		} else homeMessageInput.setText(currentGroup.getString(RequestKey.MESSAGE.getValue()));
		    		homeMessageInput.setHint(headerText.getText());
					homeMessageInput.addTextChangedListener(inputWatcher);
	        		primaryButton.setVisibility(View.VISIBLE);
	        		secondaryButton.setVisibility(View.VISIBLE);
		        	primaryButton.setText(translate(MessageKey.HOME_PAGE_MESSAGE_BUTTON.getKey()));
		        	secondaryButton.setText(translate(MessageKey.DELETE.getKey()));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW, homeMessagePanel.getId());
					contentPanel.setLayoutParams(layoutParams);
	        		break;
	        	case 6 :
					groupNamePanel.setVisibility(View.VISIBLE);
					headerText.setVisibility(View.VISIBLE);
					headerText.setText(translate(MessageKey.GROUP_NAME_TITLE.getKey()));
	        		if (!currentGroup.getString(RequestKey.NOM_GROUPE.getValue()).equals(RequestKey.NULL.getValue())) {
	        			groupNameInput.setText(currentGroup.getString(RequestKey.NOM_GROUPE.getValue()).trim());
	        		}
		    		groupNameInput.setHint(headerText.getText());
					primaryButton.setVisibility(View.VISIBLE);
		        	primaryButton.setText(translate(MessageKey.ENREGISTRER.getKey()));
		        	primaryButton.setFocusable(false);
					primaryButton.setEnabled(false);
		        	primaryButton.setTextColor(getResources().getColor(R.color.Gray));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW, groupNamePanel.getId());
					contentPanel.setLayoutParams(layoutParams);
					groupNameInput.addTextChangedListener(inputWatcher);
	        		break;
	        	case 7 :
					reinitPanel.setVisibility(View.VISIBLE);
	        		hasHelp = true;
	        		dialogText = Html.fromHtml(translate(MessageKey.REINIT_EXCHANGE_TEXT.getKey()));
		        	eraseCommentsCheck.setText(translate(MessageKey.REINIT_DRAW_ERASE_COMMENTS.getKey()));
					eraseCommentsCheck.setOnClickListener(new EraseCommentsClickListener(this));
	        		primaryButton.setVisibility(View.VISIBLE);
	        		primaryButton.setText(translate(MessageKey.REINIT_EXCHANGE.getKey()));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW, reinitPanel.getId());
					contentPanel.setLayoutParams(layoutParams);
	        		break;
	        	case 8 :
					hideWishListPanel.setVisibility(View.VISIBLE);
	        		headerText.setVisibility(View.VISIBLE);
	        		headerText.setText(translate(MessageKey.HIDE_WISH_LIST_TITLE.getKey()));
	        		hasHelp = true;
	        		dialogText = Html.fromHtml(translate(MessageKey.HIDE_WISH_LIST_TXT.getKey()));
	        		hideWishListCheck.setText(translate(MessageKey.HIDE_WISH_LIST_CHK_LBL.getKey()));
	        		// Boolean.valueOf checks the box only when the stored string is "true",
	        		// ignoring case.
	        		hideWishListCheck.setChecked(Boolean.valueOf(currentGroup.getString(RequestKey.WISH_LIST_INVISIBLE_TO_OTHERS.getValue())));
	        		hideWishListCheck.setOnClickListener(new UpdateClickListener(this));
					primaryButton.setVisibility(View.VISIBLE);
		        	primaryButton.setText(translate(MessageKey.APPLIQUER.getKey()));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW, hideWishListPanel.getId());
					contentPanel.setLayoutParams(layoutParams);	        	
	        		break;
	        	case 9 :
					destroyPanel.setVisibility(View.VISIBLE);
	        		hasHelp = true;
	        		dialogText = Html.fromHtml(translate(MessageKey.DESTROY_GROUP_TEXT.getKey()));
	        		primaryButton.setVisibility(View.VISIBLE);
	        		primaryButton.setText(translate(MessageKey.DESTROY.getKey()));
					backButton.setVisibility(View.VISIBLE);
		        	backButton.setText(R.string.cancelButton);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.BELOW, destroyPanel.getId());
					contentPanel.setLayoutParams(layoutParams);
	        		break;
        	}
            // Help is shown automatically per mode using a ten-character preference string, one
            // digit per mode, defaulting to "0000000000". It is shown when that mode's digit is
            // '0' or '2', and the digit is then incremented. For example, '0' becomes '1' after
            // the first display and is not shown again, while '2' becomes '3'.
            if (hasHelp) {
            	// Compteur d'affichage de l'aide par mode : l'aide s'affiche aux états '0' et '2'
            	char[] helpInfo = prefs.getString(
        				AppStrings.HELP_INFO_EXCHANGE.getValue(),new String(new char[10]).replace("\0", "0")).toCharArray();
            	// mode indexes directly into the stored string. A stored value shorter than mode +
            	// 1 characters throws, and the general catch below reports it.
            	boolean helpNeeded = helpInfo[mode] == '0';
            	helpNeeded = helpNeeded | (helpInfo[mode] == '2');
            	if (helpNeeded) {
            		helpInfo[mode] = (char) (helpInfo[mode] + 1);
            		SharedPreferences.Editor ed1 = prefs.edit();
            		ed1.putString(AppStrings.HELP_INFO_EXCHANGE.getValue(), String.valueOf(helpInfo));
            		// commit() writes synchronously, so the digit is saved before the dialog
            		// appears.
            		ed1.commit();
            		showDialog(0);
            	}
            }
		} catch (JSONException je) {
			// JSON errors are reported first. Any other exception, including a date Utils cannot read or a
			// missing extra, falls to the last catch.
			reportError(je);
		} catch (Exception e) {
			reportError(e);
		}
	}
}
