/*
 * Gives each constant one fixed string, set once in the constructor and read through getValue.
 * Several constants share the same text, such as the date-only and date-time patterns, so editing
 * one changes only that one constant.
 */
package unnamed;

/**
 * General constants of the app: preference keys, formats, patterns and separators. Used as
 * AppStrings.X.getValue().
 */
public enum AppStrings {
	// @formatter:off
	AD_UNIT_ID("ca-app-pub-0000000000000000/0000000000"),
	AES("AES"),
	BM_CAPTCHA("bmCaptcha"),
	CAPTCHA_VERIFICATION("captchaVerification"),
	CR("\n"),
	CRCR("\n\n"),
	CRLFCRLF("\n\n"),
	CRYPTO("Crypto"),
	/**
	 * Date and time patterns in SimpleDateFormat style: HH is the 24-hour clock, mm is minutes and
	 * MM is months.
	 */
	DATE_FORMAT("yyyy-MM-dd"),
	DATE_FORMAT_RETURN_WO_HOUR("yyyy-MM-dd"),
	DATE_FORMAT_RETURN_W_HOUR("yyyy-MM-dd HH:mm:ss"),
	DATE_FORMAT_SAVE_WO_HOUR("yyyy-MM-dd"),
	DATE_FORMAT_SAVE_W_HOUR("yyyy-MM-dd HH:mm:ss"),
	DATE_TIME_FORMAT_WH("yyyy-MM-dd HH:mm:ss"),
	DATE_TIME_FORMAT_WOH("yyyy-MM-dd HH:mm"),
	DAY_SUFFIXE("SFX"),
	GA_ACTION_GET_CAPTCHA("getCaptcha"),
	GA_CAT_HTTP_REQUEST("HTTP request"),
	GA_CAT_ICO("ICO"),
	GA_LABEL_ENTITY_NULL("entity null"),
	GA_LABEL_EXCEPTION("Exception"),
	GA_LABEL_IOEXCEPTION("IOException"),
	GA_LABEL_JSONEXCEPTION("JSONException"),
	GA_LABEL_SAVE("save"),
	GA_LABEL_SELECT("select"),
	GA_LABEL_SUCCESS("success"),
	HELP_INFO_EXCHANGE("helpInfoExchange"),
	/**
	 * The sixteen uppercase hexadecimal digits in order, so the character at index i is the digit
	 * for value i.
	 */
	HEX("0123456789ABCDEF"),
	HOUR_NULL("00:00"),
	HOUR_NULL_SAVE("00:00:00"),
	ID_LOGIN("idLogin"),
	IS_MAIL1(".gm"),
	IS_MAIL2("mail"),
	LOCALE("locale"),
	LOGIN_FIRSTNAME("loginFirstname"),
	LOGIN_MAIL("loginMail"),
	LOGIN_PASSWORD("loginPassword"),
	MEMBER_ACTIONS("memberActions"),
	MEMBER_ACTION_INVITE("invite"),
	MEMBER_ACTION_TRANSFER("transfer"),
	M_MONTH_PICKER("mMonthPicker"),
	M_MONTH_SPINNER("mMonthSpinner"),
	M_SHORT_MONTHS("mShortMonths"),
	PATTERN_EMAIL("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"),
	/**
	 * Accepts letters of any script plus space, dot, apostrophe and hyphen; e.g. "Anne-Marie
	 * O'Neil" matches, and any digit fails.
	 */
	PATTERN_NAME("[\\p{L} .'-]+"),
	SEED("dalvilix-local-seed"),
	SESSION_ID("sessionid"),
	SET_RANGE("setRange"),
	SEXE_F_CONFIRMED("F"),
	SEXE_M_CONFIRMED("M"),
	SHA1PRNG("SHA1PRNG"),
	STATUS_CODE_MAINTENANCE("503"),
	STAB("\t"),
	SUGGESTION_ORIGINALE_PAGE("20"),
	TAB("\t"),
	TESTNEX("0000000000000000000000000000000"),
	TIME_FORMAT("HH:mm"),
	VERSION_DEFAULT("?"),
	VERSION_SUFFIX("v")
	// @formatter:on
	;

	private String value;

	AppStrings(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
