package com.raltetix.rs.ftp;

import static org.junit.Assert.assertEquals;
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
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.auth2.AuthResultListener;
import app.auth2.ConnectRequest;
import app.auth2.ConnectTaskFactory;
import app.context.AppContext;
import app.device.EngineController;
import preference.SettingPreferences;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class RsFTPTransTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    Application app;
    SupportServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        server = new SupportServer(InetAddress.getLoopbackAddress(), "123456").start(0, 0);
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);
        CompletableFuture<Throwable> result = new CompletableFuture<>();
        new ConnectTaskFactory(app).create(new ConnectRequest((short) 1, "123456")).execute(new AuthResultListener() {
            @Override public void onSuccess(String name) { }
            @Override public void onAuthResult(boolean caution) { result.complete(null); }
            @Override public void onError(Throwable th) { result.complete(th); }
        });
        assertEquals(null, result.get(30, TimeUnit.SECONDS));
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
