// Stand-in for the cipher that the app's hidden strings (app.util2.EncryptedStrings) run through: those strings stay
// hidden here, so it decodes and encodes nothing and refuses each call.
package crypto;

import javax.crypto.Cipher;

public class BlockCipher {
    public Cipher instance;
    public int encryptMode = Cipher.ENCRYPT_MODE;
    public int decryptMode = Cipher.DECRYPT_MODE;

    public Cipher getInstance(String transformation) throws Exception {
        return Cipher.getInstance(transformation);
    }

    public void init(int mode, KeyHolder key, IvSpec iv) throws Exception {
        instance.init(mode, key.key, iv);
    }

    public byte[] process(byte[] input) throws Exception {
        throw new java.security.GeneralSecurityException("hidden strings stay hidden");
    }
}
