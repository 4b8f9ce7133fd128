package com.raltetix.rs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.device.EngineControllerTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.activity.raltetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.connection.ReconnectManager;
import app.device.EngineController;
import app.device.EngineControllerTest;
import app.floating.FloatingView;
import remote.config.RemoteSettings;
import standin.SupportServer;

/** The session as the program runs it: access code, SupportService, the viewer's commands through AgentService, a relay drop. */
@RunWith(RobolectricTestRunner.class)
public class SupportSessionTest {
    Application app;
    SupportServer server;
    final List<ServiceController<?>> supportServices = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EngineControllerTest.goOnline();
        server = EngineControllerTest.startServer();
        RemoteSettings.isRunning = false;
        assertEquals(null, EngineControllerTest.connect("123456"));
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<?> c : supportServices) c.destroy(); // its widgets are the process's, as is the next test's
        shadowOf(Looper.getMainLooper()).idle();
        EngineController.destroyInstance();
        server.stop();
    }

    /** Runs the next start of the given service (of the given AgentService type, if one), as the system would. */
    <T extends Service> T run(Class<T> service, String type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(service.getName())
                        && (type == null || type.equals(i.getStringExtra("type")))) found[0] = i;
            }
            return found[0] != null;
        });
        ServiceController<T> controller = Robolectric.buildService(service, found[0]).create().startCommand(0, 1);
        if (controller.get() instanceof SupportService) supportServices.add(controller);
        return controller.get();
    }

    <T extends Service> T run(Class<T> service) throws InterruptedException {
        return run(service, null);
    }

    boolean viewerGot(int channel, int type, int id) {
        return server.received.stream().anyMatch(f -> f.channel == channel && f.type == type && f.id == id);
    }

    @Test
    public void validCodeRunsSupportServiceInTheForegroundAndOpensTheChat() throws Exception {
        SupportService service = run(SupportService.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        run(AgentService.class);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void viewerLocksTheScreenAndAsksForItBack() throws Exception {
        run(SupportService.class);
        run(AgentService.class);
        server.sendLockRequest();
        run(AgentService.class);
        await(() -> viewerGot(1, 231, 191) && RemoteSettings.isRunning); // the lock thread marks the lock after telling the viewer

        shadowOf(app).clearNextStartedActivities();
        server.sendUnlockRequest();
        run(AgentService.class);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenUnlockDialog.class.getName(), prompt.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(ScreenUnlockDialog.class, prompt).setup().get();
        dialog.findViewById(R.id.accept).performClick();
        await(() -> viewerGot(2, 231, 193));
        assertFalse(RemoteSettings.isRunning);
    }

    @Test
    public void lostRelayShowsTheCloseScreenWhoseReconnectGoesThroughReconnectManager() throws Exception {
        run(SupportService.class);
        server.refuseRelay = true;
        server.dropRelay();
        await(() -> ReconnectManager.stateSubject.getValue() == ReconnectManager.STATE_DISCONNECTED);
        shadowOf(app).clearNextStartedActivities();
        run(AgentService.class, "close");
        assertEquals(CloseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        server.refuseRelay = false;
        ReconnectManager.startReconnection(app);
        await(() -> EngineController.connected && ReconnectManager.stateSubject.getValue() == ReconnectManager.STATE_IDLE);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/SupportApp/retry_info")));
    }

    @Test
    public void viewerBrowsesADeviceFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        Files.write(new File(folder, "note.txt").toPath(), new byte[3]);
        run(SupportService.class); // its FileQueryManager answers the viewer's folder queries
        server.send(SupportServer.DATA_CHANNEL, SupportServer.FTP, 31, "%sd%".getBytes(StandardCharsets.UTF_16LE));
        await(() -> viewerGot(2, 209, 33));
        SupportServer.Frame listing = server.received.stream().filter(f -> f.type == 209 && f.id == 32).findFirst().get();
        String text = new String(listing.data, StandardCharsets.UTF_16LE);
        assertTrue(text.contains(folder.getAbsolutePath()) && text.contains("note.txt"));
    }

    @Test
    public void theFloatingWidgetStartsClosedOpensItsButtonsAndLeavesWithItsFrame() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        run(SupportService.class);
        shadowOf(Looper.getMainLooper()).idle();
        View root = FloatingView.getRootView();
        assertEquals(View.GONE, FloatingView.getLeftPanel().getVisibility());
        assertEquals(View.GONE, FloatingView.getRightPanel().getVisibility());
        assertTrue(FloatingView.getLeftArrow().isShown() && FloatingView.getLeftArrow().getWidth() > 0);

        FloatingView.getMainButton().performClick(); // at the right edge the right-side menu opens
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.sub_callbtn2, R.id.sub_chatbtn2, R.id.sub_voice_chat2, R.id.sub_exitbtn2}) {
            View button = root.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }

        WindowManager windows = app.getSystemService(WindowManager.class);
        supportServices.remove(0).destroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().noneMatch(v -> v.getClass().getName().endsWith("FrameView")));
    }
}
