package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.raltetix.rs.activity.raltetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import app.context.AppContext;
import preference.SettingPreferences;
import standin.SupportServer;
import app.device.EngineControllerTest;

@RunWith(RobolectricTestRunner.class)
public class WindowIntroActivityTest {
    SupportServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theServersCountersArePickedAndTheRequestScreenFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        EngineControllerTest.goOnline();
        server = new SupportServer(InetAddress.getLoopbackAddress()).start(0, 0);
        server.windowList = "{\"retcode\":\"100\",\"windows\":[{\"name\":\"Loans\",\"waitTime\":3},{\"name\":\"Cards\",\"waitTime\":5}]}";
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);

        WindowIntroActivity activity = Robolectric.buildActivity(WindowIntroActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.windowItems == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, activity.windowItems.length);
        activity.onEventDelivered(WindowIntroActivity.EVENT_CODE_1008, 1); // "Cards" picked in the list
        activity.findViewById(R.id.start_support).performClick();

        assertEquals(WindowRequestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, WindowIntroActivity.selectedWindowIndex);
    }
}
