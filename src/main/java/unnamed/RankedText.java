package unnamed;

import android.text.Spanned;

/**
 * Styled text with an index and a level. Only the level and the text have getters.
 */
public class RankedText {
    private int index;
    private int level;
    private Spanned text;

    public RankedText() {
    }

    public RankedText(int index, int level, Spanned text) {
        this.index = index;
        this.level = level;
        this.text = text;
    }

    public int getLevel() {
        return level;
    }

    public Spanned getText() {
        return text;
    }
}
