package app.ixletia

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.util2.AppUtils
import app.util2.SignatureUtil
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.sonyperm.control.SonyPerm
import control.ControlManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class EngineScanner(private val context: Context, private val nativeLibPath: NativeLibLoader) {
    private val packageManager: PackageManager = context.packageManager

    /**
     * Each subscription rescans. It emits Sony first, then matching packages with the highest
     * versionCode first, then the default engine.
     */
    fun scanEngines(): Observable<EngineInfo> = Observable.create(::emitEngines)
    private fun emitEngines(emitter: ObservableEmitter<EngineInfo>) {
        if (isSonyPermAvailable(context)) {
            val sonyEngine = SonyEngine(context, nativeLibPath)
            emitter.onNext(sonyEngine)
        }

        val appList = AppUtils.getInstalledApplicationInfo(packageManager, 0)
        val stringObservable = Observable.fromIterable(appList)
            .map<String>(ApplicationInfo::packageName)

        // sorted buffers every match before it emits. The stream runs synchronously here, so all
        // package engines arrive before the default engine.
        val engines = filterEngines(stringObservable)

        // 破棄された時点で以降のエンジンは流さない
        engines.sorted { item1: EngineInfo, item2: EngineInfo -> item2.getVersionCode() - item1.getVersionCode() }
             .takeUntil { _: EngineInfo -> emitter.isDisposed }
             .subscribe(emitter::onNext)

        // The default engine comes last, and only when control is ready or FORCE_VD is set.
        if (ControlManager.isReady() || context.resources.getBoolean(R.bool.FORCE_VD)) {
            val rspermEngine = DefaultEngine(context, nativeLibPath)
            emitter.onNext(rspermEngine)
        }

        // Completion is skipped once the subscriber has disposed.
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    private fun isRspermPackage(packageName: String): Boolean = isSupportedPackage(context, packageName)

    fun filterEngines(names: Observable<String>): Observable<EngineInfo> {
        return names
            .filter { name: String -> isRspermPackage(name) }
            .flatMap(::singleForPackage)
            .filter(::isSdkVersionSupported)
            .filter { pkgInfo: PackageInfo -> isPackageAllowed(pkgInfo) }
            .map { pkgInfo: PackageInfo -> toEngineInfo(pkgInfo) }
    }

    private fun singleForPackage(packageName: String): Observable<PackageInfo> {
        val packageInfo = packageInfo(packageName)
        // Packages that are not installed drop out instead of failing the stream.
        return packageInfo?.let { Observable.just(packageInfo) } ?: Observable.empty()
    }

    /**
     * Below API 24 any versionCode passes; from API 24 on it must be at least 323.
     */
    private fun isSdkVersionSupported(packageInfo: PackageInfo): Boolean =
        Build.VERSION.SDK_INT < 24 || packageInfo.versionCode >= 323

    private fun isPackageAllowed(packageInfo: PackageInfo): Boolean =
        SignatureUtil.matchesPackageSignature(context, packageInfo)

    private fun toEngineInfo(packageInfo: PackageInfo): EngineInfo = XiaomiEngine(packageInfo, nativeLibPath)

    @SuppressLint("PackageManagerGetSignatures") /// flag = 64 only
    fun packageInfo(packageName: String): PackageInfo? {
        try {
            // Signatures are needed by the signature match in isPackageAllowed.
            return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
    }

    fun isSupportedPackage(context: Context, packageName: String): Boolean {
        // com.raltetix.rspermだけでなく com.raltetix.rsperm.aa.second/nttも含まれる
        if (!packageName.startsWith(RSPERM_PACKAGE)) {
            return false
        }

        // "ntt" anywhere in the name excludes it, even when the prefix matched.
        if (packageName.contains("ntt")) {
            return false
        }

        // セカンドパッケージは利用可能な場合のみ対象とする
        if (packageName == "com.raltetix.rsperm.aa.second") {
            return AppUtils.isSecondPackageAvailable(context)
        }

        return true
    }

    fun isSonyPermAvailable(context: Context): Boolean =
        SignatureUtil.hasSonySignKey(context) && SonyPerm.isAvailable(context)

    companion object {
        const val RSPERM_PACKAGE = "com.raltetix.rsperm"
    }
}
