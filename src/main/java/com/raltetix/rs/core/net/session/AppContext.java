package com.raltetix.rs.core.net.session;

import android.app.Activity;
import android.content.Context;

import app.device.EngineController;

/** The legacy screens' view of the support session: is it open, and a sender to the viewer. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    /** Sends packets to the viewer on the session's command channel. */
    public final Sender sender = new Sender();

    private AppContext() {
    }

    /** The context argument is not needed: the session is process-wide. */
    public static AppContext getInstance(Context context) {
        return INSTANCE;
    }

    /** The screen in front takes the session's notices (see AppUtil.currentActivity). */
    public static void register(Activity activity) {
        com.raltetix.rs.util.AppUtil.currentActivity = activity;
    }

    public static boolean hasActiveSession() {
        return EngineController.connected;
    }

    public static final class Sender {
        /** False when there is no session to send on. */
        public boolean send(int payloadType, int msgId, byte[] data, int size) {
            EngineController engine = EngineController.getInstance();
            return engine != null && engine.channel != null && engine.channel.sendMessage(payloadType, msgId, data, size);
        }
    }
}
