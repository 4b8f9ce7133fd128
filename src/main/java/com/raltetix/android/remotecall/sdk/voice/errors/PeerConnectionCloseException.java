package com.raltetix.android.remotecall.sdk.voice.errors;


/** Voice SDK error code 60104 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class PeerConnectionCloseException extends VoiceException {
    public PeerConnectionCloseException(Throwable cause) {
        super(60104, cause, 2);
    }
}
