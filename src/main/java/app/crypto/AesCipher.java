package app.crypto;

import app.util2.EncryptedStrings;

/** AES string cipher for values the MDM client hands out (the user id): the app's own AES string cipher. */
public class AesCipher {
    public static String encrypt(String value) {
        try {
            return EncryptedStrings.encrypt(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
