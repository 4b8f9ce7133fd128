package app.ixletia

import app.log.Logger2

abstract class EngineInfo(
    private val packageName: String,
    private val combinationPath: String,
    private val versionCode: Int,
    private val nativeLibPath: NativeLibLoader,
) {
    /**
     * Uses sdkPath when isSdkSupported, else libPath; a null choice throws instead of returning a
     * path.
     */
    fun getLibPath(): String {
        val libPath: String =
            if (this.isSdkSupported) {
                nativeLibPath.sdkPath ?: throw RuntimeException("sdkPath is null")
            } else {
                nativeLibPath.libPath ?: throw RuntimeException("combinationPath is null")
            }

        Logger2.debug("getLibPath: $libPath")
        return libPath
    }

    abstract val isSdkSupported: Boolean

    fun getNativeLibPath(): NativeLibLoader = this.nativeLibPath

    val packageName2: String
        get() = this.packageName

    val combinationPath2: String
        get() = this.combinationPath

    fun getVersionCode(): Int = this.versionCode

    /**
     * A versionCode of 323 or higher counts as SDK-capable, so 322 does not.
     */
    companion object {
        /**
         * SDK対応
         */
        fun isSdkVersion(versionCode: Int): Boolean = versionCode >= 323
    }
}
