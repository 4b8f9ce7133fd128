package com.raltetix.rs.error;

import android.content.Context;

import com.raltetix.rs.activity.raltetix.R;

import app.util2.AppUtils;

/** The legacy screens' error texts by code; also thrown with the text of its code. */
public class ErrorMessages extends Exception {
    /** No network to connect over. */
    public static final int NETWORK_UNAVAILABLE = 20003;

    public ErrorMessages(Context context, int code, Object detail) {
        super(detail == null ? textOf(context, code) : textOf(context, code) + " (" + detail + ")");
    }

    public static String getMessage(int code) {
        return textOf(AppUtils.appContext, code);
    }

    static String textOf(Context context, int code) {
        switch (code) {
            case NETWORK_UNAVAILABLE:
                return context.getString(R.string.err_failnetwork);
            case 61003:
                return context.getString(R.string.error_61003);
            case 63005:
                return context.getString(R.string.error_63005);
            default:
                return context.getString(R.string.system_error) + " (" + code + ")";
        }
    }
}
