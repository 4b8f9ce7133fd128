package app.drawing.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.device.EngineControllerTest.await;

import android.app.Application;
import android.content.Context;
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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.device.EngineController;
import app.device.EngineControllerTest;
import app.drawing.LineShape;
import app.overlay.OverlayCanvas;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class DrawingChannelTest {
    SupportServer server;

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) buffer.putInt(v);
        return buffer.array();
    }

    @Test
    public void viewerLineReachesTheDrawingOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        server = EngineControllerTest.startServer();
        assertNull(EngineControllerTest.connect("123456"));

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
