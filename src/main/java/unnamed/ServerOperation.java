/*
 * Maps each operation to the exact string the server expects, and getValue returns that string
 * unchanged. The constant names and the strings differ in style, so callers must send getValue().
 * Using name() or toString() instead would give the Java constant name, such as LOGIN rather than
 * login, which the server would not recognise.
 */
package unnamed;

/**
 * The operations the server knows: the value is sent as the form field "action" and the header
 * "X-action".
 */
public enum ServerOperation {
	// @formatter:off
	ANDROID_BUG_REPORT("androidBugReport"),
	DELETE_CURRENT_GROUP("deleteCurrentGroup"),
	EDIT_CADEAU("editCadeau"),
	EMPTY_EXCLUSIONS_FOR_GROUP("emptyExclusionsForGroup"),
	GET_AVAIL_LANG("getAvailLang"),
	GET_DETAIL_CADEAU("getDetailCadeau"),
	GET_MB_LANG("getMbLang"),
	GET_RANDOM_SUGGESTIONS("getRandomSuggestions"),
	GET_SUGGESTION_PRODUITS("getSuggestionProduits"),
	HIDE_WISH_LIST("hideWishList"),
	INVITATION("invitation"),
	LOGIN("login"),
	LOST_PASSWORD("lostPassword"),
	MESSAGE_ACCUEIL("messageAccueil"),
	MESSAGE_GROUPE("messageGroupe"),
	MONTANT_ECHANGE("montantEchange"),
	PIGE("pige"),
	RESET_GROUP("resetGroup"),
	SAVE_GROUP_DATE("saveGroupDate"),
	SEND_EMAIL_QUESTION_SUGGESTION("sendEmailQuestionSuggestion"),
	UPDATE_NOM_GROUPE("updateNomGroupe"),
	USER_OPERATION("userOperation"),
	NEW_GROUP("newGroup"),
	GET_EXCLUSION_GROUPS("getExclusionGroups"),
	SAVE_EXCLUSION_GROUP("saveExclusionGroup"),
	DELETE_EXCLUSION_GROUPS("deleteExclusionGroups"),
	GET_GROUP("getGroup"),
	SAVE_SEXE("saveSexe"),
	LOGOUT("logout"),
	GET_COMMENTS("getComments"),
	EDIT_COMMENT("editComment"),
	TRANSFER_ADMIN_RIGHTS("transferAdminRights"),
	SEND_NEW_INVITATION("sendNewInvitation"),
	INFO_EXCHANGE("infoExchange"),
	SEND_WISH("sendWish"),
	GET_WISH_LIST("getWishList"),
	PUBLISH_CADEAU("publishCadeau"),
	ACTIVER_LISTE_CADEAU("activerListeCadeau"),
	/**
	 * The last constant has no trailing comma. The semicolon on its own line below ends the list,
	 * so a new constant goes after this one with a comma added.
	 */
	SEND_MESSAGE_TO_DRAWER("sendMessageToDrawer")
	// @formatter:on
	;

	/**
	 * Set only in the constructor and never reassigned within this enum, so each constant keeps
	 * one fixed string.
	 */
	private String value;

	ServerOperation(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
