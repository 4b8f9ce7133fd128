package crypto;

import javax.crypto.spec.SecretKeySpec;

public class KeySpec extends SecretKeySpec {
    public KeySpec(byte[] key, String algorithm) {
        super(key, algorithm);
    }

    public KeySpec(byte[] key, int offset, int len, String algorithm) {
        super(key, offset, len, algorithm);
    }
}
