package unnamed;

/**
 * A string value with an index and an enabled flag. After construction, only the value can change.
 */
public class ValueRecord {

    private String value;
    private int index;
    private boolean enabled;

    public ValueRecord(String value, int index, boolean enabled) {
        this.value = value;
        this.index = index ;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
