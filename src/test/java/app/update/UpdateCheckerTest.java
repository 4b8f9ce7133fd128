package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import relay.WebConnection;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private HttpServer server;
    private String served;

    @Before
    public void serve() throws Exception {
        app.context.AppContext.getInstance().attach(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/WebRelay/Gate3011", exchange -> {
            byte[] body = served.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String reply(Object versionCode) throws Exception {
        JSONObject file = new JSONObject().put("VersionCode", versionCode).put("VersionName", "2.0")
                .put("PackageName", "com.example.helper").put("DownUrl", "helper.apk");
        JSONObject data = new JSONObject().put("Name", "helper").put("OS", "android")
                .put("StartPackageName", "com.example.helper").put("StartClassName", "Main")
                .put("InstallFiles", new JSONArray().put(file).toString());
        return new JSONObject().put("retcode", "100").put("DownDefaultAddress", "https://update.example/dl")
                .put("Data", data.toString()).toString();
    }

    /** Runs one check against the served reply; returns the installer, or null when the start app is launched or on an error. */
    private UpdateInstaller check(Context context) throws Exception {
        String url = "http://localhost:" + server.getAddress().getPort() + "/WebRelay/Gate3011";
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<UpdateInstaller> result = new AtomicReference<>();
        new UpdateChecker<String>().checkUpdate(context, "https://update.example/install", false, new UpdateChecker.UpdateCallback2<String>() {
            public void onStart() { }
            public String getData() { return new WebConnection().getDownloadFileInfo(url, "SM-T1", "14", "1"); }
            public void onCompleted(UpdateInstaller installer) { result.set(installer); done.countDown(); }
            public void onLaunch(Intent intent) { done.countDown(); }
            public void onError(UpdateResult updateResult) { done.countDown(); }
        });
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        Thread.sleep(100); // the worker ends right after its callback; one check runs at a time
        return result.get();
    }

    @Test
    public void aNewerServedVersionGivesAnInstallerAndAnInstalledOneGivesNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.helper";
        installed.versionCode = 3;
        shadowOf(context.getPackageManager()).installPackage(installed);

        served = reply(4);
        UpdateInstaller installer = check(context);
        assertNotNull(installer);
        assertEquals("com.example.helper", installer.getInstallInfo().getFiles().get(0).getPackageName());
        assertEquals("/dl/helper.apk", UpdateUtils.INSTANCE.joinPath(installer.getInstallInfo().getFiles().get(0), "/dl"));

        served = reply(3);
        assertEquals(null, check(context));

        served = reply("4b"); // not a number: reported as an error, and the toast shows what was sent
        assertEquals(null, check(context));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Update Fail!\nCheck VersionCode : 4b", ShadowToast.getTextOfLatestToast());
    }
}
