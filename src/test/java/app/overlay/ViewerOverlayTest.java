package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import app.drawing.ArrowShape;
import app.geometry.PointData;
import drawing.DrawData;
import drawing.StateHolder;
import java.util.Arrays;
import java.util.Collections;
import message.DrawingMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewerOverlayTest {

    @Test
    public void viewerMessagesBecomeAShapeClampedToTheScreen() {
        StateHolder state = new StateHolder();
        ViewerOverlay overlay = new ViewerOverlay(RuntimeEnvironment.getApplication(), state);
        overlay.setBounds(new RectF(0f, 0f, 1000f, 800f));

        overlay.handleDrawingData(new DrawData(0, new DrawingMessage(null, Collections.emptyList())));
        assertTrue(state.getDrawingActive());
        // type 1 is the arrow
        overlay.handleDrawingData(new DrawData(2, new DrawingMessage(new DrawingMessage.PaintInfo(1, 0xFF00FF00, 4), Collections.emptyList())));
        overlay.handleDrawingData(new DrawData(5, new DrawingMessage(null, Arrays.asList(new PointData(10f, 20f), new PointData(1500f, -30f)))));

        assertEquals(1, overlay.getRemoteStrokes().size());
        ArrowShape arrow = (ArrowShape) overlay.getRemoteStrokes().get(0);
        assertEquals(0xFF00FF00, arrow.getColor());
        assertEquals(10f, arrow.getStartPoint().x, 0f);
        assertEquals(1000f, arrow.getEndPoint().x, 0f);
        assertEquals(0f, arrow.getEndPoint().y, 0f);

        overlay.handleDrawingData(new DrawData(1, new DrawingMessage(null, Collections.emptyList())));
        assertTrue(overlay.getRemoteStrokes().isEmpty());
        assertFalse(state.getDrawingActive());
    }
}
