package com.raltetix.rs.dialog;

import android.app.Activity;

/**
 * Title, message and up to two buttons. Each button closes the dialog and delivers its event code
 * to the legacy screen that shows it (onEventDelivered(event, 0)).
 */
public class MessageDialog {
    private final Activity activity;
    private final android.app.AlertDialog.Builder builder;

    public MessageDialog(Activity activity) {
        this.activity = activity;
        this.builder = new android.app.AlertDialog.Builder(activity).setCancelable(false);
    }

    public void setTitleText(String title) {
        builder.setTitle(title);
    }

    public void setMessageText(String message) {
        builder.setMessage(message);
    }

    public void setConfirmButton(String text, final int event) {
        builder.setPositiveButton(text, (dialog, which) -> deliver(event));
    }

    public void setCancelButton(String text, final int event) {
        builder.setNegativeButton(text, (dialog, which) -> deliver(event));
    }

    public void show() {
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    private void deliver(int event) {
        if (activity instanceof EventReceiver) {
            ((EventReceiver) activity).onEventDelivered(event, 0);
        }
    }
}
