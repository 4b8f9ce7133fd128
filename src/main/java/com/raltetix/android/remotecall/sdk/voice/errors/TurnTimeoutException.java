package com.raltetix.android.remotecall.sdk.voice.errors;


/** Voice SDK error code 60102 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class TurnTimeoutException extends VoiceException {
    public TurnTimeoutException() {
        super(60102, null, 6);
    }
}
