package pathpoints;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.PointF;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathSamplerTest {

    @Test
    public void aLineIsSampledAtEvenStepsIncludingBothEnds() {
        Path path = new Path();
        path.moveTo(0f, 0f);
        path.lineTo(100f, 0f);

        List<PointF> points = PathSamplerKt.samplePoints(path, 4);

        assertEquals(5, points.size());
        assertEquals(0f, points.get(0).x, 0.01f);
        assertEquals(25f, points.get(1).x, 0.01f);
        assertEquals(100f, points.get(4).x, 0.01f);
    }
}
