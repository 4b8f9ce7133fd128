/*
 * Abstract checked exception for voice errors that keeps a numeric code next to the usual message
 * and cause.
 */
package com.raltetix.android.remotecall.sdk.voice.errors;

public abstract class VoiceException extends Exception {
    public final int code;

    public final int getCode() {
        return this.code;
    }

    public VoiceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * When bit 4 of mask is set the cause is dropped, and the message is always null.
     */
    public VoiceException(int code, Throwable cause, int mask) {
        this(code, null, (mask & 4) != 0 ? null : cause);
    }
}
