/*
 * A name paired with an integer id, both set only by the constructor; the no-argument form leaves
 * name null and id 0.
 */
package unnamed;

public class CodeLabel {
    private String name;
    private int id;

    public CodeLabel() {
    }

    public CodeLabel(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
