/*
 * A six-field record parsed from and written to a single delimited line, with the last field, a
 * secret, run through Utils.encrypt or Utils.decrypt while writing. The accessors map the slots as
 * code, first name, last name, note, email and secret.
 */
package unnamed;

import com.dalvilix.utils.Utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SixFieldRecord {

    /**
     * Slots 0 to 5 hold code, first name, last name, note, email and secret.
     */
    private String[] parts = new String[6];

    public SixFieldRecord() {
        clearParts();
    }

    public SixFieldRecord(String line) {
        // An empty line would split into a single empty string, so six empty slots are set
        // instead.
        if (line.isEmpty()) {
            clearParts();
        } else {
            // A limit of -1 keeps trailing empty fields instead of dropping them.
            parts = line.split(AppStrings.STAB.getValue(), -1);
        }
    }

    private void clearParts() {
        parts[0] = "";
        parts[1] = "";
        parts[2] = "";
        parts[3] = "";
        parts[4] = "";
        parts[5] = "";
    }

    public String serialize(boolean encrypt) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        String pin;
        // true encrypts the stored secret and false decrypts it; an empty secret stays empty
        // without calling Utils, and parts itself is left as it was.
        if (encrypt) {
            pin = parts[5].isEmpty() ? "" : Utils.encrypt(parts[5]);
        } else {
            pin = parts[5].isEmpty() ? "" : Utils.decrypt(parts[5]);
        }
        return parts[0] + AppStrings.TAB.getValue() + parts[1] + AppStrings.TAB.getValue() + parts[2] + AppStrings.TAB.getValue() + parts[3]
                + AppStrings.TAB.getValue() + parts[4] + AppStrings.TAB.getValue() + pin;
    }

    public boolean isBlank() {
        // True only when all six slots are empty strings; a single space in any slot makes it
        // false.
        return parts[0].equals("") & parts[1].equals("") &
                parts[2].equals("") & parts[3].equals("") &
                parts[4].equals("") & parts[5].equals("");
    }

    public String getCode() {
        return parts[0];
    }

    public void setCode(String code) {
        // Setters trim their input, except those for the note and the secret, which keep it as
        // given.
        parts[0] = code.trim();
    }

    public String getFullName() {
        // First and last name with one space between them; "Ann" with an empty last name gives
        // "Ann ".
        return parts[1] + " " + parts[2];
    }

    public String getFirstName() {
        return parts[1];
    }

    public void setFirstName(String firstName) {
        parts[1] = firstName.trim();
    }

    public String getLastName() {
        return parts[2];
    }

    public void setLastName(String lastName) {
        parts[2] = lastName.trim();
    }

    public String getNote() {
        return parts[3];
    }

    public void setNote(String note) {
        parts[3] = note;
    }

    public String getEmail() {
        return parts[4];
    }

    public void setEmail(String email) {
        parts[4] = email.trim();
    }

    public String getSecret() {
        return parts[5];
    }

    public void setSecret(String pin) {
        parts[5] = pin;
    }
}
