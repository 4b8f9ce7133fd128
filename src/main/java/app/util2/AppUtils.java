package app.util2;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Process;
import android.os.Build;
import android.widget.Toast;

import app.context.AppContext;
import com.raltetix.rs.activity.raltetix.R;

/** Application-wide helpers over the application context. */
public final class AppUtils {

    /** The application context; AppContext.attach sets both. */
    public static Context context;
    public static Context appContext;

    /** The intro screen records itself here when it starts. */
    public static Activity currentActivity;

    private AppUtils() {
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getResString(int resId) {
        return getResources().getString(resId);
    }

    public static void showToast(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isAppInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Devices that shipped before Lollipop. */
    public static boolean isLegacyDevice() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isTabletDevice() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Devices with a telephony radio. */
    public static boolean isPhoneDevice() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != android.telephony.TelephonyManager.PHONE_TYPE_NONE;
    }

    /** A disabled app is hidden from the user. */
    public static boolean isAppHidden(Context ctx, String packageName) {
        int state = ctx.getPackageManager().getApplicationEnabledSetting(packageName);
        return state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    public static Intent createStartIntent(String packageName, String className) {
        return new Intent().setClassName(packageName, className);
    }

    /** "host" and "host/" both give "host/". */
    public static String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /** Builds whose dialogs are not shown: the message goes out as a toast and the positive action runs. */
    public static boolean isAutoConfirmMode() {
        return getResources().getBoolean(R.bool.IS_AUTO_CONFIRM_MODE);
    }

    /**
     * The overlay app-op, read directly: Settings.canDrawOverlays can still say false right after
     * the user allows it (Android 8.0).
     */
    public static boolean hasAlternateOverlayAccess(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        AppOpsManager ops = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow("android:system_alert_window", Process.myUid(),
                ctx.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** "https://host/" gives "host": the scheme and trailing slashes are dropped. */
    public static String normalizeHost(String host) {
        String h = host == null ? "" : host.trim();
        int scheme = h.indexOf("://");
        if (scheme >= 0) h = h.substring(scheme + 3);
        while (h.endsWith("/")) h = h.substring(0, h.length() - 1);
        return h;
    }

    /** This device's first non-loopback IPv4 address, or "". */
    public static String getLocalAddress() {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The text of the index-th &lt;name&gt;...&lt;/name&gt; field of a server reply, or null. */
    public static String extractStringField(String text, String name, int index) {
        String open = "<" + name + ">", close = "</" + name + ">";
        int from = 0;
        for (int i = 0; text != null && i <= index; i++) {
            int start = text.indexOf(open, from);
            if (start < 0) return null;
            int end = text.indexOf(close, start);
            if (end < 0) return null;
            if (i == index) return text.substring(start + open.length(), end).trim();
            from = end + close.length();
        }
        return null;
    }

    /** As extractStringField, read as a number; 0 when absent or not a number. */
    public static int extractIntField(String text, String name, int index) {
        try {
            return Integer.parseInt(extractStringField(text, name, index));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A partner build that always reconnects (R.bool.AUTO_RECONNECT_ALWAYS). */
    public static boolean isSpecialPackage(Context ctx) {
        return ctx.getResources().getBoolean(com.raltetix.rs.activity.raltetix.R.bool.AUTO_RECONNECT_ALWAYS);
    }

    /** This build shows its own agree/refuse button texts on the terms (R.bool.USE_FIXED_AGREE_TEXTS). */
    public static boolean useFixedAgreeTexts() {
        return context.getResources().getBoolean(com.raltetix.rs.activity.raltetix.R.bool.USE_FIXED_AGREE_TEXTS);
    }

    /** Opens the chat screen through AgentService (type "chat"), as SupportService.openChatAgent does. */
    public static void openChat(Context ctx) {
        ctx.startService(new Intent(ctx, com.raltetix.rs.service.AgentService.class).putExtra("type", "chat"));
    }

    /** Keeps a string in the app's preferences under the given key number. */
    public static void saveString(Context ctx, short key, String value) {
        ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString(String.valueOf(key), value).apply();
    }

    /** The app's label and version name, as the About screen shows them. */
    public static String getAppName(Context ctx) {
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()) + " " + version;
    }

    /** Opens url in a browser. */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /** Voice chat needs a microphone; without one the chat offers none. */
    public static boolean isVoiceChatUnavailable(Context ctx) {
        return !ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /** Terms screen: the whole agree row is left out on this build (R.bool.IS_AGREE_LAYOUT_HIDDEN). */
    public static boolean isAgreeLayoutHidden() {
        return context.getResources().getBoolean(R.bool.IS_AGREE_LAYOUT_HIDDEN);
    }

    /** Terms screen: the agree box is hidden (R.bool.IS_AGREE_CHECKBOX_HIDDEN). */
    public static boolean isAgreeCheckBoxHidden() {
        return context.getResources().getBoolean(R.bool.IS_AGREE_CHECKBOX_HIDDEN);
    }

    /** Terms screen: the agree box starts checked (R.bool.IS_AGREE_ALWAYS_CHECKED). */
    public static boolean isAgreeAlwaysChecked() {
        return context.getResources().getBoolean(R.bool.IS_AGREE_ALWAYS_CHECKED);
    }

    /** Restricted builds show no agree row at all (R.bool.IS_RESTRICTED_MODE). */
    public static boolean isRestrictedMode() {
        return context.getResources().getBoolean(R.bool.IS_RESTRICTED_MODE);
    }

    /** The floating button stays hidden during a session on this build (R.bool.IS_FLOATING_HIDDEN). */
    public static boolean shouldHideFloating() {
        return context.getResources().getBoolean(R.bool.IS_FLOATING_HIDDEN);
    }

    /** The close screen quits by itself after a countdown (R.bool.IS_AUTO_CLOSE). */
    public static boolean isAutoCloseEnabled() {
        return context.getResources().getBoolean(R.bool.IS_AUTO_CLOSE);
    }

    public static boolean isLandscape(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Remote-control (D-pad) devices need focus on views even in touch mode. */
    public static boolean needsFocusInTouchMode(Context ctx) {
        return ctx.getResources().getConfiguration().navigation == android.content.res.Configuration.NAVIGATION_DPAD;
    }

    /** On D-pad devices a screen puts focus on its main button when it opens. */
    public static boolean needsInitialFocus() {
        return needsFocusInTouchMode(context);
    }

    /** A time in milliseconds as the close screen shows it. */
    public static String formatDate(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    /** Back on the chat screen leaves the app instead of moving it behind (R.bool.EXIT_ON_BACK). */
    public static boolean shouldExitOnBack() {
        return context.getResources().getBoolean(R.bool.EXIT_ON_BACK);
    }

    /** The close screen exits the app by itself after 5 s (R.bool.IS_AUTO_EXIT_MODE). */
    public static boolean isAutoExitMode() {
        return context.getResources().getBoolean(R.bool.IS_AUTO_EXIT_MODE);
    }

    /** Closes the app's task and ends its process. */
    public static void exitApplication(Context ctx) {
        if (currentActivity != null) currentActivity.finishAffinity();
        Process.killProcess(Process.myPid());
    }

    /** Takes down what the app shows outside its screens: its notifications. */
    public static void releaseAll(Context ctx) {
        android.app.NotificationManager manager = (android.app.NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    /** Starts the launcher screen again in a new task. */
    public static void restartUi(Context ctx) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    /** Screens (RCActivity) created in this process. */
    public static int createdActivities;

    /** Called by every RCActivity after super.onCreate. */
    public static void onActivityCreated() {
        createdActivities++;
    }

    /**
     * Startup is complete once a second screen has been created in this process; until then the
     * app is only up because something outside (a session, a link) brought it up.
     */
    public static boolean isStartupComplete() {
        return createdActivities > 1;
    }

    public static void closeActivity(Activity activity) {
        activity.finish();
    }

    /** A TV build runs in television UI mode. */
    public static boolean isTvVersion() {
        android.app.UiModeManager uiMode = (android.app.UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiMode != null && uiMode.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A set-top box: a leanback device. */
    public static boolean isStbDevice() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** Driven by a remote control (D-pad) rather than a touch screen. */
    public static boolean isRemoteControlDevice() {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /** TVs and the two models that only work in landscape. */
    public static boolean isFixedLandscape() {
        return isTvVersion() || Build.MODEL.equalsIgnoreCase("IUM-0001") || Build.MODEL.equalsIgnoreCase("BouygtelTV");
    }

    /** Tablets follow the sensor; phones stay in portrait. */
    public static boolean useSensorOrientation(Context ctx) {
        return ctx.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Xiaomi grants overlays in its own permission editor, which the user must be guided to. */
    public static boolean isGuideRequired() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    /** WRITE_SETTINGS is asked for only when this build lists it among its special permissions. */
    public static boolean canSkipWriteSettings(Context ctx) {
        app.permission.SpecialPermission[] list = app.permission.PermissionManager.getInstance().specialPermissions;
        return list == null || !java.util.Arrays.asList(list).contains(app.permission.SpecialPermission.WRITE_SETTINGS);
    }

    /** This device's own phone number without separators, or "" when it can't be read. */
    public static String formatPhoneNumber(Context ctx) {
        return android.telephony.PhoneNumberUtils.stripSeparators(app.process.SystemInfo.getPhoneNumber(ctx, ""));
    }

    /** The session starts on the home screen (R.bool.START_AT_HOME), so the viewer sees the device, not this app. */
    public static boolean shouldStartAtHome(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.START_AT_HOME);
    }

    /** Builds for home devices (set-top boxes) go home before anything else (R.bool.IS_HOME_FIRST). */
    public static boolean isHomeFirst() {
        return getResources().getBoolean(R.bool.IS_HOME_FIRST);
    }

    /** The session starts with the chat screen (R.bool.START_WITH_CHAT). */
    public static boolean shouldStartWithChat(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.START_WITH_CHAT);
    }

    /** A home device build with its own start message (R.bool.IS_SPECIAL_HOME_DEVICE). */
    public static boolean isSpecialHomeDevice() {
        return getResources().getBoolean(R.bool.IS_SPECIAL_HOME_DEVICE);
    }

    /** The home screen is opened when the session starts (R.bool.IS_HOME_START_ENABLED). */
    public static boolean isHomeStartEnabled() {
        return getResources().getBoolean(R.bool.IS_HOME_START_ENABLED);
    }

    /** The device's settings app is opened through the "bbox://settings" link (R.bool.USES_SETTINGS_URI). */
    public static boolean usesSettingsUri() {
        return getResources().getBoolean(R.bool.USES_SETTINGS_URI);
    }

    /** The device has its own settings and camera apps (R.bool.USES_VENDOR_APPS). */
    public static boolean usesVendorApps() {
        return getResources().getBoolean(R.bool.USES_VENDOR_APPS);
    }

    public static void showMessage(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    public static void goHome(Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The session service was restarted without its screens: the app starts again from its launcher screen. */
    public static void restoreSession(Context ctx) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent != null) {
            ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean hasPermission(String permission, Context ctx) {
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Closes the notification shade over a confirm popup (needs EXPAND_STATUS_BAR). */
    public static void collapseStatusBar() {
        try {
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        } catch (Exception e) {
            app.log.Logger2.warn("collapseStatusBar :: " + e);
        }
    }

    /**
     * A hidden string's text, through EncryptedStrings. Hidden strings stay hidden on this build
     * (its cipher refuses), so the string comes back as it was given.
     */
    public static String decodeString(String hidden) {
        try {
            return EncryptedStrings.decrypt(hidden);
        } catch (Exception e) {
            app.log.Logger2.warn("Hidden string not decoded :: " + e.getMessage());
            return hidden;
        }
    }

    /** Closes the screen the context belongs to, if it is one. */
    public static void exitActivity(Context ctx) {
        if (ctx instanceof Activity) {
            closeActivity((Activity) ctx);
        }
    }
}
