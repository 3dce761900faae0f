/*
 * Each constant wraps one fixed string, which getValue returns unchanged. Besides markup pieces
 * and entities, the enum also carries two MIME types and a charset name for loading content.
 */
package unnamed;

/**
 * HTML fragments used to build the texts shown in TextViews and WebViews.
 */
public enum HtmlConstant {
	// @formatter:off
	BODY_HTML("</body></html>"),
	BOLD("<b>"),
	BR("<br/>"),
	BR2("<br/><br/>"),
	DRAW_PIGE_FROM_TO(" &rarr; "),
	DRAW_PIGE_GROUP_NAME(" : "),
	H2("<h2>"),
	H3("<h3>"),
	H4("<h4>"),
	HR("<hr/>"),
	HTML_BODY("<html><body>"),
	NBSP("&nbsp;"),
	NBSP5("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"),
	NOT_BOLD("</b>"),
	NOT_H2("</h2>"),
	NOT_H3("</h3>"),
	NOT_H4("</h4>"),
	NOT_SMALL("</small>"),
	NOT_SUP("</sup>"),
	PARAGRPAH("<p>"),
	SMALL("<small>"),
	SUP("<sup>"),
	TEXT_HTML("text/html"),
	TEXT_PLAIN("text/plain"),
	UTF8("UTF-8")
	// @formatter:on
	;

	/**
	 * Set once by the constructor and never changed.
	 */
	private String value;

	HtmlConstant(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
