package com.raltetix.vdo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.raltetix.rs.activity.raltetix.R;

/**
 * From Android 10 a MediaProjection may only be made while a foreground service of type
 * mediaProjection runs. ProjectionActivity and VDMediaProjectionActivity hand the consent result
 * here; the service goes to the foreground, then sends the result broadcast their receivers
 * (ProjectionManager, ScreenCaptureRequester) wait for, with the extras it came with.
 */
public class VdoMediaProjectionService extends Service {
    public static final String CHANNEL_ID = "com.raltetix.vdo.projection";
    public static final int NOTIFICATION_ID = 356;
    // ProjectionActivity's extras and action suffix (see ProjectionManager)
    static final String EXTRA_KEY_RESULT_CODE = "extra_key_result_code";
    static final String EXTRA_KEY_RESULT_DATA = "extra_key_result_data";
    // VDMediaProjectionActivity's extras and action (see ScreenCaptureRequester)
    static final String EXTRA_SCREEN_CAPTURE_RESULT = "extra_screen_capture_result";
    static final String EXTRA_SCREEN_CAPTURE_DATA = "extra_screen_capture_data";
    static final String ACTION_SCREEN_CAPTURE_RESULT = "com.raltetix.action.SCREEN_CAPTURE_RESULT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startInForeground();
        if (intent == null) {
            return START_NOT_STICKY;
        }
        Intent result;
        if (intent.hasExtra(EXTRA_KEY_RESULT_CODE)) {
            result = new Intent(getString(R.string.APPLICATION_ID) + ".action.VDO.SCREEN_PERMISSION.RESULT")
                    .setPackage(getPackageName())
                    .putExtra(EXTRA_KEY_RESULT_CODE, intent.getIntExtra(EXTRA_KEY_RESULT_CODE, Activity.RESULT_CANCELED))
                    .putExtra(EXTRA_KEY_RESULT_DATA, (Intent) intent.getParcelableExtra(EXTRA_KEY_RESULT_DATA));
        } else {
            result = new Intent(ACTION_SCREEN_CAPTURE_RESULT)
                    .setPackage(getPackageName())
                    .putExtra(EXTRA_SCREEN_CAPTURE_RESULT, intent.getIntExtra(EXTRA_SCREEN_CAPTURE_RESULT, Activity.RESULT_CANCELED))
                    .putExtra(EXTRA_SCREEN_CAPTURE_DATA, (Intent) intent.getParcelableExtra(EXTRA_SCREEN_CAPTURE_DATA));
        }
        // Both receivers match only this package's name as a category.
        sendBroadcast(result.addCategory(getPackageName()));
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_camera)
                .setContentTitle(getString(R.string.app_name))
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
