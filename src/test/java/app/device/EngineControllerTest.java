package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.media.MediaCodec;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.Surface;

import com.raltetix.android.plugin.common.RsAssistant2;
import com.raltetix.android.plugin.common.RsAssistantCallback;
import com.raltetix.android.plugin.library.AccessibilityBinder;
import com.raltetix.android.plugin.library.RsAccessibilityProvider;
import com.raltetix.rs.exception.RCException;
import com.raltetix.vdo.ProjectionActivity;
import com.raltetix.vdo.VdoMediaProjectionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.auth2.AuthResultListener;
import app.auth2.ConnectRequest;
import app.auth2.ConnectTaskFactory;
import app.connection.ReconnectManager;
import app.context.AppContext;
import vdo.FrameSink;
import control.ControlManager;
import preference.SettingPreferences;
import settings.AssistantFragmentTest;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class EngineControllerTest {
    Application app;
    SupportServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startServer();
    }

    /** The stand-in support centre on loopback, knowing the code 123456, as the app's auth server. */
    public static SupportServer startServer() throws IOException {
        AppContext.getInstance().attach(RuntimeEnvironment.getApplication());
        SupportServer server = new SupportServer(InetAddress.getLoopbackAddress(), "123456").start(0, 0);
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);
        return server;
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    /** The device on a Wi-Fi network with internet, as the app's network checks see it. */
    public static void goOnline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /** Connects through ConnectTaskFactory as the access-code screen does; the error, or null. */
    public static Throwable connect(String code) throws Exception {
        CompletableFuture<Throwable> result = new CompletableFuture<>();
        new ConnectTaskFactory(RuntimeEnvironment.getApplication()).create(new ConnectRequest((short) 1, code)).execute(new AuthResultListener() {
            @Override public void onSuccess(String name) { }
            @Override public void onAuthResult(boolean caution) { result.complete(null); }
            @Override public void onError(Throwable th) { result.complete(th); }
        });
        await(result::isDone); // the listener may hear on the main thread
        return result.get(0, TimeUnit.SECONDS);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until each given service is stopped, among any others that stop. */
    public static void awaitStopped(Class<?>... services) throws InterruptedException {
        Set<String> left = Arrays.stream(services).map(Class::getName).collect(Collectors.toSet());
        await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
                left.remove(i.getComponent().getClassName());
            }
            return left.isEmpty();
        });
    }

    /** Waits for the session's capture consent screen to be started, among any other screens; its intent. */
    public static Intent awaitConsent() throws InterruptedException {
        Intent[] consent = new Intent[1];
        await(() -> {
            for (Intent i; consent[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(ProjectionActivity.class.getName())) consent[0] = i;
            }
            return consent[0] != null;
        });
        return consent[0];
    }

    Intent nextService(String type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(type)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void validAccessCodeOpensSessionAndStartsSupportService() throws Exception {
        assertEquals(null, connect("123456"));
        assertTrue(EngineController.connected);
        assertEquals(2, server.sessions.size());
        assertTrue(server.sessions.get(0).contains("roomID=room-123456&"));
        Intent intent = nextService(EngineController.SUPPORT_SERVICE);
        assertEquals(EngineController.ACTION_START_REMOTE_SUPPORT, intent.getAction());
    }

    @Test
    public void unknownAccessCodeEndsInTheInvalidCodeError() throws Exception {
        Throwable error = connect("999999");
        assertEquals(61003, ((RCException) error).code());
        assertFalse(EngineController.connected);
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void viewerCommandsReachAgentService() throws Exception {
        assertEquals(null, connect("123456"));
        server.sendAgentCommand("browser&/example.org/help");
        Intent intent = nextService(EngineController.AGENT_SERVICE);
        assertEquals("browser", intent.getStringExtra("type"));
        assertEquals("example.org/help", intent.getStringExtra("url"));
        server.sendLockRequest();
        assertTrue(nextService(EngineController.AGENT_SERVICE).getStringExtra("type").endsWith(".action.screen.lock"));
    }

    @Test
    public void relayDropThatCannotReconnectIsReportedToReconnectManager() throws Exception {
        assertEquals(null, connect("123456"));
        server.refuseRelay = true;
        server.dropRelay();
        await(() -> ReconnectManager.stateSubject.getValue() == ReconnectManager.STATE_DISCONNECTED);
        assertFalse(EngineController.connected);
    }

    @Test
    public void relayDropIsReconnectedByTheRelayChannels() throws Exception {
        assertEquals(null, connect("123456"));
        server.dropRelay();
        await(() -> server.sessions.size() == 4 && EngineController.connected);
    }

    /** The system's projection service, which Robolectric lacks: a grant gives a projection. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowProjections {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            IMediaProjection service = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
            Application app = RuntimeEnvironment.getApplication();
            return new MediaProjection(app, service, app.getSystemService(DisplayManager.class));
        }
    }

    /** A device's encoder gives an input surface, which Robolectric's codec lacks. */
    @Implements(MediaCodec.class)
    public static class ShadowSurfaceCodec extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(0));
        }
    }

    @Test
    @Config(shadows = {ShadowProjections.class, ShadowSurfaceCodec.class})
    public void sessionAsksForCaptureConsentAndTellsTheViewerOnceGranted() throws Exception {
        assertEquals(null, connect("123456"));
        Activity screen = Robolectric.buildActivity(ProjectionActivity.class, awaitConsent()).setup().get();
        Intent system = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(system, Activity.RESULT_OK, new Intent());
        Robolectric.buildService(VdoMediaProjectionService.class, nextService(VdoMediaProjectionService.class.getName())).create().startCommand(0, 1);
        await(() -> server.received.stream().anyMatch(f -> f.type == FrameSink.PAYLOAD_SCREEN && f.id == FrameSink.MSG_CAPTURE_STARTED));
        assertTrue(EngineController.getInstance().capturer.isProjectionActive());
    }

    @Test
    public void aSwitchedOnAssistantIsReadyBeforeTheConnectAndNamedToTheCentre() throws Exception {
        Robolectric.setupContentProvider(RsAccessibilityProvider.class); // Android creates it with the app
        AssistantFragmentTest.installPlugin(true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(AccessibilityBinder.PLUGIN_PACKAGE_NAME, AccessibilityBinder.PLUGIN_NAME),
                new RsAssistant2.Stub() {
                    @Override public void registerCallback(RsAssistantCallback callback) { }
                    @Override public void startMonitoring() { }
                });
        assertEquals(null, connect("123456"));
        assertTrue(ControlManager.INSTANCE.isReady());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/WebRelay/GATE100M") && r.contains("controlType=Assistant")));
    }
}
