package com.raltetix.rscommon.exception;

public class RSException extends Exception {
    private final int errorCode;

    public RSException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
