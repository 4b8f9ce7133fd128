/*
 * Voice error with the fixed code 60199 and no message or cause.
 */
package com.raltetix.android.remotecall.sdk.voice.errors;

public final class VoiceDeviceException extends VoiceException {
    public VoiceDeviceException() {
        super(60199, null, 6);
    }
}
