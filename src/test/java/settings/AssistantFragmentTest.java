package settings;

import static app.device.EngineControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltetix.android.plugin.library.AccessibilityBinder;
import com.raltetix.android.plugin.library.RsAccessibilityProvider;
import com.raltetix.android.plugin.library.install.InstallStatusReceiver;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.IntroActivityTest;
import com.raltetix.rs.activity.raltetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import app.device.EngineController;
import preference.SettingPreferences;
import standin.SupportServer;

/** The assistant check that the reverse-connection and registration screens open, against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class AssistantFragmentTest {
    final Application app = RuntimeEnvironment.getApplication();
    SupportServer server;
    ActivityController<IntroActivity> c;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(RsAccessibilityProvider.class); // Android creates it with the app
        server = new SupportServer(InetAddress.getLoopbackAddress()).start(0, 0);
        server.assistantApk = new byte[64 * 1024];
        server.assistantVersion = 2;
        SettingPreferences.INSTANCE.setUpdateServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setUpdateServerSslEnabled(false);
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        SettingPreferences.INSTANCE.setMivaRiaEnabled(false); // the settings outlive the test
        server.stop();
    }

    void showAssistant() {
        c = IntroActivityTest.launchGranted();
        SettingPreferences.INSTANCE.setAutoUpdateEnabled(true); // the plugin's update check
        c.get().replaceFragment(new AssistantFragment(), false, -1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The assistant plugin installed, and switched on or not in the accessibility settings. */
    public static void installPlugin(boolean enabled) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = AccessibilityBinder.PLUGIN_PACKAGE_NAME;
        info.setLongVersionCode(1);
        shadowOf(app.getPackageManager()).installPackage(info);
        String service = AccessibilityBinder.PLUGIN_PACKAGE_NAME + "/" + AccessibilityBinder.ACCESSIBILITY_SERVICE_NAME;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabled ? service : "");
    }

    Fragment current() {
        return IntroActivityTest.current(c);
    }

    /** Waits for the dialog with this message and clicks its button with this text. */
    static void answer(int message, String button) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(message);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textMessage)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = dialog.findViewById(R.id.layoutButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof TextView && ((TextView) b).getText().toString().equals(button)) b.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing()); // the choice closes it
    }

    /** Answers the install session as the system does once the APK is written and committed. */
    void finishInstall(int status) throws InterruptedException {
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        await(() -> !installer.getAllSessions().isEmpty());
        Thread.sleep(500); // the commit follows the APK's copy into the session
        app.sendBroadcast(new Intent(app, InstallStatusReceiver.class).setAction("raltetix.install.application")
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, installer.getAllSessions().get(0).getSessionId())
                .putExtra(PackageInstaller.EXTRA_STATUS, status));
    }

    @Test
    public void theReverseConnectionScreenHandsAnAccessCodeToTheAssistantCheckOnce() throws Exception {
        server.codes.add("123456");
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);
        SettingPreferences.INSTANCE.setMivaRiaEnabled(true);
        c = IntroActivityTest.launchGranted();
        assertTrue(current() instanceof MivaRiaFragment);
        c.newIntent(new Intent().putExtra("accessCode", "123456"));
        await(() -> current() instanceof AssistantFragment);
        current().requireView().findViewById(R.id.buttonLater).performClick(); // no plugin: go on without control
        answer(R.string.assistant_control_unavailable, app.getString(R.string.assistant_install_later));
        await(() -> EngineController.connected);
        assertTrue(server.sessions.get(0).contains("roomID=room-123456&"));
        await(() -> current() instanceof TermsFragment); // the consent that follows, not the check again
    }

    @Test
    public void aNewerPluginOnTheUpdateServerIsInstalledAndTheSetupMovesOn() throws Exception {
        installPlugin(true);
        showAssistant();
        answer(R.string.assistant_update_message, app.getString(R.string.assistant_update));
        finishInstall(PackageInstaller.STATUS_SUCCESS);
        await(() -> current() instanceof ConnFragment);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/update/apk/examplevendor/modules/assistant.apk")));
    }

    @Test
    public void aPluginAsNewAsTheServersMovesOnWithoutAsking() throws Exception {
        server.assistantVersion = 1;
        installPlugin(true);
        showAssistant();
        await(() -> current() instanceof ConnFragment);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutPlayStoreThePluginIsDownloadedAndInstalledHere() throws Exception {
        SettingPreferences.INSTANCE.setNoPlayStore(true);
        showAssistant();
        Fragment assistant = current();
        current().requireView().findViewById(R.id.buttonInstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof AssistantInstallFragment);
        finishInstall(PackageInstaller.STATUS_SUCCESS);
        await(() -> current() instanceof AssistantFragment && current() != assistant);
    }

    @Test
    public void aFailedDownloadSaysSoAndGoesBackToTheAssistantScreen() throws Exception {
        server.assistantApk = null;
        SettingPreferences.INSTANCE.setNoPlayStore(true);
        showAssistant();
        current().requireView().findViewById(R.id.buttonInstall).performClick();
        answer(R.string.guide_install_fail, app.getString(R.string.assistant_ok));
        await(() -> current() instanceof AssistantFragment);
        assertTrue(app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
    }

    @Test
    public void aSwitchedOffPluginOpensTheSettingsOnceThenAsksWhetherToGoOnWithoutControl() throws Exception {
        installPlugin(false);
        showAssistant();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened.getAction()); // the plugin's guide is not on this device
        c.pause().resume();
        answer(R.string.guide_accessibility_not_enabled, app.getString(R.string.connect_without_control));
        await(() -> current() instanceof ConnFragment);
    }
}
