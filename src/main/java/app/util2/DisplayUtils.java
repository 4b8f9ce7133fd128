/*
 * Reads the size, density and rotation of the default display, fetched once through the
 * WindowManager and cached in a static field, so later calls ignore the Context they are given.
 * Size helpers fill a Point, either as reported or with its axes swapped for 90 and 270 degree
 * rotations, and rotation is returned either as a Surface constant or in degrees.
 */
package app.util2;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Shared by all callers; getDisplay sets it on first use and this class never clears it.
     */
    public static Display display;

    public static Display getDisplay(Context c) {
        if (display == null) {
            display = ((WindowManager) c
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
        }
        return display;
    }

    public static int getDensityDpi(Context c) {
        final DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the fresh DisplayMetrics, and only its densityDpi is returned.
        getDisplay(c).getMetrics(dm);
        return dm.densityDpi;
    }

    public static Point getRealSize(Context context) {
        return getRealSizeRotated(getDisplay(context), new Point());
    }

    /**
     * Gets the real size, with width and height swapped when the display is rotated by 90 or 270 degrees.
     */
    public static Point getRealSizeRotated(final Display display, final Point out) {
        int rotation;
        // Size and rotation are read inside one block synchronized on the display object, so
        // callers that lock the same object see them as a pair.
        synchronized (display) {
            display.getRealSize(out);
            rotation = display.getRotation();
        }

        // A 1080x2400 size with ROTATION_90 or ROTATION_270 comes back as 2400x1080, while 0 and
        // 180 leave it as read.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                out.set(out.y, out.x);
                break;
        }
        return out;
    }

    public static Point getRealSizeUnrotated(Context context) {
        return getRealSizeOf(getDisplay(context), new Point());
    }

    /**
     * Fills and returns the caller's Point with no rotation swap.
     */
    public static Point getRealSizeOf(Display display, Point out) {
        display.getRealSize(out);
        return out;
    }

    public static int getRotation(Context c) {
        return getDisplay(c).getRotation();
    }

    public static int getRotationDegrees(Context c) {
        return rotationToDegrees(getRotation(c));
    }

    /**
     * Any value other than the four Surface constants gives -1.
     */
    public static int rotationToDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return -1;
    }
}
