/*
 * A screen with no UI that asks the system for screen-capture consent and passes on the answer.
 * onCreate stores a new ProjectionIntentHelper in the static pendingRequest and starts the capture
 * intent, and onActivityResult and onDestroy both clear the field. On SDK 29 and later a grant is
 * handed to VdoMediaProjectionService as intent extras; in other cases the result goes out as a
 * broadcast that ProjectionManager's receiver waits for.
 */
package com.raltetix.vdo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.edit.ScreenCaptureDeniedActivity;

import app.log.Logger2;


/**
 * MediaProjection 권한을 요청하기 위한 Activity.
 */
public class ProjectionActivity extends Activity {
    /** Started by name: that screen is built on this one (it asks isHelperReady/hasPendingRequest). */
    public static final int REQUEST_CODE = 100;
    /**
     * Non-null while a consent request is outstanding. hasPendingRequest reports it, and every
     * exit path in this class clears it.
     */
    public static ProjectionManager.ProjectionIntentHelper pendingRequest;

    public static boolean hasPendingRequest() {
        return pendingRequest != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch from history opens the chat screen instead of asking for capture again.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            Logger2.warn("Activity is launched from history. Start Chat Activity");
            ChatActivity.Companion.start(this);
            finish();
            return;
        } else if (Build.VERSION.SDK_INT >= 21) {
            pendingRequest = new ProjectionManager.ProjectionIntentHelper();
            Intent intent = pendingRequest.createCaptureIntent(this);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
                return;
            }
        }
        Logger2.error("Failed to request screen capture.");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives with no pending request is only logged, and no broadcast is sent.
        if (pendingRequest == null) {
            Logger2.error("Cannot find a permission");
        } else if (requestCode != 100) {
            Logger2.error("Unknown request code: " + requestCode);
            ProjectionManager.ProjectionIntentHelper.sendResultBroadcast(this, 0, null);
        } else if (resultCode != -1) {
            Logger2.error("Screen capture permission is denied.");
            ScreenCaptureDeniedActivity.launch(this);
            ProjectionManager.ProjectionIntentHelper.sendResultBroadcast(this, resultCode, data);
            pendingRequest = null;
            finish();
            return;
        } else {
            Logger2.info("Screen capture permission is granted.");
            // On SDK 29 and later the grant goes to VdoMediaProjectionService, which
            // ProjectionManager.stopProjection stops later; no broadcast is sent from here.
            if (Build.VERSION.SDK_INT >= 29) {
                Intent intent = new Intent(this, VdoMediaProjectionService.class);
                intent.putExtra(ProjectionManager.EXTRA_RESULT_CODE, resultCode);
                intent.putExtra(ProjectionManager.EXTRA_RESULT_DATA, data);
                startForegroundService(intent);
            } else {
                ProjectionManager.ProjectionIntentHelper.sendResultBroadcast(this, resultCode, data);
            }
        }
        // Cleared before finish so that onDestroy does not send a second broadcast with code 0.
        pendingRequest = null;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is going away while a request is still outstanding, so code 0 is broadcast
        // to make sure the waiting receiver still gets an answer.
        if (pendingRequest != null) {
            ProjectionManager.ProjectionIntentHelper.sendResultBroadcast(this, 0, null);
            pendingRequest = null;
        }
    }
}
