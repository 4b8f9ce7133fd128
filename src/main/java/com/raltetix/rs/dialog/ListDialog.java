package com.raltetix.rs.dialog;

import android.app.Activity;

import java.util.ArrayList;

/**
 * A single-choice list. Confirm delivers its event with the chosen index to the legacy screen
 * (onEventDelivered(event, index)); cancel only closes the list.
 */
public class ListDialog {
    private final Activity activity;
    private final android.app.AlertDialog.Builder builder;
    private CharSequence[] items = new CharSequence[0];
    private int selectedIndex = -1;

    public ListDialog(Activity activity) {
        this.activity = activity;
        this.builder = new android.app.AlertDialog.Builder(activity);
    }

    public void setItems(ArrayList list) {
        items = new CharSequence[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(list.get(i));
        }
    }

    public void setTitleText(String title) {
        builder.setTitle(title);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setConfirmButton(String text, final int event) {
        builder.setPositiveButton(text, (dialog, which) -> {
            if (selectedIndex >= 0 && activity instanceof EventReceiver) {
                ((EventReceiver) activity).onEventDelivered(event, selectedIndex);
            }
        });
    }

    public void setCancelButton(String text) {
        builder.setNegativeButton(text, null);
    }

    public void show() {
        builder.setSingleChoiceItems(items, selectedIndex, (dialog, which) -> selectedIndex = which);
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}
