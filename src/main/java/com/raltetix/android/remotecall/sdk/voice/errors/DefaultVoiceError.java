package com.raltetix.android.remotecall.sdk.voice.errors;


/** Voice SDK error code 60100 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class DefaultVoiceError extends VoiceException {
    public DefaultVoiceError() {
        super(60100, null, 6);
    }
}
