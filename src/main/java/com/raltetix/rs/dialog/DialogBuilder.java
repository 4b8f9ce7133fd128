package com.raltetix.rs.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Builds the legacy screens' yes/no dialogs. A message set after create() still reaches the
 * dialog that was created.
 */
public class DialogBuilder {
    private final android.app.AlertDialog.Builder builder;
    private AlertDialog created;
    private CharSequence message;

    public DialogBuilder(Activity activity) {
        builder = new android.app.AlertDialog.Builder(activity);
    }

    /** The legacy dialogs can't be cancelled by touching outside or by back. */
    public DialogBuilder applyDefaults() {
        builder.setCancelable(false);
        return this;
    }

    public DialogBuilder setTitle(int resId) {
        builder.setTitle(resId);
        return this;
    }

    public DialogBuilder setMessage(int resId) {
        return setMessage(builder.getContext().getText(resId));
    }

    public DialogBuilder setMessage(CharSequence text) {
        message = text;
        builder.setMessage(text);
        if (created != null) {
            created.dialog.setMessage(text);
        }
        return this;
    }

    /** The message shown, or null when there is none. */
    public CharSequence getMessage() {
        return message;
    }

    public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
        return this;
    }

    public AlertDialog create() {
        if (message == null) {
            // Reserves the message view, so a message set after create() can still be shown.
            builder.setMessage("");
        }
        created = new AlertDialog(builder.create());
        return created;
    }
}
