/*
 * Tab-based base activity that logs each lifecycle callback under a per-class tag. Before the
 * superclass onCreate, it requests a screen orientation from the SDK level and device model, then
 * applies startup settings. Its home-launcher helpers mirror those of RCAbstractActivity: they
 * query the home activities, prefer the system default, and start it explicitly. Unlike that
 * class, it reads no AppUtil orientation settings and adds no help-mode suffix to the tag.
 */
package com.raltetix.rs.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import com.raltetix.rs.AppHolder;
import com.raltetix.rs.agent.AgentComponent;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

import java.util.List;

public abstract class RCAbstractTabActivity extends TabActivity {

    protected final int minSdkVersion = 11;
    /**
     * Stays blank until onCreate replaces it with the class name; a non-blank value set earlier by
     * a subclass is kept.
     */
    protected String logTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
         * default log tag
         */
        if (logTag == null || logTag != null && logTag.trim().equals("")) {
            setLogTag(getClass().getName());
        }

        Logger.d(logTag, "onCreate");
        /************************************
         * Screen orientation
         ************************************/
        if (getSdkVersion() >= minSdkVersion && getSdkVersion() < 14) {
            // SDK levels 11 through 13 get the sensor orientation and every other level gets
            // portrait, e.g. SDK 12 gives sensor, while SDK 10 or 21 gives portrait; getSdkVersion
            // logs on each of its two calls.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Exact, case-sensitive model match, checked after the SDK choice so that landscape
        // overrides it.
        if (Build.MODEL.equals("IUM-0001")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The orientation request comes before the superclass onCreate, and startup settings
        // follow it.
        super.onCreate(savedInstanceState);
        AppUtil.applyStartupSettings();
    }

    /**
     * This and the following lifecycle overrides only log the callback name and then delegate to
     * the superclass.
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
     * Fetches the agent component from the AppHolder singleton on each call.
     */
    private static AgentComponent getCore() {
        return AppHolder.INSTANCE.getComponent();
    }

    private int getSdkVersion() {
        Logger.d(logTag, "getSDKVersion : " + Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT;
    }

    /**
     * Chooses the home activity as RCAbstractActivity.goHome does: a single candidate is used
     * directly, otherwise the system default is matched by package with the first entry as
     * fallback. It launches without overriding the transition animation. Index 0 is read in both
     * branches, so at least one home activity is expected.
     */
    private void goHome() {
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
    }

    /**
     * Returns the entry goHome would pick, without launching it.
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
     * Builds the explicit home intent without the flags goHome adds.
     */
    private static Intent createHomeIntent(String pkgName, String clsName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setClassName(pkgName, clsName);
        return intent;
    }

    /**
     * Repeats the SDK-level and model orientation rule from onCreate, including its two logged
     * getSdkVersion calls.
     */
    private void applyOrientation() {
        if (getSdkVersion() >= minSdkVersion && getSdkVersion() < 14) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (Build.MODEL.equals("IUM-0001")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setLogTag(String tag) {
        // Stores the tag unchanged; there is no help-mode suffix in this class.
        this.logTag = tag;
    }
}
