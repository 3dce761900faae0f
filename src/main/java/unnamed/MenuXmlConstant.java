package unnamed;

/**
 * Names read from menu XML by ActionBarMenuInflater.
 */
public enum MenuXmlConstant {
	// @formatter:off
	ERROR("Error inflating menu XML"),
	ITEM("item"),
	MENU_ATTR_ID("id"),
	MENU_ATTR_SHOW_AS_ACTION("showAsAction"),
	MENU_RES_NAMESPACE("http://schemas.android.com/apk/res/android")
	// @formatter:on
	;

	private String value;

	MenuXmlConstant(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
