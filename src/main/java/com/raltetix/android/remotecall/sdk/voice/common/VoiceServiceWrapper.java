package com.raltetix.android.remotecall.sdk.voice.common;

import com.raltetix.android.remotecall.sdk.voice.errors.VoiceException;

/** Voice SDK error code 60107 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class VoiceServiceWrapper extends VoiceException {
    public VoiceServiceWrapper() {
        super(60107, null, 6);
    }
}
