/*
 * A selectable message with an id, a plain title and three styled parts (summary, description,
 * footer); everything is set once by the constructor, and the title has no getter.
 */
package unnamed;

import android.text.Spanned;

public class RichMessage {
    private int id;
    private String title;
    private Spanned summary;
    private Spanned description;
    private Spanned footer;
    private boolean selected;

    public RichMessage() {
    }

    public RichMessage(int id, String title, Spanned summary, Spanned description, Spanned footer, boolean selected) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.description = description;
        this.footer = footer;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public Spanned getSummary() {
        return summary;
    }

    public Spanned getDescription() {
        return description;
    }

    public Spanned getFooter() {
        return footer;
    }

    public boolean isSelected() {
        return selected;
    }
}
