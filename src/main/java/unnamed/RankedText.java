package unnamed;

import android.text.Spanned;

/**
 * Styled text with an index and an icon (a drawable resource id, 0 for none). Only the icon and
 * the text have getters.
 */
public class RankedText {
    private int index;
    private int icon;
    private Spanned text;

    public RankedText() {
    }

    public RankedText(int index, int icon, Spanned text) {
        this.index = index;
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public Spanned getText() {
        return text;
    }
}
