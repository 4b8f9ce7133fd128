/*
 * Chooses a per-index flag from device class and aspect. On other device classes, landscape (x >
 * y) gives 1 for even indices and portrait gives 1 for odd ones.
 */
package vdo

import android.os.Build
import app.util2.AppUtils

object EncoderQuirks {
    fun computeFlag(x: Int, y: Int, idx: Int): Int {
        // This model on a legacy device always gets 0, whatever the class or aspect.
        if (Build.MODEL == "SM-P600" && AppUtils.isLegacyDevice()) {
            return 0
        }
        return if (!AppUtils.isTabletDevice() && !AppUtils.isPhoneDevice()) {
            if (x > y) {
                if (idx % 2 == 0) 1 else 0
            } else {
                if (idx % 2 == 0) 0 else 1
            }
        } else {
            0
        }
    }
}
