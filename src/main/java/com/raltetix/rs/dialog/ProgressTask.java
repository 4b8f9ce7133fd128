package com.raltetix.rs.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog that a legacy screen keeps while work is in progress (ASPAbstractActivity holds five). */
public class ProgressTask extends Dialog {
    public ProgressTask(Context context) {
        super(context);
    }
}
