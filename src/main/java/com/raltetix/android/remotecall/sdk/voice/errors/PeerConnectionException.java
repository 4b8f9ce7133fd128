package com.raltetix.android.remotecall.sdk.voice.errors;


/** Voice SDK error code 60103 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class PeerConnectionException extends VoiceException {
    public PeerConnectionException(Throwable cause) {
        super(60103, cause, 2);
    }
}
