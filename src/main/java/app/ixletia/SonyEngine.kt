package app.ixletia

import android.content.Context

class SonyEngine(context: Context, nativePath: NativeLibLoader) :
    EngineInfo(context.packageName, "com.raltetix.sonyperm.SonyRCService", Int.MAX_VALUE, nativePath) {
    /**
     * Starts false, so getLibPath takes libPath unless this is reassigned.
     */
    override var isSdkSupported: Boolean = false
}
