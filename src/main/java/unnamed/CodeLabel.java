package unnamed;

public class CodeLabel {
    private String name;
    private int count;

    public CodeLabel() {
    }

    /**
     * The code argument is stored as the count and returned by getCount.
     */
    public CodeLabel(String name, int code) {
        this.name = name;
        this.count = code;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
