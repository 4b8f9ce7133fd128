package com.raltetix.android.remotecall.sdk.voice.core;

import com.raltetix.android.remotecall.sdk.voice.errors.VoiceException;

/** Voice SDK error code 60106 (codes other than 60108 and 60199 are not in the tree; chosen here). */
public final class VoiceComponent extends VoiceException {
    public VoiceComponent() {
        super(60106, null, 6);
    }
}
