package com.raltetix.rs.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, message and up to two buttons. Each button delivers its event code to the legacy screen
 * that shows it (onEventDelivered(event, 0)), closing the dialog first unless auto-dismiss is off.
 */
public class MessageDialog {
    private final Activity activity;
    private CharSequence title, message;
    private String confirmText, cancelText;
    private int confirmEvent, cancelEvent;
    private boolean cancelable;
    private boolean autoDismiss = true;
    private Button confirmButton;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public MessageDialog setTitle(int resId) {
        title = activity.getText(resId);
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setMessage(int resId) {
        message = activity.getText(resId);
        return this;
    }

    public MessageDialog setConfirmButton(String text, final int event) {
        confirmText = text;
        confirmEvent = event;
        return this;
    }

    public MessageDialog setCancelButton(String text, final int event) {
        cancelText = text;
        cancelEvent = event;
        return this;
    }

    /** The one button of a notice. */
    public MessageDialog setButton(String text, int event) {
        return setConfirmButton(text, event);
    }

    public MessageDialog setNotCancelable() {
        return setCancelable(false);
    }

    /** Whether back closes the dialog (no event is delivered then). */
    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Builds the dialog: mode 1 is modal, mode 2 also closes on a touch outside it. */
    public ProgressTask create(int mode) {
        ProgressTask dialog = new ProgressTask(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            content.addView(titleView);
        }
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        if (cancelText != null) {
            buttons.addView(button(dialog, cancelText, cancelEvent));
        }
        if (confirmText != null) {
            confirmButton = button(dialog, confirmText, confirmEvent);
            buttons.addView(confirmButton);
        }
        content.addView(buttons);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(mode == 2);
        return dialog;
    }

    public View getConfirmButton() {
        return confirmButton;
    }

    public void show() {
        if (!activity.isFinishing()) {
            create(1).show();
        }
    }

    private Button button(ProgressTask dialog, String text, int event) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (autoDismiss) {
                dialog.dismiss();
            }
            if (activity instanceof EventReceiver) {
                ((EventReceiver) activity).onEventDelivered(event, 0);
            }
        });
        return button;
    }
}
