/*
 * Two session description kinds with fixed integer codes: OFFER is 0 and ANSWER is 1.
 */
package app.voice;

public enum SdpType {
    OFFER(0),
    ANSWER(1);

    public final int code;

    static {
        java.util.Arrays.asList(new SdpType[]{OFFER, ANSWER});
    }

    SdpType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
