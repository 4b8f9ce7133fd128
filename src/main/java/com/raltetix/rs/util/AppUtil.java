package com.raltetix.rs.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.raltetix.rs.activity.raltetix.R;

import app.util2.AppUtils;
import guard.PackageGuard;

/** Helpers of the legacy screens: orientation rules, package checks, the paired ".sec" app. */
public final class AppUtil {

    /** The legacy screen in front; every legacy screen sets itself here on create. */
    public static Activity currentActivity;
    /** Where the session reports UI work and timeouts; the screen in front binds its own. */
    public static Handler uiHandler;
    public static Handler timeoutHandler;

    private AppUtil() {
    }

    public static boolean isFixedLandscape(Context context) {
        return context.getResources().getBoolean(R.bool.IS_FIXED_LANDSCAPE);
    }

    public static boolean isFullSensor(Context context) {
        return context.getResources().getBoolean(R.bool.IS_FULL_SENSOR);
    }

    /** Tablets and TVs run the legacy screens in landscape. */
    public static boolean isLandscapeOnly() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Nothing is switched at start-up beyond what the resources select. */
    public static void applyStartupSettings() {
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean is64BitSupport() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /** True when this app is signed with the key whose signature hash is given. */
    public static boolean hasAppId(Context context, int signatureHash) {
        try {
            return PackageGuard.Helper.getSignatureHashes(context, context.getPackageName()).contains(signatureHash);
        } catch (Exception e) {
            return false;
        }
    }

    /** This app is the paired ".sec" package. */
    public static boolean isSecondaryMode(Context context) {
        return context.getPackageName().endsWith(".sec");
    }

    public static boolean hasAppPackage(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName, String className) {
        launchAppWithArgs(context, packageName, className, null);
    }

    /** Starts the class of another package; args go along as "arg0", "arg1", ... string extras. */
    public static void launchAppWithArgs(Context context, String packageName, String className, Object[] args) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                intent.putExtra("arg" + i, String.valueOf(args[i]));
            }
        }
        context.startActivity(intent);
    }

    public static void bindHandlers(Activity activity, Handler ui, Handler timeout) {
        currentActivity = activity;
        uiHandler = ui;
        timeoutHandler = timeout;
    }

    public static void bindContextHandlers(Context context, Handler ui, Handler timeout) {
        uiHandler = ui;
        timeoutHandler = timeout;
    }

    /** The screen goes to the background: it is no longer the one in front. */
    public static void handleHomeLaunch(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static void showToast(int resId) {
        Toast.makeText(AppUtils.appContext, resId, Toast.LENGTH_SHORT).show();
    }

    /** This device's own phone number, or null when it is unknown or not readable. */
    @SuppressWarnings("MissingPermission")
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
