/*
 * Asks the user for screen-capture permission and passes on the outcome. onCreate creates the
 * static ProjectionHelper and launches the system capture prompt. If permission is granted,
 * onActivityResult hands the result to VdoMediaProjectionService on Android 10 and later, and
 * broadcasts it within the app's own package on older versions. If permission is denied, it shows
 * ScreenCaptureDeniedActivity and broadcasts the denial. The static projectionHelper field marks a
 * request as pending: it is cleared once a result is delivered, and onDestroy broadcasts code 0 if
 * it is still set.
 */
package com.raltetix.mediaprojection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.raltetix.rs.activity.edit.ScreenCaptureDeniedActivity;
import com.raltetix.vdo.VdoMediaProjectionService;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.log.Logger2;

public class VDMediaProjectionActivity extends Activity {
    /** Started by name: that screen is built on this one (it asks isHelperReady/hasPendingRequest). */
    public static ProjectionHelper projectionHelper;
    /**
     * Request code that onActivityResult expects; any other code is answered with a code 0
     * broadcast.
     */
    public final int requestCode = 100;

    public static boolean isHelperReady() {
        return projectionHelper != null;
    }

    public final void onCaptureDenied() {
        ScreenCaptureDeniedActivity.launch(this);
        finish();
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request is pending, so nothing is broadcast and the activity only finishes.
        if (projectionHelper == null) {
            Logger2.error("Cannot find a permission");
        } else if (requestCode != this.requestCode) {
            Logger2.error("Unknown request code: " + requestCode);
            ProjectionHelper.sendResult(this, 0, null);
        } else {
            // -1 is RESULT_OK. Any other code, including 0 when the user cancels, is treated as a
            // denial and passed on unchanged.
            if (resultCode != -1) {
                Logger2.error("Screen capture permission is denied.");
                onCaptureDenied();
                ProjectionHelper.sendResult(this, resultCode, data);
                // The field is cleared before returning, so the onDestroy that follows finish does
                // not send a second result.
                projectionHelper = null;
                return;
            } else {
                Logger2.info("Screen capture permission is granted.");
                // From Android 10 the capture result goes to a foreground service
                if (Build.VERSION.SDK_INT >= 29) {
                    Intent serviceIntent = new Intent(this, VdoMediaProjectionService.class);
                    serviceIntent.putExtra("extra_screen_capture_result", resultCode);
                    serviceIntent.putExtra("extra_screen_capture_data", data);
                    // The code and Intent go to the service as extras under the same keys the
                    // broadcast uses; no broadcast is sent on this path.
                    startForegroundService(serviceIntent);
                } else {
                    ProjectionHelper.sendResult(this, resultCode, data);
                }
            }
        }
        Logger2.info("Screen capture permission is finish.");
        // Clearing the field marks the request as answered, so the onDestroy after finish does not
        // broadcast code 0.
        projectionHelper = null;
        finish();
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Below API 21 the activity finishes without sending a result. If the capture intent is
        // null, the helper is already set, so the onDestroy after finish broadcasts code 0.
        if (Build.VERSION.SDK_INT >= 21) {
            ProjectionHelper helper = new ProjectionHelper();
            projectionHelper = helper;
            Intent captureIntent = helper.createCaptureIntent(this);
            if (captureIntent != null) {
                startActivityForResult(captureIntent, this.requestCode);
                return;
            }
        }
        finish();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (projectionHelper != null) {
            // The activity is closing while a request is still pending, so it reports code 0 with
            // no data and the request still gets an answer.
            ProjectionHelper.sendResult(this, 0, null);
            projectionHelper = null;
        }
    }

    public static class ProjectionHelper {
        public static void sendResult(Context context, int resultCode, Intent data) {
            // The broadcast is limited to this app's package and carries the package name as a
            // category. Only receivers in this app whose filter matches both the action and that
            // category receive it.
            context.sendBroadcast(new Intent().setAction("com.raltetix.action.SCREEN_CAPTURE_RESULT").setPackage(context.getPackageName()).addCategory(context.getPackageName()).putExtra("extra_screen_capture_result", resultCode).putExtra("extra_screen_capture_data", data));
        }

        @RequiresApi(api = 21)
        public Intent createCaptureIntent(Context context) {
            // getSystemService can return null. In that case the caller gets null and the activity
            // finishes.
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService("media_projection");
            if (mediaProjectionManager != null) {
                return buildCaptureIntent(mediaProjectionManager);
            }
            return null;
        }

        @RequiresApi(api = 21)
        public final Intent buildCaptureIntent(MediaProjectionManager mediaProjectionManager) {
            // On Android 14 and later the prompt is built with a config that limits capture to the
            // default display; older versions use the plain intent.
            if (Build.VERSION.SDK_INT >= 34) {
                return mediaProjectionManager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay());
            }
            return mediaProjectionManager.createScreenCaptureIntent();
        }
    }
}
