package com.raltetix.rs.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.device.EngineController;
import app.device.EngineControllerTest;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class RsFTPTransTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    Application app;
    SupportServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = EngineControllerTest.startServer();
        assertNull(EngineControllerTest.connect("123456"));
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    @Test
    public void fileSentByTheViewerIsWrittenIntoTheNamedFolderAndAnnounced() throws Exception {
        File dir = folder.newFolder("inbox");
        server.sendFile(dir.getPath(), "report.txt", "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        File written = new File(dir, "report.txt");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && (RsFTPTrans.isRunningDownload || !written.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("quarterly numbers", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
        assertTrue(shadowOf(manager).getAllNotifications().get(0).contentIntent != null);
    }
}
