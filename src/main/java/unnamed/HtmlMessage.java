/*
 * Pairs an integer code with styled text; the String constructor parses its argument as HTML, so
 * both constructors store a Spanned.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

public class HtmlMessage {
    private int code;
    private Spanned text;

    public HtmlMessage() {
    }

    public HtmlMessage(int code, Spanned text) {
        this.code = code;
        this.text = text;
    }

    public HtmlMessage(int code, String text) {
        this.code = code;
        // Html.fromHtml turns tags such as b or br into spans and line breaks.
        this.text = Html.fromHtml(text);
    }

    public int getCode() {
        return code;
    }

    public Spanned getText() {
        return text;
    }
}
