package com.raltetix.rs.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.device.EngineControllerTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.service.AgentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.device.EngineController;
import app.device.EngineControllerTest;
import standin.SupportServer;

/** The viewer's file requests and confirm requests, each asked of the user (ApplicationLockActivity) before it is done. */
@RunWith(RobolectricTestRunner.class)
public class RsFTPTransTest {
    Application app;
    SupportServer server;
    File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage, where the viewer may work
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        server = EngineControllerTest.startServer();
        assertNull(EngineControllerTest.connect("123456"));
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    /** The user answers the viewer's request: AgentService opens the confirm screen, whose button is pressed. */
    void answer(boolean agree) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if ("userconfirm".equals(i.getStringExtra("type"))) found[0] = i;
            }
            return found[0] != null;
        });
        Robolectric.buildService(AgentService.class, found[0]).create().startCommand(0, 1);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplicationLockActivity.class.getName(), screen.getComponent().getClassName());
        ApplicationLockActivity activity = Robolectric.buildActivity(ApplicationLockActivity.class, screen).setup().get();
        activity.findViewById(agree ? R.id.accept : R.id.reject).performClick();
    }

    boolean viewerGot(int type, int id) {
        return server.received.stream().anyMatch(f -> f.channel == 2 && f.type == type && f.id == id);
    }

    Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void fileSentByTheViewerIsWrittenIntoTheNamedFolderOnceTheUserAgrees() throws Exception {
        File dir = new File(storage, "inbox");
        server.sendFile(dir.getPath(), "report.txt", "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        answer(true);
        File written = new File(dir, "report.txt");
        await(() -> written.exists() && !RsFTPTrans.isRunningDownload);
        assertTrue(viewerGot(209, 52));
        assertEquals("quarterly numbers", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
        assertTrue(notification().contentIntent != null);
    }

    @Test
    public void fileTheUserRefusesIsNotWritten() throws Exception {
        server.sendFile(storage.getPath(), "report.txt", new byte[4]);
        answer(false);
        await(() -> viewerGot(209, 53));
        assertFalse(new File(storage, "report.txt").exists());
        assertFalse(viewerGot(209, 52));
    }

    @Test
    public void viewerFetchesADeviceFileWhoseNotificationOpensIt() throws Exception {
        File file = new File(storage, "note.txt");
        Files.write(file.toPath(), "device notes".getBytes(StandardCharsets.UTF_8));
        server.sendFileRequest(SupportServer.FETCH, file.getPath());
        answer(true);
        await(() -> viewerGot(209, 33)); // after the file, the listing of its folder
        assertTrue(viewerGot(209, 54));
        SupportServer.Frame content = server.received.stream().filter(f -> f.type == 209 && f.id == 41).findFirst().get();
        assertEquals("device notes", new String(content.data, StandardCharsets.UTF_8));
        assertTrue(viewerGot(209, 42));

        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        Robolectric.buildService(AgentService.class, open).create().startCommand(0, 1); // AgentService.openUploadedFile
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void viewerDeletesADeviceFileOnceTheUserAgrees() throws Exception {
        File file = new File(storage, "old.log");
        Files.write(file.toPath(), new byte[8]);
        server.sendFileRequest(SupportServer.DELETE, file.getPath());
        answer(true);
        await(() -> viewerGot(209, 33));
        assertTrue(viewerGot(209, 56));
        assertFalse(file.exists());
    }

    @Test
    public void viewerAsksToCaptureTheScreenAndHearsTheUsersAnswer() throws Exception {
        server.send(SupportServer.CONTROL_CHANNEL, EngineController.PAYLOAD_CONFIRM, 11, new byte[0]);
        answer(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        await(() -> viewerGot(235, 1));
    }
}
