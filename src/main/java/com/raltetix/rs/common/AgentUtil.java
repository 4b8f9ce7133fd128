package com.raltetix.rs.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.error.ErrorMessages;
import com.raltetix.rs.listener.ConnectListener;
import com.raltetix.rs.net.connect.ConnectionType;
import com.raltetix.rs.session.SessionController;
import com.raltetix.rs.util.AppUtil;

import app.connection2.GateInfo;
import app.util2.AppUtils;

/** The agree screen's connect helpers: what the launch intent asks for, and the connect itself. */
public final class AgentUtil {
    static final String RECONNECT_PREFS = "reconnect.info";

    private AgentUtil() {
    }

    /** A new agree page starts from a fresh session query. */
    public static void init() {
        SessionController.reset();
    }

    /** A session was cut off (its room is still saved), so the app reconnects instead of asking again. */
    public static boolean needsReconnect(Activity activity) {
        return activity.getSharedPreferences(RECONNECT_PREFS, 0).contains("roomid");
    }

    /** Reconnects off the main thread; ui gets an empty message when done, timeout the error text. */
    public static void reconnect(Activity activity, Handler ui, Handler timeout) {
        Context context = activity.getApplicationContext();
        new Thread(() -> {
            try {
                GateInfo.getInstance().reconnect(context);
                ui.sendEmptyMessage(0);
            } catch (Exception e) {
                timeout.sendMessage(Message.obtain(timeout, 0, ErrorMessages.getMessage(63005)));
            }
        }, "AgentReconnect").start();
    }

    /** The consent is given in advance: the checkbox is hidden and checked. */
    public static boolean isAutoAgree(Context context) {
        return AppUtils.isAgreeAlwaysChecked();
    }

    public static boolean hasPhoneNumber(Intent intent) {
        return intent != null && notEmpty(intent.getStringExtra("phonenumber"));
    }

    public static boolean hasConnectCode(Intent intent) {
        return intent != null && notEmpty(intent.getStringExtra("conncode"));
    }

    /** The screen was started to connect with a phone number. */
    public static boolean isPhoneNumberMode(Context context) {
        return context instanceof Activity && hasPhoneNumber(((Activity) context).getIntent());
    }

    /** The screen was started to connect with an access code. */
    public static boolean isConnectCodeMode(Context context) {
        return context instanceof Activity && hasConnectCode(((Activity) context).getIntent());
    }

    /** Connects with the launch intent's access code, or with this device's phone number. */
    public static void requestConnection(Activity activity, ConnectionType type, ConnectListener listener, Handler timeout) {
        String value = type == ConnectionType.ACCESS_CODE ? activity.getIntent().getStringExtra("conncode")
                : AppUtil.getPhoneNumber(activity);
        requestConnectionWith(activity, type, value, listener, timeout);
    }

    public static void requestConnectionWith(Activity activity, ConnectionType type, String value, ConnectListener listener, Handler timeout) {
        AppUtil.connect(activity, type.type, value, listener, timeout);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
