package com.raltetix.rs.ftp;

import android.app.NotificationManager;
import android.content.Context;

import app.context.AppContext;

/**
 * File transfers of the session: whether a download or an upload is running, and their
 * notifications.
 */
public class RsFTPTrans {
    public static volatile boolean isRunningDownload;
    public static volatile boolean isRunningUpload;

    /** A new session starts with no transfer. */
    public static void reset() {
        isRunningDownload = false;
        isRunningUpload = false;
    }

    public static void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) AppContext.Holder.get().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
