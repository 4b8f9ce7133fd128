/*
 * Runs one screen-capture consent round trip and keeps the MediaProjection it produces.
 * startProjection registers resultReceiver for ACTION_RESULT, limited to this package's category
 * and a sender permission, then posts to the main thread to launch ProjectionActivity through a
 * PendingIntent. The activity replies with sendResultBroadcast, and the receiver unregisters
 * itself, builds the MediaProjection when the code is RESULT_OK and data is present, and tells the
 * ProjectionCallback whether a projection now exists. isReceiverRegistered is checked before each
 * unregister, so the receiver is unregistered at most once per registration. createVirtualDisplay
 * needs mediaProjection to be set first.
 */
package com.raltetix.vdo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import app.util2.AppUtils;
import app.util2.DisplayUtils;
import app.util2.MainThread;
import app.context.AppContext;
import app.di.PermissionUtil;
import app.log.Logger2;

import com.raltetix.rs.activity.raltetix.R;

/**
 * MediaProjection 생성과 결과 전달 등을 담당.
 *
 * <p>{@link MediaProjectionManager}를 감싸서 {@link ProjectionActivity}를 통해 권한을 요청하고,
 * 결과는 {@link BroadcastReceiver}로 수신한다.</p>
 */
@TargetApi(21)
public class ProjectionManager {
    public interface ProjectionCallback {
        void onProjectionResult(boolean granted);
    }

    public static final String EXTRA_RESULT_CODE = "extra_key_result_code";
    public static final String EXTRA_RESULT_DATA = "extra_key_result_data";
    /**
     * Built when the class loads, from the APPLICATION_ID string resource, so AppContext.Provider
     * must already have an application context at that point.
     */
    public static final String ACTION_RESULT = AppContext.Provider.INSTANCE.getApplicationContext().getString(R.string.APPLICATION_ID) + ".action.VDO.SCREEN_PERMISSION.RESULT";
    public final ProjectionCallback listener;
    /**
     * True only between a successful registerResultReceiver call and the matching unregister; the
     * receiver, launch failure and stopProjection all clear it before unregistering.
     */
    public boolean isReceiverRegistered;
    public MediaProjection mediaProjection;
    public final BroadcastReceiver resultReceiver;

    public static class ProjectionIntentHelper {
        public ProjectionIntentHelper() {
        }

        /**
         * The package-name category matches the filter in registerResultReceiver. data may be
         * null, and in that case the receiver creates no projection and reports false.
         */
        public static void sendResultBroadcast(Context context, int resultCode, Intent data) {
            context.sendBroadcast(new Intent().setAction(ACTION_RESULT).addCategory(context.getPackageName()).putExtra(EXTRA_RESULT_CODE, resultCode).putExtra(EXTRA_RESULT_DATA, data));
        }

        /**
         * Returns null when the projection service is unavailable; ProjectionActivity then logs an
         * error and finishes.
         */
        public Intent createCaptureIntent(Context context) {
            MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (projectionManager != null) {
                return buildCaptureIntent(projectionManager);
            }
            return null;
        }

        @RequiresApi(api = 21)
        public final Intent buildCaptureIntent(MediaProjectionManager projectionManager) {
            // From API 34 the intent carries MediaProjectionConfig.createConfigForDefaultDisplay,
            // which asks for capture of the default display.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Api 34
                return projectionManager.createScreenCaptureIntent();
            }
            return projectionManager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay());
        }
    }

    public ProjectionManager(ProjectionCallback listener) {
        // Created before listener is assigned, but onReceive can only run after registration, by
        // which time the constructor has finished.
        this.resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(ProjectionManager.ACTION_RESULT, intent.getAction())) {
                    // Unregisters on the first matching broadcast, so each startProjection gets
                    // exactly one callback from this receiver.
                    ProjectionManager.this.isReceiverRegistered = false;
                    ProjectionManager.this.unregisterResultReceiver(context);
                    final int resultCode = intent.getIntExtra(ProjectionManager.EXTRA_RESULT_CODE, 0);
                    final Intent resultData = (Intent)intent.getParcelableExtra(ProjectionManager.EXTRA_RESULT_DATA);
                    // Opening the chat depends only on RESULT_OK and IS_OPEN_CHAT_AT_FIRST being
                    // false, not on whether the projection is created below.
                    if (resultCode == Activity.RESULT_OK && !context.getResources().getBoolean(R.bool.IS_OPEN_CHAT_AT_FIRST)) {
                        AppUtils.openChat(context);
                    }
                    // A missing result code reads as 0, which is not RESULT_OK, so no projection
                    // is created.
                    if (resultCode == Activity.RESULT_OK && resultData != null) {
                        ProjectionManager.this.mediaProjection = ProjectionManager.createMediaProjection(context, resultCode, resultData);
                    }
                    ProjectionManager.this.listener.onProjectionResult(ProjectionManager.this.mediaProjection != null);
                }
            }
        };
        this.listener = listener;
    }

    /**
     * MediaProjection 세션 시작. 내부적으로 Activity를 실행하여 권한을 요청한다.
     *
     * @param context 권한 요청 Activity 실행과 결과 수신 BroadcastReceiver 등록에 사용하는 Context
     * @param handler 결과 수신 BroadcastReceiver 가 실행될 handler
     */
    public void startProjection(Context context, Handler handler) {
        // A second call made while a result is still pending does nothing.
        if (!isReceiverRegistered) {
            try {
                registerResultReceiver(context, handler);
                // The flag is set only after registration succeeds, so the catch below unregisters
                // only when registration actually happened.
                isReceiverRegistered = true;
                // The launch is posted to the main thread, so launch failures happen later in
                // launchActivity and are not caught here.
                startActivityAsync(context, ProjectionActivity.class);
            } catch (Exception e) {
                Logger2.error("Failed to bind the VDO :: " + e);
                if (isReceiverRegistered) {
                    isReceiverRegistered = false;
                    unregisterResultReceiver(context);
                }
            }
        }
    }

    public VirtualDisplay createVirtualDisplay(Context context, String displayName, int width, int height, int flags, Surface surface) {
        // Registers a callback with no overrides before createVirtualDisplay, because Android 14
        // and later require a registered callback first. If mediaProjection is null, this throws.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);

        // Virtual display is an easiest way to capture screen
        VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay(displayName, width, height, DisplayUtils.getDensityDpi(context), flags, surface, null, null);
        // A null display becomes a RuntimeException, which ScreenCapturer.startCapturing catches
        // and then cleans up after.
        if (virtualDisplay == null) {
            throw new RuntimeException("Cannot create a virtual display.");
        }
        return virtualDisplay;
    }

    public boolean isProjectionActive() {
        return mediaProjection != null;
    }

    public void launchActivity(Context context, Class cls) {
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 for the same
        // class. FLAG_IMMUTABLE is added from API 23 onward.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, cls), flags);
        try {
            // If the send is cancelled, the registration is undone so that a later startProjection
            // can register again.
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            if (isReceiverRegistered) {
                isReceiverRegistered = false;
                unregisterResultReceiver(context);
            }
        }
    }

    /**
     * 화면 캡처 권한 결과를 받을 BroadcastReceiver 를 등록한다.
     *
     * @param context 리시버를 등록할 Context
     * @param handler 리시버가 실행될 handler
     */
    public void registerResultReceiver(Context context, Handler handler) {
        IntentFilter screenCaptureFilter = new IntentFilter();
        screenCaptureFilter.addAction(ACTION_RESULT);
        screenCaptureFilter.addCategory(context.getPackageName());

        // The permission name comes from PermissionUtil. From Android 13 registerReceiver needs an
        // explicit export flag, and this code passes RECEIVER_EXPORTED; senders are narrowed by
        // that permission and the package category.
        String senderPermission = PermissionUtil.getPermission(context, "broadcast.permission.ACTION_SCREEN_CAPTURE_RESULT");
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(resultReceiver, screenCaptureFilter, senderPermission, handler);
        } else {
            context.registerReceiver(resultReceiver, screenCaptureFilter, senderPermission, handler, Context.RECEIVER_EXPORTED);
        }
    }

    public void startActivityAsync(Context context, Class<? extends Activity> clazz) {
        MainThread.post(() -> ProjectionManager.this.launchActivity(context, clazz));
    }

    /**
     * Each step checks its own state first, so calling this again only repeats the stopService
     * call. It also stops the service that ProjectionActivity starts on SDK 29 and later.
     */
    public void stopProjection(Context context) {
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            unregisterResultReceiver(context);
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // The foreground service that took the consent goes with the capture.
        context.stopService(new Intent(context, VdoMediaProjectionService.class));
    }

    /**
     * Callers check isReceiverRegistered first, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void unregisterResultReceiver(Context context) {
        context.unregisterReceiver(resultReceiver);
    }

    /**
     * Returns null when the projection service is unavailable, and the callback then reports
     * false.
     */
    public static MediaProjection createMediaProjection(Context context, int resultCode, Intent resultData) {
        MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if(projectionManager !=null){
            return projectionManager.getMediaProjection(resultCode, resultData);
        }
        return null;
    }
}
