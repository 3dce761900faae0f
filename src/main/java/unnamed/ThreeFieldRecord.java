/*
 * A Serializable three-field record of first name, last name and nickname, parsed from and written
 * to one delimited line. Equality compares each field through Utils.equalsLocale.
 */
package unnamed;

import com.dalvilix.utils.Utils;

import java.io.Serializable;

public class ThreeFieldRecord implements Serializable {

    private String[] parts = new String[3];

    public ThreeFieldRecord() {
        clearParts();
    }

    public ThreeFieldRecord(String line) {
        // An empty line would split into a single empty string, so three empty slots are set
        // instead.
        if (line.isEmpty()) {
            clearParts();
        } else {
            // A limit of -1 keeps trailing empty fields, so a record with no nickname still yields
            // an empty third slot.
            parts = line.split(AppStrings.STAB.getValue(), -1);
        }
    }

    private void clearParts() {
        parts[0] = "";
        parts[1] = "";
        parts[2] = "";
    }

    public String serialize() {
        // Written with AppStrings.TAB between the fields and nothing after the last one.
        return parts[0] + AppStrings.TAB.getValue() + parts[1] + AppStrings.TAB.getValue() + parts[2];
    }

    public boolean isBlank() {
        // True only when all three slots are empty strings.
        return parts[0].equals("") & parts[1].equals("") & parts[2].equals("");
    }

    public String getFullName() {
        // First and last name with one space between them, even when one of them is empty.
        return parts[0] + " " + parts[1];
    }

    public String getFirstName() {
        return parts[0];
    }

    public void setFirstName(String firstName) {
        // Names are trimmed on the way in, so "  Ann " is stored as "Ann".
        parts[0] = firstName.trim();
    }

    public String getLastName() {
        return parts[1];
    }

    public void setLastName(String lastName) {
        parts[1] = lastName.trim();
    }

    public String getNickname() {
        return parts[2];
    }

    public void setNickname(String nickName) {
        parts[2] = nickName.trim();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ThreeFieldRecord)) return false;
        ThreeFieldRecord cr = (ThreeFieldRecord) object;
        // Fields are compared in order, and the first mismatch ends the check.
        return Utils.equalsLocale(parts[0], cr.getFirstName()) && Utils.equalsLocale(parts[1], cr.getLastName())
                && Utils.equalsLocale(parts[2], cr.getNickname());
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }
}
