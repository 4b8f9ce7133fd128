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
}
