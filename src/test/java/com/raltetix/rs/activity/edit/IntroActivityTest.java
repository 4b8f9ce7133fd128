package com.raltetix.rs.activity.edit;

import static app.device.EngineControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.util.RsupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;


import preference.SettingPreferences;
import settings.PermissionRequestFragment;
import standin.SupportServer;

/** The program as Android starts it: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    public static ActivityController<IntroActivity> launch() {
        return launch(new Intent());
    }

    /** The launcher, its intent carrying the given extras (an access code handed in by another app); no update check. */
    public static ActivityController<IntroActivity> launch(Intent extras) {
        SettingPreferences.INSTANCE.setAutoUpdateEnabled(false);
        return start(extras);
    }

    static ActivityController<IntroActivity> start(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, launcher).create().start().postCreate(null).resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static Fragment current(ActivityController<IntroActivity> c) {
        return c.get().getSupportFragmentManager().findFragmentById(R.id.contentsLayout);
    }

    @Test
    public void introShowsPermissionScreenWhileAPermissionIsDenied() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RsupApplication);
        ActivityController<IntroActivity> c = launch();
        assertTrue(current(c) instanceof PermissionRequestFragment);
    }

    @Test
    public void grantingWhatThePermissionScreenAsksForReachesTheAccessCodeScreen() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        ActivityController<IntroActivity> c = launch();
        current(c).requireView().findViewById(R.id.requestButton).performClick();
        for (ShadowActivity.PermissionsRequest r, last = null; (r = shadowOf(c.get()).getLastRequestedPermission()) != last; last = r) {
            c.pause(); // the system's dialog, where the user allows it
            shadowOf(c.get().getApplication()).grantPermissions(r.requestedPermissions);
            c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            c.resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(current(c) instanceof settings.ConnFragment);
    }

    @Test
    public void anUpdateOfferedAtStartIsPutToTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SupportServer server = new SupportServer(InetAddress.getLoopbackAddress()).start(0, 0);
        try {
            server.appPackage = app.getPackageName();
            server.appVersion = 2; // the manifest's versionCode is 1
            SettingPreferences.INSTANCE.setUpdateServerAddress(server.httpAddress());
            SettingPreferences.INSTANCE.setUpdateServerSslEnabled(false);
            ActivityController<IntroActivity> c = startWithUpdateCheck();
            await(() -> current(c).getChildFragmentManager().findFragmentByTag("dialog") != null);
            DialogFragment prompt = (DialogFragment) current(c).getChildFragmentManager().findFragmentByTag("dialog");
            TextView message = prompt.requireDialog().findViewById(R.id.messageText);
            assertEquals(app.getString(R.string.update_desc), message.getText().toString());
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/WebRelay/Gate3011")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUpdateCheckThatFailsBehindAProxyOpensTheSettings() throws Exception {
        SettingPreferences.INSTANCE.setProxyConfigEnabled(true);
        SettingPreferences.INSTANCE.setProxyServerAddress("127.0.0.1");
        SettingPreferences.INSTANCE.setProxyServerPort(9); // no proxy there
        try {
            ActivityController<IntroActivity> c = startWithUpdateCheck();
            await(() -> current(c) instanceof settings.SettingFragment);
            c.get().popFragmentOrFinish(); // back with nothing changed, then out of the app and back: the check runs again
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(current(c) instanceof settings.IntroFragment);
            c.pause().resume();
            await(() -> current(c) instanceof settings.SettingFragment);
        } finally {
            SettingPreferences.INSTANCE.setProxyConfigEnabled(false);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void introShowsTheAccessCodeScreenOnceAllAreGranted() {
        ActivityController<IntroActivity> c = launchGranted();
        assertTrue(current(c) instanceof settings.ConnFragment);
        show(c.get().getWindow().getDecorView(), System.getProperty("start.png"));
    }

    @Test
    public void overlayLeftOffShowsOnePermissionScreen() {
        ActivityController<IntroActivity> c = launchGranted();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false); // and no other overlay access
        shadowOf(c.get().getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OP_SYSTEM_ALERT_WINDOW,
                android.os.Process.myUid(), c.get().getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(c) instanceof PermissionRequestFragment);
        assertEquals(1, c.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The launcher with auto update on; the update request names this device by the system's signature. */
    static ActivityController<IntroActivity> startWithUpdateCheck() {
        android.content.pm.PackageInfo system = new android.content.pm.PackageInfo();
        system.packageName = "android";
        system.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);
        SettingPreferences.INSTANCE.setAutoUpdateEnabled(true);
        return start(new Intent());
    }

    /** The launcher with the app's permissions granted and the permission screen seen. */
    public static ActivityController<IntroActivity> launchGranted() {
        return launchGranted(new Intent());
    }

    public static ActivityController<IntroActivity> launchGranted(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        new permission.PermissionOnceStore(app).setPermissionSeen(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_NUMBERS, android.Manifest.permission.POST_NOTIFICATIONS);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        return launch(extras);
    }

    /** The README's start command: prints the texts the screen shows and, given a path, writes a PNG of it. */
    static void show(View root, String png) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        if (png == null) return;
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screen written to " + png);
    }

    static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("screen: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
