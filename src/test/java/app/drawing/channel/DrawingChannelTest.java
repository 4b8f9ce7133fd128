package app.drawing.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.device.EngineControllerTest.await;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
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
import widget.DrawingView;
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

    /** The session's overlays, once the session is up. */
    <T extends View> T overlay(Class<T> type) throws InterruptedException {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View[] found = new View[1];
        await(() -> {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) if (type.isInstance(v)) found[0] = v;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    @Before
    public void setUp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        server = EngineControllerTest.startServer();
        assertNull(EngineControllerTest.connect("123456"));
    }

    @Test
    public void viewerLineReachesTheDrawingOverlay() throws Exception {
        OverlayCanvas[] canvas = {overlay(OverlayCanvas.class)};
        // Drawing start, a shape type the app does not know (only 0 to 4 are), which must not stop
        // the drawings after it, then a line (protocol type 1) in 0xFF00FF00 at width 5, its two points.
        server.send(2, 204, 0, new byte[0]);
        server.send(2, 204, 2, ints(9, 0xFFFF0000, Float.floatToIntBits(3f)));
        server.send(2, 204, 2, ints(1, 0xFF00FF00, Float.floatToIntBits(5f)));
        server.send(2, 204, 3, ints(10, 20, 30, 40));
        await(() -> canvas[0].getOwner().getRemoteStrokes().size() == 1);
        assertEquals(View.VISIBLE, canvas[0].getVisibility());
        assertTrue(canvas[0].getOwner().getRemoteStrokes().get(0) instanceof LineShape);
        assertEquals(0xFF00FF00, canvas[0].getOwner().getCurrentStyle().getColor());
        assertEquals(5, canvas[0].getOwner().getCurrentStyle().getStrokeWidth());
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void viewerLaserPointIsShownAndTheUsersDrawingOpensWithUndoAndRedo() throws Exception {
        overlay(OverlayCanvas.class);
        ImageView pointer = overlay(ImageView.class);
        server.send(2, 204, 4, new byte[0]);
        server.send(2, 204, 5, ints(300, 400, 1)); // at 300,400, on
        await(() -> pointer.getVisibility() == View.VISIBLE);
        server.send(2, 204, 6, new byte[0]); // pointer off
        await(() -> pointer.getVisibility() == View.GONE);
        server.send(2, 204, 4, new byte[0]);
        server.send(2, 204, 5, ints(350, 450, 1)); // on again
        await(() -> pointer.getVisibility() == View.VISIBLE);

        DrawingView pen = overlay(DrawingView.class);
        server.send(2, 204, 8, new byte[0]);
        await(() -> pen.getVisibility() == View.VISIBLE && pen.getDrawingEnabled());
        touch(pen, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pen, MotionEvent.ACTION_MOVE, 50, 60);
        touch(pen, MotionEvent.ACTION_UP, 90, 90);
        assertEquals(1, pen.getStrokes().size());
        server.send(2, 204, 10, new byte[0]); // undo
        await(() -> pen.getStrokes().isEmpty() && pen.getRedoStrokes().size() == 1);
        server.send(2, 204, 11, new byte[0]); // redo
        await(() -> pen.getStrokes().size() == 1);
    }
}
