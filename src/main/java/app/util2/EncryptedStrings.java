/*
 * Encrypts and decrypts strings with a BlockCipher whose algorithm names, key material and IV come
 * from integer tables in EncodedTables. IntArrayDecoder turns each table into a string by XORing
 * every entry with a seed from DecodeConstants, and KeyStore2 holds the seven results in static
 * fields. encrypt and decrypt both call KeyInitializer.initialize, which decodes all seven fields
 * again while any is null. Each call then builds a fresh BlockCipher, takes its key from
 * SecretKeyProvider and its IV from sealSalt's bytes. Encryption Base64-encodes the text before
 * ciphering, and decryption ciphers first and then Base64-decodes.
 */
package app.util2;

import android.util.Base64;

import crypto.BlockCipher;
import crypto.IvSpec;
import crypto.KeyFactory;
import crypto.KeyHolder;
import crypto.KeySpec;
import crypto.PasswordKeySpec;

public class EncryptedStrings {
    /**
     * synchronized on the class, so encrypt and decrypt never overwrite the shared
     * CipherState.cipher at the same time.
     */
    public static synchronized String encrypt(String value) throws Exception {
        return Encryptor.encrypt(value);
    }

    public static synchronized String decrypt(String value) throws Exception {
        return Decryptor.decrypt(value);
    }

    /**
     * CipherSetup is an inner class, so it needs this enclosing instance; the keys are initialized
     * first because apply reads sealIv, sealSalt and apiKey.
     */
    public EncryptedStrings () {
        KeyInitializer.initialize();
        new CipherSetup().apply();
    }

    /**
     * Static holders shared by every caller; encrypt and decrypt replace CipherState.cipher on
     * each call.
     */
    public static class CipherHolder {
        public static KeySpec keySpec;

        public static class CipherState {
            public static IvSpec ivSpec;
            public static BlockCipher cipher;
        }
    }

    public static class KeyInitializer {
        public static void initialize() {
            // Returns at once when every KeyStore2 field is set; otherwise all seven are decoded
            // again, not just the null ones.
            if (!KeysValidator.isMissing())
                return;

            new Bootstrap().run();
        }

        public static class Bootstrap {
            public static Bootstrap newInstance() {
                return new Bootstrap();
            }

            public void run() {
                KeyInitializer2.initKeys();
                ProviderInitializer.initProviders();
            }
        }
    }

    public static class ProviderInitializer {
        public static void initProviders() {
            KeyBLoader.loadKeyB();
            KeyCLoader.loadKeyC();
            KeyALoader.loadKeyA();

            // The token is later passed to String.getBytes as a charset name in Decryptor.
            KeyStore2.ApiKeyStore.token = IntArrayDecoder.decodeCharsCopy(EncodedTables.KeyTableG.values);
        }

        public static class KeyALoader {
            public static void loadKeyA() {
                KeyStore2.ApiKeyStore.apiKey = IntArrayDecoder.decodeChars(EncodedTables.KeyTableA.values);
            }
        }

        public static class KeyCLoader {
            public static void loadKeyC() {
                KeyStore2.SealStore.sealSalt = IntArrayDecoder.decodeCharsCopy(EncodedTables.KeyTableC.values);
            }
        }

        public static class KeyBLoader {
            public static void loadKeyB() {
                KeyStore2.SealStore.sealIv = IntArrayDecoder.decodeChars(EncodedTables.KeyTableD.values);
            }
        }
    }

    public static class EncodedTables {
        public static class KeyTableA {
            public static final int[] values = {305419833,305419837,305419819};
        }

        public static class KeyTableB {
            public static final int[] values = {305419833,305419837,305419819,305419863,305419835,305419834,305419835,305419863,305419816,305419827,305419835,305419819,305419853,305419816,305419801,305419804,305419804,305419793,305419798,305419807};
        }

        public static class KeyTableE {
            public static final int[] values = {305419816,305419834,305419837,305419823,305419793,305419788,305419792,305419819,305419824,305419833,305419850,305419853,305419854,305419833,305419798,305419804,305419850,305419853,305419854,305419834,305419793,305419788,305419833,305419837,305419819,305419861,305419835,305419834,305419835,305419861,305419834,305419835};
        }

        public static class KeyTableD {
            public static final int[] values = {305419803,305419798,305419830,305419849,305419803,305419824,305419826,305419796,305419802,305419823,305419841,305419848,305419810,305419808,305419834,305419790,305419803,305419798,305419818,305419794,305419809,305419823,305419776,305419787};
        }

        public static class KeyTableF {
            public static final int[] values = {305419802,305419839,305419796,305419789,305419804,305419808,305419792,305419837,305419809,305419823,305419776,305419850,305419801,305419823,305419788,305419827,305419809,305419808,305419810,305419792,305419801,305419797,305419853,305419784};
        }

        public static class KeyTableC {
            public static final int[] values = {305419802,305419823,305419841,305419793,305419801,305419823,305419776,305419796,305419829,305419808,305419818,305419796,305419809,305419823,305419849,305419792};
        }

        public static class KeyTableG {
            public static final int[] values = {305419821,305419820,305419838,305419861,305419840};
        }
    }

    public static class KeyInitializer2 {
        public static void initKeys() {
            FieldALoader.loadFieldA();
            FieldBLoader.loadFieldB();
            KeyStore2.SealStore.sealKey = IntArrayDecoder.decodeChars(EncodedTables.KeyTableF.values);
        }

        public static class FieldALoader {
            public static void loadFieldA() {
                KeyStore2.key = IntArrayDecoder.decodeChars(EncodedTables.KeyTableB.values);
            }
        }

        public static class FieldBLoader {
            public static void loadFieldB() {
                KeyStore2.iv = IntArrayDecoder.decodeCharsCopy(EncodedTables.KeyTableE.values);
            }
        }
    }

    public static class KeysValidator {
        public static boolean isMissing() {
            // Covers all seven fields written by KeyInitializer2 and ProviderInitializer; a new
            // field must be added here, or initialize will not reload it when it is null.
            return KeyStore2.key == null ||
                        KeyStore2.iv == null ||
                        KeyStore2.SealStore.sealKey == null ||
                        KeyStore2.SealStore.sealIv == null ||
                        KeyStore2.SealStore.sealSalt == null ||
                        KeyStore2.ApiKeyStore.apiKey == null ||
                        KeyStore2.ApiKeyStore.token == null;
        }
    }

    public class CipherSetup {
        public void apply() {
            // Both strings must encode, in the default charset, to at least 16 bytes, or the
            // copies below throw ArrayIndexOutOfBoundsException.
            byte[] sealBytes = KeyStore2.SealStore.sealIv.getBytes();
            byte[] saltBytes = KeyStore2.SealStore.sealSalt.getBytes();

            byte[] ivBytes = new byte[16];
            byte[] ivBytes2 = new byte[16];

            for (int i = 0; i < 16; i++) {
                ivBytes[i] = sealBytes[i];
            }
            for (int i = 0; i < 16; i++) {
                ivBytes2[i] = saltBytes[i];
            }

            // Only the first 16 bytes of each string are used, for keySpec and ivSpec
            // respectively.
            CipherHolder.keySpec = new KeySpec(ivBytes, 0, 16, KeyStore2.ApiKeyStore.apiKey);
            CipherHolder.CipherState.ivSpec = new IvSpec(ivBytes2);
        }
    }

    /**
     * Values set through these setters take effect on the next encrypt or decrypt. Setting any
     * field to null makes the next call decode all seven fields again and discard the other set
     * values.
     */
    public static class KeyStore2 {
        public static String key;
        public static String iv;

        public static String getKey() {
            return KeyStore2.key;
        }

        public static String getIv() {
            return KeyStore2.iv;
        }

        public static void setKey(String str) {
            KeyStore2.key = str;
        }

        public static void setIv(String str) {
            KeyStore2.iv = str;
        }

        public static class ApiKeyStore {
            public static String apiKey;
            public static String token;

            public static String getApiKey() {
                return KeyStore2.ApiKeyStore.apiKey;
            }

            public static String getToken() {
                return KeyStore2.ApiKeyStore.token;
            }

            public static void setApiKey(String str) {
                KeyStore2.ApiKeyStore.apiKey = str;
            }

            public static void setToken(String str) {
                KeyStore2.ApiKeyStore.token = str;
            }
        }

        public static class SealStore {
            public static String sealKey;
            public static String sealIv;
            public static String sealSalt;

            public static String getSealSalt() {
                return SealStore.sealSalt;
            }

            public static String getSealIv() {
                return SealStore.sealIv;
            }

            public static String getSealKey() {
                return SealStore.sealKey;
            }

            public static void setSealSalt(String str) {
                SealStore.sealSalt = str;
            }

            public static void setSealIv(String str) {
                SealStore.sealIv = str;
            }

            public static void setSealKey(String str) {
                SealStore.sealKey = str;
            }
        }
    }

    public static class IntArrayDecoder {
        /**
         * Allocates one char per entry and lets CharDecoder fill it; an empty table gives an empty
         * string.
         */
        public static String decodeChars(int[] ints) {
            char[] chars = new char[ints.length];
            CharDecoder.decode(chars, ints);

            return new String(chars);
        }

        /**
         * Same steps as decodeChars.
         */
        public static String decodeCharsCopy(int[] ints) {
            char[] chars = new char[ints.length];
            CharDecoder.decode(chars, ints);

            return new String(chars);
        }

        public static class StatusFlags {
            public static class FlagSeed {
                public static int computeSeed() {
                    // computeOffset subtracts mask and keySizeBits and this line adds them back,
                    // so changing mask or keySizeBits alone leaves the seed unchanged; only
                    // baseSeed moves it. Both derived fields are overwritten as a side effect.
                    return DecodeConstants.DerivedSeed.derivedSeed = FlagOffset.computeOffset() + DecodeConstants.mask + DecodeConstants.KeySizeBits.keySizeBits;
                }
            }

            public static class FlagOffset {
                public static int getOffset() {
                    return DecodeConstants.KeySizeBits.keySizeBits;
                }

                public static int computeOffset() {
                    return DecodeConstants.DerivedOffset.derivedOffset = DecodeConstants.baseSeed - DecodeConstants.mask - DecodeConstants.KeySizeBits.keySizeBits;
                }
            }

            public static class FlagMask {
                public static int getMask() {
                    return DecodeConstants.mask;
                }
            }

            public static class FlagBase {
                public static int getBase() {
                    return DecodeConstants.baseSeed;
                }

                public static void setDerived(int value) {
                    DecodeConstants.DerivedSeed.derivedSeed = value ^ 0x100;
                }
            }

            public static class FlagBits {
                public static void setFlagA(int value) {
                    DecodeConstants.KeySizeBits.keySizeBits = value & 0x4096;
                }

                public static void setFlagB(int value) {
                    DecodeConstants.DerivedOffset.derivedOffset = value ^ 0x80;
                }
            }

            public static class FlagLevel {
                public static void setBase(int value) {
                    // Changes baseSeed, which every later decode uses; strings already held in
                    // KeyStore2 are not decoded again unless one of them is null.
                    DecodeConstants.baseSeed = value & 0x1024;
                }

                public static void setMask(int value) {
                    DecodeConstants.mask = value & 0x2048;
                }
            }
        }

        public static class DecodeConstants {
            public static int baseSeed = 0x12345678;
            public static int mask = 0x2048;

            public static class DerivedSeed {
                /**
                 * Static initializers run on first access; computing this calls computeOffset,
                 * which also writes DerivedOffset.derivedOffset.
                 */
                public static int derivedSeed = StatusFlags.FlagOffset.computeOffset() + DecodeConstants.mask + KeySizeBits.keySizeBits;
            }

            public static class DerivedOffset {
                public static int derivedOffset = DecodeConstants.baseSeed - DecodeConstants.mask - KeySizeBits.keySizeBits;
            }

            public static class KeySizeBits {
                public static int keySizeBits = 128;
            }
        }
    }

    public static class CharDecoder {
        // XORs every encoded value with the derived seed to get its character
        public static char[] decode(char[] dest, int[] source) {
            // computeSeed runs once per element. The char cast keeps only the low 16 bits of the
            // XOR, and dest must be at least as long as source.
            for (int i = 0; i < source.length; i++)
                dest[i] = (char) (source[i] ^ IntArrayDecoder.StatusFlags.FlagSeed.computeSeed());

            return dest;
        }

        public static void decodeDefault(char[] dest) {
            // Decodes a fixed five-entry table, so dest needs at least five slots.
            decode(dest, new int[] {5657413, 4539732, 38094149, 4408658, 7903557});
        }
    }

    public static class Decryptor {
        public static String decrypt(String p) throws Exception {
            KeyInitializer.initialize();
            CipherHolder.CipherState.cipher = new BlockCipher();
            // KeyStore2.key is passed to getInstance to pick the cipher.
            CipherHolder.CipherState.cipher.instance = CipherHolder.CipherState.cipher.getInstance(KeyStore2.key);

            // The IV is all the bytes of sealSalt, unlike CipherSetup, which takes only the first
            // 16.
            IvSpec ivSpec = new IvSpec(KeyStore2.SealStore.sealSalt.getBytes());
            BlockCipher cipher = CipherHolder.CipherState.cipher;
            cipher.init(cipher.decryptMode, SecretKeyProvider.createSecretCipher(), ivSpec);

            // String.getBytes with a charset name throws UnsupportedEncodingException when the
            // token names no supported charset.
            byte[] encryptedBytes = p.getBytes(KeyStore2.ApiKeyStore.token);
            byte[] decrypted = CipherHolder.CipherState.cipher.process(encryptedBytes);
            // The cipher output is treated as Base64 text, the reverse of Encryptor's order, and
            // the decoded bytes are turned into a String with the default charset.
            return new String(Base64.decode(decrypted, Base64.DEFAULT));
        }
    }

    public static class Encryptor {
        public static String encrypt(String p) throws Exception {
            KeyInitializer.initialize();

            // An empty input returns "" without building a cipher, although initialize has already
            // run.
            if (p.length() > 0) {
                CipherHolder.CipherState.cipher = new BlockCipher();
                CipherHolder.CipherState.cipher.instance = CipherHolder.CipherState.cipher.getInstance(KeyStore2.key);

                IvSpec ivSpec = new IvSpec(KeyStore2.SealStore.sealSalt.getBytes());
                BlockCipher cipher = CipherHolder.CipherState.cipher;
                int i = cipher.encryptMode;
                cipher.init(i, SecretKeyProvider.createSecretCipher(), ivSpec);

                byte[] input = p.getBytes();

                // Flag 0 is Base64.DEFAULT, which wraps lines, so the ciphered text can include
                // newline characters; decryption decodes with the same flag.
                byte[] iv = Base64.encode(input, 0, input.length, 0);

                byte[] output = CipherHolder.CipherState.cipher.process(iv);
                // The cipher output bytes are turned into a String with the platform default
                // charset.
                return new String(output);
            } else {
                return "";
            }
        }
    }

    public static class SecretKeyProvider {
        public static KeyHolder getSecretCipher() {
            try {
                return createSecretCipher();
            } catch (Throwable thrown) {
                // rethrow throws thrown itself, checked or not, so the throw keyword here only
                // satisfies the return type and is never reached.
                throw rethrow(thrown);
            }
        }

        public static KeyHolder createSecretCipher() throws Exception {
            KeyInitializer.initialize();
            // Re-runs initialize so this method can be called on its own, before encrypt or
            // decrypt have filled the fields.
            byte[] sealKeyBytes = KeyStore2.SealStore.sealKey.getBytes();

            KeyFactory keyFactory = new KeyFactory();
            // KeyStore2.iv is passed to getInstance to select the key factory.
            keyFactory.instance = keyFactory.getInstance(KeyStore2.iv);

            KeyHolder keyHolder = new KeyHolder();
            KeyHolder keyHolder2 = new KeyHolder();

            char[] passwordChars = KeyStore2.SealStore.sealIv.toCharArray();
            // Built from sealIv's chars, sealKey's bytes and the two 128 values; the generated
            // secret's encoded bytes become the key handed to the cipher.
            PasswordKeySpec passwordKeySpec = new PasswordKeySpec(passwordChars, sealKeyBytes, 128, 128);
            keyHolder.key = keyFactory.instance.generateSecret(passwordKeySpec);

            // The derived bytes are wrapped again with apiKey, and only this second holder is
            // returned.
            keyHolder2.key = new KeySpec(keyHolder.key.getEncoded(), KeyStore2.ApiKeyStore.apiKey);

            return keyHolder2;
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
