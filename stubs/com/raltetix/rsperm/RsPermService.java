// Stand-in for the RSPerm engine APK's service interface (privileged capture to a surface).
package com.raltetix.rsperm;

import android.graphics.Bitmap;
import android.view.Surface;

public interface RsPermService {
    void startCaptureToSurface(String name, int width, int height, int density, Surface surface, int flags);

    void drawBitmap(Bitmap bitmap, int scalePercent, int rotation);
}
