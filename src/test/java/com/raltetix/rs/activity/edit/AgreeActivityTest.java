package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import app.context.AppContext;
import app.device.EngineController;
import app.device.EngineControllerTest;
import app.permission.DangerousPermission;
import preference.SettingPreferences;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {
    SupportServer server;

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTermsAreShownAndAgreeingThenNextConnectsWithTheHandedCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        for (DangerousPermission p : DangerousPermission.values()) shadowOf(app).grantPermissions(p.getPermissionName());
        EngineControllerTest.goOnline();
        ResolveInfo home = new ResolveInfo(); // the device's home screen, which a connect leaves for
        home.activityInfo = new ActivityInfo();
        home.activityInfo.name = "Home";
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.applicationInfo = new ApplicationInfo();
        home.activityInfo.applicationInfo.packageName = "com.example.home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        server = new SupportServer(InetAddress.getLoopbackAddress(), "123456").start(0, 0);
        server.localeList = "{\"children\":[{\"key\":\"terms-en\",\"localeName\":\"English\",\"localeCode\":\"en\","
                + "\"titleText\":\"Terms\",\"agreeText\":\"I agree\",\"yesText\":\"Next\",\"cancelText\":\"Cancel\"}]}";
        server.legalNotice = "{\"contents\":[{\"content\":\"Remote support terms\"}]}";
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);

        Intent intent = new Intent(app, AgreeActivity.class).putExtra("conncode", "123456");
        AgreeActivity activity = Robolectric.buildActivity(AgreeActivity.class, intent).setup().get();
        TextView terms = activity.findViewById(R.id.terms_textview);
        await(() -> terms.getText().length() > 0);
        assertEquals("Remote support terms", terms.getText().toString());
        assertFalse(activity.nextButton.isEnabled());

        activity.findViewById(R.id.agree_checkbox).performClick();
        activity.nextButton.performClick();
        await(() -> EngineController.connected);
        assertTrue(EngineController.connected);
        assertTrue(server.sessions.get(0).contains("roomID=room-123456&"));
    }
}
