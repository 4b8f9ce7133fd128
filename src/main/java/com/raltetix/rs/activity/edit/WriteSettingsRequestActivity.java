/*
 * A transient activity that asks PermissionRequester for usage-stats access as soon as it is
 * created, logs and swallows any exception from that request, and then closes itself without ever
 * setting a layout.
 */
package com.raltetix.rs.activity.edit;

import app.core.PermissionRequester;
import app.log.Logger2;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.RequiresApi;

import org.jetbrains.annotations.Nullable;

public final class WriteSettingsRequestActivity extends AppCompatActivity {
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            new PermissionRequester(this).requestUsageStats();
        } catch (final Exception e) {
            Logger2.errorTrace(e);
        }

        // finishAndRemoveTask also drops the task from the recents list, but it only exists from
        // Lollipop on, so older releases fall back to plain finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
