package crypto;

import javax.crypto.SecretKey;

public class KeyHolder {
    public SecretKey key;
}
