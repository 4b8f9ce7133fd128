package app.drawing.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.auth2.AuthResultListener;
import app.auth2.ConnectRequest;
import app.auth2.ConnectTaskFactory;
import app.context.AppContext;
import app.device.EngineController;
import app.drawing.LineShape;
import app.overlay.OverlayCanvas;
import preference.SettingPreferences;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class DrawingChannelTest {
    SupportServer server;

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) buffer.putInt(v);
        return buffer.array();
    }

    @Test
    public void viewerLineReachesTheDrawingOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        ShadowSettings.setCanDrawOverlays(true);
        server = new SupportServer(InetAddress.getLoopbackAddress(), "123456").start(0, 0);
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);
        CompletableFuture<Throwable> result = new CompletableFuture<>();
        new ConnectTaskFactory(app).create(new ConnectRequest((short) 1, "123456")).execute(new AuthResultListener() {
            @Override public void onSuccess(String name) { }
            @Override public void onAuthResult(boolean caution) { result.complete(null); }
            @Override public void onError(Throwable th) { result.complete(th); }
        });
        await(result::isDone); // the listener hears on the main thread
        assertNull(result.get(0, TimeUnit.SECONDS));

        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        OverlayCanvas[] canvas = new OverlayCanvas[1];
        await(() -> {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) if (v instanceof OverlayCanvas) canvas[0] = (OverlayCanvas) v;
            return canvas[0] != null;
        });
        // Drawing start, a line (protocol type 1) in 0xFF00FF00 at width 5, its two points.
        server.send(2, 204, 0, new byte[0]);
        server.send(2, 204, 2, ints(1, 0xFF00FF00, Float.floatToIntBits(5f)));
        server.send(2, 204, 3, ints(10, 20, 30, 40));
        await(() -> canvas[0].getOwner().getRemoteStrokes().size() == 1);
        assertEquals(View.VISIBLE, canvas[0].getVisibility());
        assertTrue(canvas[0].getOwner().getRemoteStrokes().get(0) instanceof LineShape);
        assertEquals(0xFF00FF00, canvas[0].getOwner().getCurrentStyle().getColor());
        assertEquals(5, canvas[0].getOwner().getCurrentStyle().getStrokeWidth());
    }
}
