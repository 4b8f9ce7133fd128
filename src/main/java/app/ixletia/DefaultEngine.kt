package app.ixletia

import android.content.Context

/**
 * Int.MAX_VALUE always passes isSdkVersion, so getLibPath uses sdkPath.
 */
class DefaultEngine(context: Context, nativePath: NativeLibLoader) :
    EngineInfo(context.packageName, "com.raltetix.rsperm.i", Int.MAX_VALUE, nativePath) {
    override val isSdkSupported: Boolean = isSdkVersion(Int.MAX_VALUE)
}
