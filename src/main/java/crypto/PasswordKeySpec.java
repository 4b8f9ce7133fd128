package crypto;

import javax.crypto.spec.PBEKeySpec;

public class PasswordKeySpec extends PBEKeySpec {
    public PasswordKeySpec(char[] password, byte[] salt, int iterationCount, int keyLength) {
        super(password, salt, iterationCount, keyLength);
    }
}
