package unnamed;

/**
 * A string value with an id and an enabled flag. After construction, only the value can change.
 */
public class ValueRecord {

    private String value;
    private int id;
    private boolean enabled;

    public ValueRecord(String value, int id, boolean enabled) {
        this.value = value;
        this.id = id;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
