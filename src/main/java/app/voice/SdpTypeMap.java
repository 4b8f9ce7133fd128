/*
 * Array indexed by SessionDescription.Type ordinal and filled at class load: OFFER gives 1, ANSWER
 * gives 2, and any other type gives 0.
 */
package app.voice;

import org.webrtc.SessionDescription;

/** Switch table from SessionDescription.Type ordinals to case numbers. */
public abstract class SdpTypeMap {
    public static final int[] SESSION_DESCRIPTION_TYPE;

    static {
        int[] map = new int[SessionDescription.Type.values().length];
        // Because each constant has its own try, a constant missing at run time leaves only its
        // own slot at 0.
        try {
            map[SessionDescription.Type.OFFER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SessionDescription.Type.ANSWER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        SESSION_DESCRIPTION_TYPE = map;
    }
}
