// Stand-in for the RSPerm engine APK's client class: whether capture can go through MediaProjection.
package com.raltetix.rsperm;

import android.os.Build;

public final class Engine {
    private Engine() {
    }

    public static boolean isProjectionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
