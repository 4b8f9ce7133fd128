package com.raltetix.rs.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.raltetix.rs.activity.WifiPermissionActivity;
import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.edit.UserActionActivity;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.ftp.FileOperator;
import com.raltetix.rs.ftp.RsFTPTrans;
import com.raltetix.rs.util.Logger;

import activity.RCActivityStack;

import app.drawing.channel.DataChannel2;
import app.codec.ReflectiveBridge;
import remote.config.RemoteSettings;
import app.context.AppContext;
import app.device.EngineController;
import app.floating.FloatingView;
import kotlin.Unit;
import app.log.Logger2;
import androidx.annotation.NonNull;
import app.monitor.ComponentResolver;
import app.monitor.CursorOverlay;
import app.monitor.FocusMonitor;
import app.util2.AppUtils;
import app.util2.EncryptedStrings;
import app.util2.MainThread;
import app.util2.NetworkChecker;
import vdo.VDProjection;

public class AgentService extends Service {
    public static final String lockAction;
    public static boolean unlockDialogShown;
    public static final String unlockAction;
    public static final String restartAction;
    private static final String browser_url = "browser";
    private static final String camera_item = "camera";
    private static final String screenlock_item = "screenlock";
    private static final String chat_item = "chat";
    private static final String chatExit_item = "chat_exit";
    private static final String settingsapp_item = "mainsetting";
    private static final String userconfirm_item = "userconfirm";
    private static final String useraction_item = "useraction";
    private static final String home_item = "home";
    private static final String ftpfiledown_item = "ftpfiledownload";
    private static final String ftpfileup_item = "ftpfileupload";
    private static final String wifi_item = "wifipermission";
    private static final String close_item = "close";
    public static Uri pendingUri;
    public static String pendingText;
    public static String pendingPath;
    public static String pendingName;

    static {
        AppContext appContext = AppContext.Holder.INSTANCE;
        lockAction = appContext.getContext().getString(R.string.APPLICATION_ID) + ".action.screen.lock";
        unlockAction = appContext.getContext().getString(R.string.APPLICATION_ID) + ".action.screen.unlock";
        restartAction = appContext.getContext().getString(R.string.APPLICATION_ID) + ".action.screen.restart";
        pendingUri = null;
        pendingText = null;
        pendingPath = "";
        pendingName = "";
    }

    public static Intent createTypeIntent(Context context, String type) {
        return new Intent(context, AgentService.class).putExtra("type", type);
    }

    @NonNull
    public static Intent getSettingsIntent() throws Exception {
        if (AppUtils.usesSettingsUri()) {
            return new Intent("android.intent.action.VIEW", Uri.parse("bbox://settings"));
        }
        if (AppUtils.usesVendorApps()) {
            return new Intent("com.prylos.ybox.apps.common.settings.SETTINGS");
        }
        return new Intent(ReflectiveBridge.lookupStaticString(EncryptedStrings.decrypt("")));
    }

    public final void startUnlockThread() {
        if (RemoteSettings.isRunning) {
            new Thread(this::unlockScreen).start();
        }
    }

    public final void showUnlockNetworkError() {
        AppUtils.showToast(this, getString(R.string.err_failnetwork));
    }

    public final void unlockScreen() {
        if (DataChannel2.screenChannelStarted && RemoteSettings.isRunning) {
            try {
                Logger2.verbose("unlock Screen");
                EngineController engineController = EngineController.getInstance();
                if (engineController != null && NetworkChecker.INSTANCE.isNetworkConnected()) {
                    engineController.channel.sendCommand(231, 193);
                    engineController.setEngineMuted(true);
                    boolean locked = false;
                    FloatingView.postLockState(false);
                    CursorOverlay.updateText(this.getString(R.string.common_support));
                    RemoteSettings.isRunning = locked;
                    FocusMonitor.InstanceHolder.INSTANCE.resume();
                    return;
                }
                throw new RuntimeException("Invalid connection");
            } catch (Exception exception) {
                Logger2.error("Failed to unlock screen :: " + exception);
                MainThread.post(() -> { this.showUnlockNetworkError(); });
            }
        }
    }

    public final void prepareUnlock() {
        RemoteSettings.isRunning = true;
        this.startUnlockThread();
    }

    public final void startScreenUnlockDialog() {
        Logger2.verbose("startScreenUnlockDialog()");
        unlockDialogShown = true;
        this.startActivity(new Intent(AppUtils.appContext, ScreenUnlockDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void startConfirmActivity() {
        Logger2.verbose("startConfirmActivity()");
        this.startActivity(new Intent(this, ApplicationLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void startChatActivity() {
        Logger2.verbose("startChatActivity()");
        ChatActivity.start(this);
    }

    public final void startChatExitActivity() {
        Logger2.verbose("startChatExitActivity()");
        ChatActivity.startWithIntentConfig(this, intent -> {
            intent.putExtra("type", "exit");
            return Unit.INSTANCE;
        });
    }

    public final void startCloseActivity() {
        Logger2.verbose("startCloseActivity()");
        CloseActivity.start(this);
        RCActivityStack.INSTANCE.finishActivitiesOf(ChatActivity.class);
    }

    public final void startLockThread() {
        if (!RemoteSettings.isRunning) {
            new Thread(this::lockScreen).start();
        }
    }

    public final void showLockNetworkError() {
        AppUtils.showToast(this, getString(R.string.err_failnetwork));
    }

    public final void lockScreen() {
        if (DataChannel2.screenChannelStarted && !RemoteSettings.isRunning) {
            try {
                Logger2.verbose("lock Screen");
                EngineController engineController = EngineController.getInstance();
                if (engineController != null && NetworkChecker.INSTANCE.isNetworkConnected()) {
                    engineController.channel.sendCommand(231, 191);
                    engineController.setEngineMuted(false);
                    boolean locked = true;
                    FloatingView.postLockState(true);
                    CursorOverlay.updateText(AppUtils.getResString(R.string.screenlock_protection));
                    RemoteSettings.isRunning = locked;
                    FocusMonitor.InstanceHolder.INSTANCE.pause();
                } else {
                    throw new RuntimeException("Invalid connection");
                }
            } catch (Exception exception) {
                Logger2.error("Failed to lock screen :: " + exception);
                MainThread.post(() -> { this.showLockNetworkError(); });
            }
        }
    }

    public final void startSettingsApp() {
        try {
            Intent intent = AgentService.getSettingsIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            Logger2.verbose("Start setting application");
        } catch (Exception exception) {
            Logger2.error("Failed to start setting application. " + exception);
        }
    }

    public final void startWifiPermissionActivity() {
        this.startActivity(new Intent(this, WifiPermissionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void startHomeLauncher() {
        Logger2.verbose("startHomeLauncher()");
        AppUtils.goHome(this);
    }

    public final void startBrowser(String url) {
        try {
            String target;
            Uri uri = null;
            if (url != null) {
                target = url;
                // Complete a missing "//" after the scheme, or add "http://" when there is no scheme
                if (!target.startsWith("http://") && target.startsWith("http:")) {
                    target = target.replaceFirst("http:", "http://");
                } else if (!target.startsWith("https://") && target.startsWith("https:")) {
                    target = target.replaceFirst("https:", "https://");
                } else if (!target.startsWith("https://") && target.startsWith("https")) {
                    target = target.replaceFirst("https", "https://");
                } else if (!target.startsWith("http") && !target.startsWith("https")) {
                    target = "http://".concat(target);
                }
                uri = Uri.parse(target);
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            Logger2.verbose("Start browser application");
        } catch (Exception exception) {
            Logger2.error("Failed to start browser application. " + exception);
        }
    }

    public final void startCamera() {
        try {
            Intent intent = null;
            intent = AppUtils.usesVendorApps() ? this.getPackageManager().getLaunchIntentForPackage("com.doro.camera") : new Intent("android.media.action.STILL_IMAGE_CAMERA");
            Intent intent2 = intent;
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent2);
            Logger2.verbose("Start camera application");
        } catch (Exception exception) {
            Logger2.error("Failed to start camera application. " + exception);
        }
    }

    public final void startComponent(ComponentName componentName) {
        if (componentName != null) {
            this.startComponentByName(componentName.getPackageName(), componentName.getClassName());
        }
    }

    public final void startIntentAction(String action) {
        try {
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception e) {
            Logger.e(action, e.getMessage());
            AppUtils.showToast(this, "The page doesn't exist.");
        }
    }

    public final void startComponentByName(String packageName, String className) {
        try {
            if (ComponentResolver.getInstance().isPhoneDevice(this)) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(new ComponentName(packageName, className));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                return;
            }
            throw new Exception("This is not Phone Type.");
        } catch (Exception e) {
            Logger.e(className, e.getMessage());
            AppUtils.showToast(this, "The page doesn't exist.");
            return;
        }
    }

    public final void startDeviceInfoSettings() {
        if (Build.VERSION.RELEASE.substring(0, 1).equals("4")) {
            this.startIntentAction("android.settings.DEVICE_INFO_SETTINGS");
        } else {
            this.startComponent(ComponentResolver.getInstance().getAboutPhoneComponent());
        }
    }

    public final void startVoiceInputSettings() {
        if (Build.VERSION.RELEASE.substring(0, 1).equals("4")) {
            this.startComponentByName("com.android.settings", "com.android.settings.Settings$InputMethodAndLanguageSettingsActivity");
        } else {
            this.startComponentByName("com.android.settings", "com.android.settings.VoiceInputOutputSettings");
        }
    }

    public final void startSettingsActivity(String type) {
        try {
            int index = Integer.parseInt(type.replace("settings:", ""));
            Logger2.verbose("start Setting Activity[" + index + "]");
            switch (index) {
                default: {
                    Logger2.error("Unknown Action [" + index + "]");
                    break;
                }
                case 0: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 1: {
                    ComponentName componentName = ComponentResolver.getInstance().getPhoneComponent();
                    this.startComponent(componentName);
                    break;
                }
                case 2: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 3: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 4: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 5: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 6: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 7: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 8: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 9: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 10: {
                    this.startVoiceInputSettings();
                    break;
                }
                case 11: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 12: {
                    String action = EncryptedStrings.decrypt("");
                    this.startIntentAction(ReflectiveBridge.lookupStaticString(action));
                    break;
                }
                case 13: {
                    this.startDeviceInfoSettings();
                }
            }
            return;
        } catch (Exception exception) {
            Logger2.error("Failed to start setting activity. " + exception);
            return;
        }
    }

    public final void openDownloadedFile(Intent intent) {
        if (RsFTPTrans.isRunningDownload) {
            return;
        }
        String fileName = intent.getStringExtra("filefullname");
        RsFTPTrans.cancelNotification(intent.getIntExtra("id", 0));
        FileOperator.openFile(fileName, this);
    }

    public final void openUploadedFile(Intent intent) {
        if (RsFTPTrans.isRunningUpload) {
            return;
        }
        String fileName = intent.getStringExtra("filefullname");
        RsFTPTrans.cancelNotification(intent.getIntExtra("id", 0));
        FileOperator.openFile(fileName, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.verbose("onStartCommand()");
        super.onStartCommand(intent, flags, startId);
        this.handleIntent(intent);
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra("type");
        if (type == null) {
            return;
        }
        if (type.equals(browser_url)) {
            this.startBrowser(intent.getStringExtra("url"));
        } else if (type.equals(camera_item)) {
            this.startCamera();
        } else if (type.equals(screenlock_item)) {
            if (VDProjection.isProjectionStopped()) {
                this.prepareUnlock();
                EngineController engineController = EngineController.getInstance();
                if (engineController != null) engineController.restartProjection();
            } else {
                this.startScreenUnlockDialog();
            }
        } else if (type.equals(close_item)) {
            this.startCloseActivity();
        } else if (type.equals(chat_item)) {
            this.startChatActivity();
        } else if (type.equals(chatExit_item)) {
            this.startChatExitActivity();
        } else if (type.startsWith("settings")) {
            this.startSettingsActivity(type);
        } else if (type.equals(ftpfiledown_item)) {
            this.openDownloadedFile(intent);
        } else if (type.equals(ftpfileup_item)) {
            this.openUploadedFile(intent);
        } else if (type.equals(settingsapp_item)) {
            this.startSettingsApp();
        } else if (type.equals(userconfirm_item)) {
            this.startConfirmActivity();
        } else if (type.equals(useraction_item)) {
            this.startActivity(new Intent(this, UserActionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (type.equals(home_item)) {
            this.startHomeLauncher();
        } else if (type.equals(lockAction)) {
            this.startLockThread();
        } else if (type.equals(unlockAction)) {
            this.startUnlockThread();
        } else if (type.equals(restartAction)) {
            this.prepareUnlock();
            EngineController engineController = EngineController.getInstance();
            if (engineController != null) engineController.restartProjection();
        } else if (type.equals(wifi_item)) {
            this.startWifiPermissionActivity();
        }
    }
}
