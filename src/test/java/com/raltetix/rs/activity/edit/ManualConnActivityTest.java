package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.raltetix.rs.activity.raltetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import app.context.AppContext;
import app.device.EngineController;
import app.device.EngineControllerTest;
import preference.SettingPreferences;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class ManualConnActivityTest {
    SupportServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        EngineControllerTest.goOnline();
        server = new SupportServer(InetAddress.getLoopbackAddress(), "123456").start(0, 0);
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    @Test
    public void sixDigitsAndOkOpenASessionWithTheServer() throws Exception {
        ManualConnActivity activity = Robolectric.buildActivity(ManualConnActivity.class).setup().get();
        for (int key : new int[]{R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6}) {
            activity.findViewById(key).performClick();
        }
        activity.findViewById(R.id.okkey).performClick();
        for (int i = 0; i < 300 && !EngineController.connected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(EngineController.connected);
        assertTrue(server.sessions.get(0).contains("roomID=room-123456&"));
    }
}
