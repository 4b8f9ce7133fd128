package crypto;

import javax.crypto.SecretKeyFactory;

public class KeyFactory {
    public SecretKeyFactory instance;

    public SecretKeyFactory getInstance(String algorithm) throws Exception {
        return SecretKeyFactory.getInstance(algorithm);
    }
}
