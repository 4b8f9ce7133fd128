package com.raltetix.android.remotecall.sdk.voice.errors;


/** Voice SDK error code 60101 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class IceTimeoutException extends VoiceException {
    public IceTimeoutException() {
        super(60101, null, 6);
    }
}
