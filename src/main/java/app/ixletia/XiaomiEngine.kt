package app.ixletia

import android.content.pm.PackageInfo

/**
 * Any package name containing "xiaomi" gets the xiaomi combination path; all others get the
 * default one.
 */
class XiaomiEngine(packageInfo: PackageInfo, nativePath: NativeLibLoader) : EngineInfo(
    packageInfo.packageName,
    if (packageInfo.packageName.contains("xiaomi")) "com.raltetix.rsperm.xiaomi" else "com.raltetix.rsperm.i",
    packageInfo.versionCode,
    nativePath,
) {
    override val isSdkSupported: Boolean = isSdkVersion(packageInfo.versionCode)
}
