/*
 * Runs a remote support session as an Android service. A start-remote-support intent makes it a
 * foreground service, publishes the start time, and launches AgentService with a type picked by a
 * chain of device, package and resource checks. It then shows a start message and builds the
 * overlay widgets. The auto-reconnect actions are forwarded to AutoReconnectActivity. A start with
 * no action restores the session when the engine is missing or not connected, or when no activity
 * is current. While alive, it answers status-request broadcasts and resumes the engine when the
 * orientation or screen size changes. Teardown in onDestroy publishes the stop time.
 */
package com.raltetix.rs.service;

import app.log.Logger2;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import io.reactivex.subjects.BehaviorSubject;

import com.raltetix.commons.voicechat.CallManager;
import com.raltetix.rs.activity.AutoReconnectActivity;
import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.ftp.RsFTPTrans;

import app.util2.AppUtils;
import app.util2.NotificationHelper;
import app.util2.DrawOverlaysPermission;

import app.monitor.CursorOverlay;

import androidx.annotation.NonNull;

import app.device.EngineController;

import floating.FallbackOverlay;
import app.floating.FloatingView;

import app.connection2.GateInfo;

import file.FileQueryManager;

public class SupportService extends Service {

    /**
     * BehaviorSubject replays its latest value to each new subscriber, so a subscriber sees the
     * class-load time until onStartCommand publishes a real session start.
     */
    public static BehaviorSubject<Long> startTimeSubject = BehaviorSubject.createDefault(System.currentTimeMillis());

    /**
     * Holds the class-load time until onDestroy publishes the moment the service ended.
     */
    public static BehaviorSubject<Long> stopTimeSubject = BehaviorSubject.createDefault(System.currentTimeMillis());

    static {
        // Loading in the static initializer puts the native library in place before any instance
        // exists. A missing library is logged; the session runs without it.
        try {
            System.loadLibrary("jzlib");
        } catch (UnsatisfiedLinkError e) {
            Logger2.warn("jzlib is not available :: " + e.getMessage());
        }
    }

    public final int initialState = 0;

    public final int retryLimit = 5;

    public static final String ACTION_START_REMOTE_SUPPORT =
            "com.raltetix.rs.action.START_REMOTE_SUPPORT_ACTION";
    public static final String ACTION_START_AUTO_RECONNECT =
            "com.raltetix.rs.action.START_AUTO_RECONNECT_ACTION";
    public static final String ACTION_FAIL_AUTO_RECONNECT =
            "com.raltetix.rs.action.FAIL_AUTO_RECONNECT_ACTION";
    public static final String ACTION_COMPLETE_AUTO_RECONNECT =
            "com.raltetix.rs.action.COMPLETE_AUTO_RECONNECT_ACTION";

    /**
     * Both widget fields are static, so pauseMainWidget and resumeMainWidget can reach them
     * without an instance. They are non-null only between setupOverlayWidgets and onDestroy.
     */
    public static CursorOverlay overlayWidget;
    public static CursorOverlay mainWidget;

    /** Answers the viewer's folder queries while the service runs. */
    public FileQueryManager fileQueryManager;

    /**
     * Starting UNDEFINED means the first configuration change with a real orientation always
     * counts as an orientation change. screenSize starts at (0,0), so the first size check after
     * that always counts as a change too.
     */
    public int orientation = Configuration.ORIENTATION_UNDEFINED;
    public Point screenSize = new Point();

    /**
     * onStartCommand acts only on the four ACTION_ constants; any other non-null action is
     * ignored.
     */
    public static Intent createServiceIntent(Context context, String parameter) {
        Intent intent = new Intent(context, SupportService.class);
        intent.setAction(parameter);
        return intent;
    }

    public static void pauseMainWidget() {
        if (mainWidget != null) {
            mainWidget.pause();
        }
    }

    public static void resumeMainWidget() {
        if (mainWidget != null) {
            mainWidget.resume();
        }
    }

    /**
     * The IS_SUPPORT_DRAW_OVERLAY resource chooses between the floating and cursor widgets and the
     * fallback overlay. Both fields are static, so calling this again destroys the earlier widgets
     * before replacing them.
     */
    public final void setupOverlayWidgets() {
        if (overlayWidget != null) {
            overlayWidget.destroy();
            // The new FloatingView takes the old root view off itself; the removal that destroy
            // queued would take off the new one instead.
            if (overlayWidget instanceof FloatingView) {
                ((FloatingView) overlayWidget).removeHandler.removeMessages(0);
            }
        }
        if (mainWidget != null) {
            mainWidget.destroy();
        }
        // The resource is read again at the next branch with the same result, so FloatingView
        // pairs with CursorOverlay and the fallback pairs with the fallback.
        if(getApplicationContext().getResources().getBoolean(R.bool.IS_SUPPORT_DRAW_OVERLAY)){
            overlayWidget = new FloatingView(getApplicationContext());
        }else{
            overlayWidget = new FallbackOverlay(getApplicationContext());
        }

        FloatingView.postLockState(false);
        overlayWidget.create();

        if(getApplicationContext().getResources().getBoolean(R.bool.IS_SUPPORT_DRAW_OVERLAY)){
            mainWidget = new CursorOverlay(getApplicationContext());
        }else{
            mainWidget = new FallbackOverlay(getApplicationContext());
        }

        CursorOverlay.setTitle(AppUtils.getString(R.string.common_support));
        mainWidget.setColor(Color.RED);
        mainWidget.show();
    }

    /**
     * Prefixing with the package name keeps separate app builds from answering each other, e.g.
     * "com.example" gives "com.example.request.REMOTECALL_SERVICE_RUNNING".
     */
    @NonNull
    public final String getRequestAction() {
        return getApplicationContext().getPackageName() + ".request.REMOTECALL_SERVICE_RUNNING";
    }

    @NonNull
    public final String getResponseAction() {
        return getApplicationContext().getPackageName() + ".response.REMOTECALL_SERVICE_RUNNING";
    }

    /**
     * Replies to every request broadcast with the response action, so a sender learns the service
     * is running when the reply arrives. Registered in onCreate and removed in onDestroy.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.info("send broadcast response: " + getResponseAction());
            sendBroadcast(new Intent(getResponseAction()));
        }
    };

    /**
     * Fills the given point with the full display size and returns that same point.
     */
    public final Point getRealScreenSize(Point point) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * Logs any failure in widget setup so that onStartCommand still completes and returns
     * START_STICKY.
     */
    public final void setupOverlaysSafely() {
        try {
            setupOverlayWidgets();
        } catch (Exception ex) {
            Logger2.errorTrace(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Shows nothing when no activity is current or on the BouygtelTV model. Special home devices
     * get the title padded with blank lines.
     */
    public final void showStartSessionMessage() {
        if (AppUtils.currentActivity == null
                || Build.MODEL.equalsIgnoreCase("BouygtelTV")) {
            return;
        }

        if (AppUtils.isSpecialHomeDevice()) {
            String title = "\n" + AppUtils.getString(R.string.common_rsstart) + "\n";
            AppUtils.showMessage(this, title);
        } else {
            AppUtils.showMessage(this, AppUtils.getString(R.string.start_remote_session));
        }
    }

    /**
     * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
     * onStartCommand passes the application context, so the flag is always added there.
     */
    public final void startAutoReconnectActivity(Context context, String action) {
        Intent intent = new Intent(context, AutoReconnectActivity.class);
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(GateInfo.getInstance().galaxyFold) {
            Logger2.info("onConfigurationChanged folding status change");
            EngineController.getInstance().controller.applyConfiguration(newConfig);
        }

        // An orientation change returns before the size check and before super, so screenSize
        // keeps its earlier value until a later change with an unchanged orientation.
        if (orientation != newConfig.orientation) {
            Logger2.info("onConfigurationChanged orientation change");
            orientation = newConfig.orientation;
            EngineController.getInstance().resumeEngine();
            return;
        }

        Point currentScreenSize = getRealScreenSize(new Point());
        if (screenSize.x != currentScreenSize.x || screenSize.y != currentScreenSize.y) {
            Logger2.info("onConfigurationChanged screensize change");
            screenSize = currentScreenSize;
            EngineController.getInstance().resumeEngine();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CallManager.getInstance().startPhoneStateMonitoring(this);
        fileQueryManager = new FileQueryManager(getApplicationContext());

        Logger2.info("register broadcast receiver: " + getRequestAction());
        // From API 33 a runtime receiver must declare its export state. EXPORTED lets broadcasts
        // from other apps reach the status receiver.
        if (Build.VERSION.SDK_INT < 33) {
            registerReceiver(statusReceiver, new IntentFilter(getRequestAction()));
        }else{
            registerReceiver(statusReceiver, new IntentFilter(getRequestAction()),
                    Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("unregister broadcast receiver: " + getRequestAction());
        unregisterReceiver(statusReceiver);
        CallManager.getInstance().release();
        fileQueryManager.dispose();
        // Removes the notification that startForeground posted.
        stopForeground(true);
        stopTimeSubject.onNext(System.currentTimeMillis());
        if (overlayWidget != null) {
            overlayWidget.destroy();
            overlayWidget = null;
        }
        if (mainWidget != null) {
            mainWidget.destroy();
        }
        mainWidget = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.verbose("onStartCommand()");

        super.onStartCommand(intent, flags, startId);
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if(action.equals(ACTION_START_REMOTE_SUPPORT)) {
                startForeground(NotificationHelper.ID_SECONDARY,
                        NotificationHelper.buildDefaultNotification(this, ChatActivity.class));
                startTimeSubject.onNext(System.currentTimeMillis());

                DrawOverlaysPermission drawOverlaysPermission = new DrawOverlaysPermission(getApplicationContext());
                // The first matching check wins. For example, when home-first and chat-start are
                // both true, the home agent opens. When none match and the settings resource is
                // false, no agent starts. Without overlay permission, chat always opens.
                if(drawOverlaysPermission.canDrawOverlays()) {

                    if (AppUtils.shouldStartAtHome(this)) {
                        openHomeAgent();
                    }else if (AppUtils.isHomeFirst()) {
                        openHomeAgent();
                    } else if (AppUtils.shouldStartWithChat(this) || getPackageName().contains("com.raltetix.rs.activity.qihoo360")) {
                        openChatAgent();
                    } else if (AppUtils.isSpecialHomeDevice() || getPackageName().contains("com.raltetix.rs.activity.samsung.printer")) {
                        openHomeAgent();
                    } else if (AppUtils.isHomeStartEnabled()) {
                        openHomeAgent();
                    }else if(getApplicationContext().getResources()
                            .getBoolean(R.bool.IS_OPEN_SETTINGS_AT_THE_FIRST)){
                        openSettingsAgent();
                    }

                } else {
                    openChatAgent();
                }

                // These three steps run whether or not overlay permission was granted.
                RsFTPTrans.reset();
                showStartSessionMessage();
                setupOverlaysSafely();

            } else if (action.equals(ACTION_START_AUTO_RECONNECT) ||
                    action.equals(ACTION_FAIL_AUTO_RECONNECT) ||
                    action.equals(ACTION_COMPLETE_AUTO_RECONNECT)) {
                Context context = getApplicationContext();
                startAutoReconnectActivity(context, action);
            }
        } else {
            // A START_STICKY restart delivers a null intent, so this branch restores the session
            // when any of the three checks shows it is not live.
            if (EngineController.obtain(null) == null || !EngineController.connected ||
                    AppUtils.currentActivity == null) {
                AppUtils.restoreSession(this);
            }
        }

        return Service.START_STICKY;
    }

    /**
     * The three agent openers differ only in the "type" extra sent to AgentService: chat, home or
     * mainsetting.
     */
    public void openChatAgent() {
        Intent intent = new Intent(this, AgentService.class);
        intent.putExtra("type", "chat");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    public void openHomeAgent() {
        Intent intent = new Intent(this, AgentService.class);
        intent.putExtra("type", "home");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    public void openSettingsAgent() {
        Intent intent = new Intent(this, AgentService.class);
        intent.putExtra("type", "mainsetting");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }
}
