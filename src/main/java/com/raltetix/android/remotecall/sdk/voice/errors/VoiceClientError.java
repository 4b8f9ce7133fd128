package com.raltetix.android.remotecall.sdk.voice.errors;


/** Voice SDK error code 60105 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class VoiceClientError extends VoiceException {
    public VoiceClientError() {
        super(60105, null, 6);
    }
}
