package com.raltetix.rs.activity.edit;

import static app.device.EngineControllerTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.service.AgentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.device.EngineController;
import app.device.EngineControllerTest;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class ManualConnActivityTest {
    SupportServer server;

    @Before
    public void setUp() throws Exception {
        EngineControllerTest.goOnline();
        server = EngineControllerTest.startServer();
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

    @Test
    public void theScreenDuringASessionShowsThePanelWhoseCallRequestReachesTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(null, EngineControllerTest.connect("123456"));
        Robolectric.buildActivity(ManualConnActivity.class).setup();
        Intent request;
        do {
            request = shadowOf(app).getNextStartedService();
        } while (!"useraction".equals(request.getStringExtra("type")));
        Robolectric.buildService(AgentService.class, request).create().startCommand(0, 1);
        Intent panel = shadowOf(app).getNextStartedActivity();
        assertEquals(UserActionActivity.class.getName(), panel.getComponent().getClassName());

        UserActionActivity activity = Robolectric.buildActivity(UserActionActivity.class, panel).setup().get();
        activity.findViewById(R.id.phonerequest).performClick(); // no number known on this device
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> server.received.stream().anyMatch(f -> f.type == 231 && f.id == 60));
        assertArrayEquals(new byte[2], server.received.stream().filter(f -> f.type == 231 && f.id == 60).findFirst().get().data);
    }
}
