package crypto;

import javax.crypto.spec.IvParameterSpec;

public class IvSpec extends IvParameterSpec {
    public IvSpec(byte[] iv) {
        super(iv);
    }
}
