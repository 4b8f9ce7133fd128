package com.raltetix.rs.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.raltetix.rs.activity.raltetix.R;

import com.raltetix.rs.error.ErrorMessages;
import com.raltetix.rs.exception.RCException;
import com.raltetix.rs.listener.ConnectListener;

import java.io.IOException;

import app.auth2.AuthResultListener;
import app.auth2.ConnectRequest;
import app.auth2.ConnectTaskFactory;
import app.device.EngineController;
import app.process.SystemInfo;
import app.util2.AppUtils;
import app.util2.MainThread;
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

    /** This device's own phone number, or "" when it is unknown or not readable. */
    public static String getPhoneNumber(Context context) {
        return SystemInfo.getPhoneNumber(context, "");
    }

    /** Connects with a code (mode = ConnectRequest type, see ConnectMode); the listener hears on the main thread. */
    public static void connect(Context context, int mode, String code, ConnectListener listener) {
        connect(context, mode, code, listener, null);
    }

    /** As above; errorHandler, when given, also gets the error text as a message's obj. */
    public static void connect(Context context, int mode, String code, ConnectListener listener, Handler errorHandler) {
        new ConnectTaskFactory(context).create(new ConnectRequest((short) mode, code)).execute(new AuthResultListener() {
            @Override
            public void onSuccess(String name) {
            }

            @Override
            public void onAuthResult(boolean caution) {
                MainThread.runOrPost(listener::onConnected);
            }

            @Override
            public void onError(Throwable th) {
                String text = th instanceof RCException ? ErrorMessages.getMessage(((RCException) th).code)
                        : ErrorMessages.getMessage(ErrorMessages.NETWORK_UNAVAILABLE);
                MainThread.runOrPost(() -> listener.onError(text));
                if (errorHandler != null) {
                    errorHandler.sendMessage(Message.obtain(errorHandler, 0, text));
                }
            }
        });
    }

    /** Ends a connect in progress (or the session it opened). */
    public static void cancelConnect() {
        EngineController engine = EngineController.getInstance();
        if (engine != null) {
            engine.closeAll();
        }
    }

    /** Ends the session and the support service. */
    public static void stopAll(Context context) {
        cancelConnect();
        context.stopService(new Intent(context, com.raltetix.rs.service.SupportService.class));
    }

    /** The active network is a cellular one (data may be charged). */
    public static boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** The code this app was handed to connect with (SharedPreferences "connect.info", "conncode"), or null. */
    public static String getConnectCode(Context context) {
        return context.getSharedPreferences(CONNECT_PREFS, 0).getString("conncode", null);
    }

    /** The screen was started with a code to connect with. */
    public static boolean hasConnectRequest(Activity activity) {
        String code = activity.getIntent().getStringExtra("conncode");
        return code != null && !code.isEmpty();
    }

    /** A code was handed over earlier and not used yet. */
    public static boolean hasPendingConnect(Context context) {
        String code = getConnectCode(context);
        return code != null && !code.trim().isEmpty();
    }

    /** The terms page comes before connecting, unless this build hides it. */
    public static boolean needsAgreement(Context context) {
        return !AppUtils.isAgreeLayoutHidden();
    }

    static final String CONNECT_PREFS = "connect.info";

    /** Where the camera stores pictures, with a trailing "/". */
    public static String getCameraPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
    }

    public static int getImageWidth(String path) {
        return imageBounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return imageBounds(path).outHeight;
    }

    private static BitmapFactory.Options imageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Degrees the picture at this file URI or path is turned, from its EXIF orientation. */
    public static int getImageRotation(Uri uri) {
        try {
            int orientation = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
