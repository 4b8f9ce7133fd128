package com.raltetix.rs.exception;

/**
 * A failure with the app's numeric error code (6xxxx); the server's own detail code and message
 * ride along when there are any.
 */
public class RCException extends Exception {
    public final Object source;
    public final int code;
    public final String detailTitle;
    public final int detailCode;
    public final String detailMessage;

    public RCException(Object source, int code) {
        this(source, code, null);
    }

    public RCException(Object source, int code, String message) {
        this(source, code, message, null, 0, null);
    }

    public RCException(Object source, int code, String message, String detailTitle, int detailCode, String detailMessage) {
        super(message);
        this.source = source;
        this.code = code;
        this.detailTitle = detailTitle;
        this.detailCode = detailCode;
        this.detailMessage = detailMessage;
    }

    public int code() {
        return code;
    }

    /** The server's detail message when it sent one, else the code's text (ErrorMessages), else the code. */
    public String getDisplayMessage() {
        if (detailMessage != null && !detailMessage.isEmpty()) return detailMessage;
        String text = app.error.ErrorMessages.toErrorMessage(app.context.AppContext.Holder.get(), new com.raltetix.rscommon.exception.RSException(code, null, this));
        return text != null ? text : "Error " + code;
    }

    @Override
    public String getMessage() {
        return "[" + code + "] " + (super.getMessage() == null ? "" : super.getMessage());
    }
}
