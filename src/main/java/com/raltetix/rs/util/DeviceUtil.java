package com.raltetix.rs.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Device capabilities the legacy screens ask about. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The screen lock covers the screen with an overlay, so it needs the draw-over-apps permission. */
    public static boolean isLockUnsupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }
}
