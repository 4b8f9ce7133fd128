/*
 * Base activity that logs each lifecycle callback under a per-class tag. Before the superclass
 * onCreate runs, it picks the screen orientation from AppUtil settings and the device model, and
 * afterwards it applies startup settings. The home helpers query the package manager for home
 * activities, prefer the one the system resolves as default, and start it explicitly. The
 * remaining helpers hide or show the soft keyboard, log device details, and launch or uninstall a
 * paired app. That app's package name is this package plus ".sec", and the signing checks and
 * AppUtil.isSecondaryMode decide the direction.
 */
package com.raltetix.rs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.util2.SignatureUtil;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.AppHolder;
import com.raltetix.rs.agent.AgentComponent;
import com.raltetix.rs.app.ActivityStack;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.util.RsupApplication;

import java.util.List;

public abstract class RCAbstractActivity extends Activity {

    public static final int requestCode = 1000;

    protected static final int portraitOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected static final int landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    protected final int minSdkVersion = 11;
    /**
     * Subclasses may assign this before onCreate; a non-blank value set that way is kept, and a
     * blank or null one is replaced in onCreate.
     */
    public String logTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
         * default log tag
         */
        if (logTag == null || logTag != null && logTag.trim().equals("")) {
            // Null, empty or whitespace-only tags fall back to the runtime class name, so each
            // subclass logs under its own name; setLogTag may append the help-mode suffix.
            setLogTag(getClass().getName());
        }

        Logger.d(logTag, "onCreate");
        /************************************
         * Screen orientation
         ************************************/
        if (!AppUtil.isFixedLandscape(this)) {
            // Outside fixed landscape the order of preference is full sensor, then landscape-only,
            // then portrait.
            if (AppUtil.isFullSensor(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            } else {
                if (AppUtil.isLandscapeOnly()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }

            // This runs after the choice above, so on these two models (compared ignoring case)
            // landscape overrides even the full-sensor setting.
            if (Build.MODEL.equalsIgnoreCase("IUM-0001") || Build.MODEL.equalsIgnoreCase("BouygtelTV")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {// fixed landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The orientation is requested before the superclass onCreate, and startup settings are
        // applied only after it returns.
        super.onCreate(savedInstanceState);
        AppUtil.applyStartupSettings();

    }

    /**
     * This and the following lifecycle overrides only log the callback name under logTag and then
     * delegate, so subclasses overriding them should still call super to keep both the log line
     * and the platform behavior.
     */
    @Override
    protected void onStart() {
        Logger.d(logTag, "onStart");
        super.onStart();
    }

    @Override
    protected void onPause() {
        Logger.d(logTag, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.d(logTag, "onStop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Logger.d(logTag, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Logger.d(logTag, "onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Logger.d(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d(logTag, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        Logger.d(logTag, "onBackPressed");
        super.onBackPressed();
    }

    /**
     * Reads the agent component from the AppHolder singleton on each call; nothing is cached here.
     */
    private static AgentComponent getCore() {
        return AppHolder.INSTANCE.getComponent();
    }

    /**
     * Logs the level on every call, so a caller that reads it twice logs twice.
     */
    private int getSdkVersion() {
        Logger.d(logTag, "getSDKVersion : " + Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A long press of the menu key is consumed by returning true, so the superclass never
        // handles it; every other key falls through.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private RsupApplication getRsupApplication() {
        // The cast throws ClassCastException if the application object is not an RsupApplication.
        return (RsupApplication) getApplicationContext();
    }

    /**
     * Starts the home activity explicitly. With exactly one candidate it is used directly. With
     * several, the package the system resolves as default is matched against the list, and the
     * first entry is kept when none matches; for example, candidates [A, B] with default B launch
     * B. Index 0 is read in both branches, so at least one home activity is expected.
     */
    public void goHome() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Logger.i(logTag, "ResolveInfo List : " + resolveInfos);
        ResolveInfo dev;
        if (resolveInfos.size() == 1) {
            dev = resolveInfos.get(0);
        } else {
            ResolveInfo res = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            dev = resolveInfos.get(0);
            for (int i = 0, size = resolveInfos.size(); i < size; ++i) {
                if (resolveInfos.get(i).activityInfo.packageName.equals(res.activityInfo.packageName)) {
                    dev = resolveInfos.get(i);
                    break;
                }
            }
        }

        Logger.i(logTag, "Home Launcher : " + dev.activityInfo.packageName);
        String pkgStr = dev.activityInfo.applicationInfo.packageName;
        String clsStr = dev.activityInfo.name;

        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setClassName(pkgStr, clsStr);
        i.addFlags(329252864);
        startActivity(i);
        // Zero for both animation resources suppresses the transition animation for the switch to
        // home.
        overridePendingTransition(0, 0);
    }

    /**
     * Uses the same selection as goHome, with the first entry as fallback, but returns the entry
     * instead of launching it.
     */
    private ResolveInfo findHomeLauncher() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Logger.i(logTag, "ResolveInfo List : " + resolveInfos);
        if (resolveInfos.size() == 1) {
            return resolveInfos.get(0);
        } else {
            ResolveInfo res = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0, size = resolveInfos.size(); i < size; ++i) {
                if (resolveInfos.get(i).activityInfo.packageName.equals(res.activityInfo.packageName)) {
                    return resolveInfos.get(i);
                }
            }
        }

        return resolveInfos.get(0);
    }

    /**
     * Builds the same explicit home intent that goHome constructs inline, without the extra flags.
     */
    private static Intent createHomeIntent(String pkgName, String clsName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setClassName(pkgName, clsName);
        return intent;
    }

    /**
     * Repeats the onCreate orientation choice with the branches swapped: fixed landscape is tested
     * first, and the model override applies only outside fixed landscape.
     */
    private void applyOrientation() {
        if (AppUtil.isFixedLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (AppUtil.isFullSensor(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                if (AppUtil.isLandscapeOnly()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            if (Build.MODEL.equalsIgnoreCase("IUM-0001") || Build.MODEL.equalsIgnoreCase("BouygtelTV")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Hide input method.
     */
    public final void hideSoftInput() {
        // With no focused view there is no window token to pass, so nothing is hidden;
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
        if (getCurrentFocus() == null) {
            return;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard(EditText edittext) {
        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
     */
    private void showKeyboard(EditText edittext) {
        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
    }

    protected final void setLogTag(String tag) {
        // In help mode every tag gets "_Help" appended, e.g. "MainActivity" becomes
        // "MainActivity_Help".
        if (AgentFlags.helpMode) {
            this.logTag = tag + "_Help";
        } else {
            this.logTag = tag;
        }
    }

    protected final void logDeviceInfo() {
        // Any exception while gathering these values is logged as a stack trace rather than
        // thrown, so callers need no handling.
        try {
            Logger.i(logTag, "----------------------------------------------");
            Logger.i(logTag, "- RemoteCall Version : " + AppUtil.getAppVersion(this));
            Logger.i(logTag, "- RemoteCall package : " + getPackageName());
            Logger.i(logTag, "- Model              : " + Build.MODEL);
            Logger.i(logTag, "- MANUFACTURER       : " + Build.MANUFACTURER);
            Logger.i(logTag, "- Version_SDK        : " + Build.VERSION.SDK_INT);
            Logger.i(logTag, "- 64bit support      : " + AppUtil.is64BitSupport());
            Logger.i(logTag, "----------------------------------------------");
        } catch (Exception e) {
            Logger.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Launch Intro Activity
     *
     * @param context
     * @return success/fail
     */
    private static boolean launchIntro(Context context) {
        // Primary app: launch the intro of the ".sec" app
        if (AppUtil.hasAppId(context, SignatureUtil.SIGN_KEY_HASHCODE_SAMSUNG_AA_SECOND) || (ActivityStack.secondaryEnabled && AppUtil.hasAppId(context, SignatureUtil.SIGN_KEY_HASHCODE_TEST))) {
            // This branch is taken when the signing check passes, meaning the first hash, or the
            // test hash while ActivityStack.secondaryEnabled is set; outside secondary mode, the
            // intro of the ".sec" sibling package is launched if it is installed.
            if (!AppUtil.isSecondaryMode(context)) {
                if (AppUtil.hasAppPackage(context, context.getPackageName() + ".sec")) {
                    AppUtil.launchApp(context, context.getPackageName() + ".sec", "com.raltetix.rs.activity.edit.IntroActivity");
                    return true;
                }
            }
        } else {
            // Secondary Check
            if (AppUtil.isSecondaryMode(context)) {
                // Drops the last four characters, the length of ".sec", e.g. "com.example.app.sec"
                // becomes "com.example.app".
                String mainApp = context.getPackageName().substring(0, context.getPackageName().length() - 4);
                if (AppUtil.hasAppPackage(context, mainApp)) {
                    AppUtil.launchApp(context, mainApp, "com.raltetix.rs.activity.edit.IntroActivity");
                    return true;
                }
            }
        }

        // False means no launch call was made, because the target package is missing or the mode
        // does not pair with the signing check.
        return false;
    }

    /**
     * Launch Intro Activity with args
     *
     * @param context
     * @return success/fail
     */
    private static boolean launchIntroWithArgs(Context context, final Object[] args) {
        // Primary app: launch the intro of the ".sec" app
        if (AppUtil.hasAppId(context, SignatureUtil.SIGN_KEY_HASHCODE_SAMSUNG_AA_SECOND) || (ActivityStack.secondaryEnabled && AppUtil.hasAppId(context, SignatureUtil.SIGN_KEY_HASHCODE_TEST))) {
            // Same decision tree as launchIntro, except that args is forwarded to
            // AppUtil.launchAppWithArgs.
            if (!AppUtil.isSecondaryMode(context)) {
                if (AppUtil.hasAppPackage(context, context.getPackageName() + ".sec")) {
                    AppUtil.launchAppWithArgs(context, context.getPackageName() + ".sec", "com.raltetix.rs.activity.edit.IntroActivity", args);
                    return true;
                }
            }
        } else {
            // Secondary Check
            if (AppUtil.isSecondaryMode(context)) {
                String mainApp = context.getPackageName().substring(0, context.getPackageName().length() - 4);
                if (AppUtil.hasAppPackage(context, mainApp)) {
                    AppUtil.launchAppWithArgs(context, mainApp, "com.raltetix.rs.activity.edit.IntroActivity", args);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uninstall SecondaryApp
     *
     * @param context
     * @return true if the uninstall screen was started
     */
    public final boolean uninstallSecondaryApp(Context context) {
        try {
            // This mirrors launchIntro. When the signing check passes and this is the secondary
            // app, the main package is offered for removal; when the check fails outside secondary
            // mode, the ".sec" package is offered instead.
            if (AppUtil.hasAppId(context, SignatureUtil.SIGN_KEY_HASHCODE_SAMSUNG_AA_SECOND) || (ActivityStack.secondaryEnabled && AppUtil.hasAppId(context, SignatureUtil.SIGN_KEY_HASHCODE_TEST))) {
                if (AppUtil.isSecondaryMode(context)) {
                    String mainApp = context.getPackageName().substring(0, context.getPackageName().length() - 4);
                    // System apps are never offered for removal, so this case returns false.
                    if (AppUtil.hasAppPackage(context, mainApp) && !AppUtil.isSystemApp(context, mainApp)) {
                        Logger.e(logTag, "ACTION_DELETE : " + mainApp);
                        Uri packageUri = Uri.parse("package:" + mainApp);
                        Intent uninstallIntent =
                                new Intent(Intent.ACTION_DELETE, packageUri);
                        // ACTION_DELETE with a package: URI opens the system uninstall screen;
                        // true means only that the screen was started, not that removal finished.
                        context.startActivity(uninstallIntent);
                        return true;
                    }
                }
            } else {
                if (!AppUtil.isSecondaryMode(context)) {
                    if (AppUtil.hasAppPackage(context, context.getPackageName() + ".sec") && !AppUtil.isSystemApp(context, context.getPackageName() + ".sec")) {
                        Logger.e(logTag, "ACTION_DELETE : " + context.getPackageName() + ".sec");
                        Uri packageUri = Uri.parse("package:" + context.getPackageName() + ".sec");
                        Intent uninstallIntent =
                                new Intent(Intent.ACTION_DELETE, packageUri);
                        context.startActivity(uninstallIntent);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and reported as false.
            Logger.e(logTag, Log.getStackTraceString(e));
        }

        return false;
    }
}
