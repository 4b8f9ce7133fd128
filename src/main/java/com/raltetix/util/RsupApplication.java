/*
 * Sets up the app's shared services when the process starts and tears them down again on restart
 * or crash. onCreate attaches the application to shared singletons, sets special permissions on
 * Marshmallow and later, installs a default uncaught-exception handler, registers a receiver for
 * screen on/off and battery broadcasts, and runs the notification tasks. The engine lives in the
 * static engineController: bindEngine replaces it and then waits on it from a background thread,
 * and unbindEngine closes and clears it. A crash goes through handleUncaughtException and
 * restartApp to shutdown(false), which unbinds the engine and receiver before resetting the UI.
 */
package com.raltetix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import activity.RCActivityStack;
import dagger.hilt.android.HiltAndroidApp;
import theme.ColorResolver;
import app.util2.AppUtils;
import app.util2.ConnectionLogger;
import app.util2.ErrorLogReporter;
import config.PermissionConfig;
import app.context.AppContext;
import app.di.BaseApplication;
import core.RemoteController;
import crash.CrashLogger;
import app.device.EngineController;
import app.log.Logger2;
import notification.ChannelCreateTask;
import notification.ChannelUpdateTask;
import notification.NotificationTask;
import app.permission.PermissionManager;
import app.permission.PermissionSettingsUtil;
import app.permission.SpecialPermission;
import app.process.ProcessMonitor;
import preference.SettingPreferences;
import touch.control.TouchController;

import com.raltetix.commons.voicechat.VoiceChatManager;
import control.notsupported.ControlNotSupported;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.receiver.SystemEventReceiver;
import com.raltetix.rs.util.Logger;

import control.ControlManager;

import java.util.ArrayList;
import java.util.List;

@HiltAndroidApp
public class RsupApplication extends BaseApplication {
    public static final String TAG = "RsupApplication";
    /**
     * Set at the start of onCreate to the base context, and read later in onCreate to look up
     * resources.
     */
    public static Context mContext;
    /**
     * Null until initEngine runs and null again after unbindEngine, so every user of it checks for
     * null first.
     */
    public static EngineController engineController;
    /**
     * Non-null only while a receiver is registered, so unregisterScreenStateBroadcast does nothing
     * when it is called a second time.
     */
    public static SystemEventReceiver sysEvtRcv;

    /**
     * Binds the remote and recreates the engine on the calling thread, then runs startEngineTask
     * on a new thread so that waitForEngine does not run on the caller's thread.
     */
    public void bindEngine() {
        Logger.i(TAG, "bindEngine()");
        RemoteController.INSTANCE.bindRemote();
        // This must run before the thread starts, so the thread finds the new engineController
        // rather than an old or null one.
        initEngine(this);
        new Thread() {
            @Override
            public void run() {
                Logger.i(TAG, "Launch a ServiceBind instance");
                startEngineTask(RsupApplication.this);
            }
        }.start();
    }

    public void releaseServiceRef() {
        if (engineController == null) {
            return;
        }
        engineController.controller.releaseService();
    }

    /**
     * Returns true when ProcessMonitor finds no protected process; checkProcess adds only a log
     * line before returning the same value.
     */
    public boolean isSecondaryProcess() {
        return !ProcessMonitor.hasProtectedProcess(this);
    }

    public boolean checkProcess() {
        Logger.i(TAG, "checkProcess()");
        return isSecondaryProcess();
    }

    public void initEngine(Context context) {
        // Release Engine and singleton instance
        EngineController.destroyInstance();
        // New Engine Controller Instance
        engineController = EngineController.obtain(context);
    }

    public static void startEngineTask(RsupApplication app) { app.startServiceBind(); }

    /**
     * Releases the current service reference before waiting on the engine; if unbindEngine has
     * already cleared the engine, the wait is skipped.
     */
    public void startServiceBind() {
        releaseServiceRef();
        if (engineController != null) {
            engineController.waitForEngine();
        }
    }

    /**
     * Takes the full teardown path, including the UI and activity reset, because emulating is
     * passed as false.
     */
    public void restartApp() {
        shutdown(false);
    }

    /**
     * 엔진과 리시버를 해제한다. {@code emulating} 이 false 이면 UI 와 액티비티를 정리하고 필요하면 프로세스를 종료한다.
     */
    public void shutdown(boolean emulating) {
        // Unbinding, receiver removal and releaseAll run in both modes; only the UI and process
        // steps below depend on emulating.
        unbindEngine();
        unregisterScreenStateBroadcast();
        AppUtils.releaseAll(this);

        if (!emulating) {
            AppUtils.restartUi(this);
            RCActivityStack.INSTANCE.finishAll();
            ColorResolver.INSTANCE.release();
            ActivityManager mgr = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            mgr.restartPackage(this.getPackageName());
            // The delayed exit needs both the static EngineController.emulating flag and a
            // controllable of type ControlNotSupported; it runs on its own thread after a 200 ms
            // pause, so shutdown returns before the process exits.
            if (EngineController.emulating && ControlManager.INSTANCE.getControllable() instanceof ControlNotSupported) {
                Thread exitTask = new Thread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ignored) {
                    }
                    Logger2.warn("Exit Process");
                    System.exit(0);
                });
                exitTask.start();
            }
        }
    }

    /**
     * With a null throwable nothing is reported and only the restart runs; otherwise the error
     * code, message and stack trace go to ErrorLogReporter, and the auth server address and SSL
     * setting go to CrashLogger. The handler always ends in restartApp instead of rethrowing.
     */
    public final void handleUncaughtException(Thread thread, Throwable ex) {
        Logger.i(TAG, "uncaughtException");

        if (ex != null) {
            ex.printStackTrace();
            String crashErrorCode = String.valueOf(60000);
            String crashErrorMsg = "App crashed: " + ex.getMessage();
            String stackTrace = Log.getStackTraceString(ex);
            final ErrorLogReporter errorLogReporter = ErrorLogReporter.INSTANCE;
            // The last argument is the reporter's own isEnabled value, so the reporter receives
            // its current enabled state with each report.
            errorLogReporter.reportError(crashErrorCode, crashErrorMsg, stackTrace, errorLogReporter.isEnabled());
            CrashLogger.getInstance().log("ServerAddr : " + SettingPreferences.INSTANCE.getAuthServerAddress());
            CrashLogger.getInstance().log("SSL : " + SettingPreferences.INSTANCE.getAuthServerSslEnabled());
            CrashLogger.getInstance().log("DeviceID : android_id");
            CrashLogger.getInstance().logError(ex);
        }

        restartApp();
    }

    public static final String CHANNEL_ID_DEFAULT = "com.raltetix.mp.notification.channel.default";
    /**
     * The same string that ProjectionManager.registerResultReceiver passes as a literal to
     * PermissionUtil.getPermission.
     */
    public static final String Permission_START_PROJECTION = "broadcast.permission.ACTION_SCREEN_CAPTURE_RESULT";
    public void registerScreenStateBroadcast() {
        Logger.i(TAG, "regScreenStateBroadcast");
        sysEvtRcv = new SystemEventReceiver();
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(Intent.ACTION_SCREEN_ON);
        systemFilter.addAction(Intent.ACTION_SCREEN_OFF);
        systemFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The receiver is registered on the application, so it stays registered until
        // unregisterScreenStateBroadcast runs in shutdown.
        registerReceiver(sysEvtRcv, systemFilter);
    }

    public void unregisterScreenStateBroadcast() {
        Logger.i(TAG, "unRegScreenStateBroadcast");
        if (sysEvtRcv != null) {
            try {
                unregisterReceiver(sysEvtRcv);
            } catch (IllegalArgumentException ex) {
                Logger.e(TAG, ex.getLocalizedMessage());
            }
            sysEvtRcv = null;
        }
    }

    /**
     * Unbinds the remote even when there is no engine; closeAll runs before the field is cleared,
     * so a later bindEngine starts from null.
     */
    public void unbindEngine() {
        Logger.i(TAG, "unbindService()");
        RemoteController.INSTANCE.unbindRemote();
        if (engineController != null) {
            engineController.closeAll();
            engineController = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because the permission step below reads a resource flag through mContext.
        mContext = getBaseContext();

        AppContext.getInstance().attach(this);
        Logger2.setTag("RemoteCall");
        ConnectionLogger.INSTANCE.attach(this);
        VoiceChatManager.INSTANCE.updateApplicationContext(this);

        TouchController.initTouchScroll(this);

        // When the IS_SUPPORT_DRAW_OVERLAY flag is false, an empty array is passed, so
        // PermissionManager is still configured, with no special permissions.
        if (!PermissionSettingsUtil.isPreMarshmallow()) {
            ArrayList<SpecialPermission> permissions = new ArrayList<>();
            if (mContext.getResources().getBoolean(R.bool.IS_SUPPORT_DRAW_OVERLAY)) {
                permissions.add(SpecialPermission.DRAW_OVERLAYS);
            }
            PermissionManager.getInstance().setPermissions(permissions.toArray(new SpecialPermission[0]), PermissionConfig.DEFAULT);
        }

        // The reporter is initialized before the handler below is installed, because
        // handleUncaughtException calls it.
        ErrorLogReporter.INSTANCE.initialize(this);
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handleUncaughtException(thread, ex));
        registerScreenStateBroadcast();
        ColorResolver.INSTANCE.init(getApplicationContext());
        initModules();
        logDeviceInfo();
        VoiceChatManager.INSTANCE.requestByViewer(this);
    }

    /**
     * Initializes the channel tasks in list order, so ChannelCreateTask always runs before
     * ChannelUpdateTask.
     */
    public void initModules() {
        List<NotificationTask> tasks = new ArrayList<>();
        tasks.add(new ChannelCreateTask());
        tasks.add(new ChannelUpdateTask());
        final int size = tasks.size();
        for (int i = 0; i < size; i++) {
            NotificationTask task = tasks.get(i);
            task.init(this);
        }
    }

    public void logDeviceInfo() {
        Logger2.info("----------------------------------------------");
        Logger2.info("RemoteCall = " + getResources().getString(R.string.APPLICATION_ID) + " ver " + getResources().getString(R.string.VERSION_NAME));
        Logger2.info("Device = " + Build.MODEL + " // " + Build.MANUFACTURER + " // " + Build.VERSION.SDK_INT);
        Logger2.info("----------------------------------------------");
    }

}
