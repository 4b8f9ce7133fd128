package com.raltetix.rs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.raltetix.rs.activity.lock.ScreenUnlockDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.auth2.AuthResultListener;
import app.auth2.ConnectRequest;
import app.auth2.ConnectTaskFactory;
import app.context.AppContext;
import app.device.EngineController;
import preference.SettingPreferences;
import remote.config.RemoteSettings;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class AgentServiceTest {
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
        RemoteSettings.isRunning = false;
    }

    /** The intent EngineController started for AgentService, run through the service. */
    void runNextAgentCommand() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && intent.getComponent().getClassName().equals(EngineController.AGENT_SERVICE)) {
                Robolectric.buildService(AgentService.class, intent).create().startCommand(0, 1);
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no AgentService command");
    }

    @Test
    public void viewerLockRequestHidesTheScreenAndTellsTheViewer() throws Exception {
        server.sendLockRequest();
        runNextAgentCommand();
        SupportServer.Frame frame = server.received.poll(10, TimeUnit.SECONDS);
        assertEquals(231, frame.type);
        assertEquals(191, frame.id);
        assertTrue(RemoteSettings.isRunning);
    }

    @Test
    public void viewerScreenUnlockRequestAsksTheUser() throws Exception {
        server.sendAgentCommand("screenlock");
        runNextAgentCommand();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenUnlockDialog.class.getName(), shown.getComponent().getClassName());
    }
}
