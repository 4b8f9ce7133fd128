/*
 * Voice error with the fixed code 60108 and neither a message nor a cause.
 */
package com.raltetix.android.remotecall.sdk.voice.errors;

public final class VoiceSessionException extends VoiceException {
    public VoiceSessionException() {
        super(60108, null, 6);
    }
}
