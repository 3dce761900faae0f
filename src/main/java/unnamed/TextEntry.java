/*
 * An integer code with a message; only the message has a getter.
 */
package unnamed;

public class TextEntry {
    private int code;
    private String message;

    public TextEntry() {
    }

    public TextEntry(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
