/*
 * Works out three native library locations when constructed: the psrn library, the psrnsony
 * library and the SDK library. Each is probed first in the app's native library directory and then
 * in a system library directory, which is picked from SDK level, app signature and device flags.
 * initPaths computes both directories once and shares them across the three lookups, and the
 * getters only return what it stored. The SDK entry may end up as a bare library name instead of a
 * file path. If none of the three is found, the process exits.
 */
package app.ixletia;

import app.log.Logger2;

import app.util2.AppUtils;
import app.util2.RootUtil;
import app.util2.SignatureUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.List;

public class NativeLibLoader {
    public static final String SDK_LIB_NAME = "psrn_sdk";
    public static final String SDK_LIB_NAME_32 = "psrn_sdk_32";
    public static final String PREFIX_PSRN = "psrn";
    public static final String PREFIX_PSRNSONY = "psrnsony";
    public static final String NEON_SUFFIX = "_neon";
    /**
     * If the installed permission plugin's version code is below this on a 64-bit device, the
     * 32-bit SDK name is chosen instead, unless 64-bit use is forced.
     */
    public static final long MIN_VERSION_CODE = 351;
    /**
     * Null when the file exists in neither the app directory nor the system directory; the same
     * holds for sonyLibPath.
     */
    public String libPath;
    public String sonyLibPath;
    /**
     * Either a full .so path or just a library name such as psrn_sdk_neon, as returned by
     * resolveSdkPath.
     */
    public String sdkPath;

    public NativeLibLoader(Context context) {
        initPaths(context);

        Logger2.d("cp   : " + libPath);
        Logger2.d("sap  : " + sonyLibPath);
        Logger2.d("sdkp : " + sdkPath);

        // Finding any one of the three libraries is enough to continue; only when all three
        // lookups fail does the process exit.
        if (libPath == null && sonyLibPath == null && sdkPath == null) {
            AppUtils.reportError("System Library load error");
            Logger2.e(".so file can not be found in the device.");
            System.exit(0);
        }
    }

    public String getLibPath() {
        return libPath;
    }

    public String getSdkPath() {
        return sdkPath;
    }

    public String getSonyLibPath() {
        return sonyLibPath;
    }

    public void initPaths(Context context) {
        boolean isNeon = AppUtils.isNeon();
        String libDir = getSystemLibDir(context);
        String libDirPath = getNativeLibDir(context);

        Logger2.i("Device     : " + Build.MODEL + " [SDK: " + Build.VERSION.SDK_INT
                + ", isNeon? " + isNeon
                + ", is64Bit? " + AppUtils.is64Bit() + "]");
        Logger2.i("LibDirPath : " + libDirPath);

        // PSRN 라이브러리 검색
        this.libPath = findPsrnLib(libDir, libDirPath, isNeon);

        // Sony 소니 라이브러리 검색
        this.sonyLibPath = findSonyLib(libDir, libDirPath);

        // SDK 라이브러리 검색
        this.sdkPath = resolveSdkPath(context, libDir, libDirPath, isNeon);

        Logger2.i("sdkPath : " + sdkPath);
    }

    /**
     * SDK 버전과 앱 서명에 따라 시스템 라이브러리 디렉토리를 결정한다.
     */
    public final String getSystemLibDir(Context context) {
        String systemLibDir;
        String SystemNativeLibDir = context.getApplicationInfo().nativeLibraryDir;
        Logger2.i("SystemNativeLibDir : " + SystemNativeLibDir);
        int sdkVer = Build.VERSION.SDK_INT;
        Logger2.i("SDK_INT : " + sdkVer);
        boolean hasSystemHashCode = SignatureUtil.matchesPackageNamed(context,
                context.getPackageName());
        Logger2.i("hasSystemHashCode : " + hasSystemHashCode);

        // 폰별로 라이브러리 디렉토리가 다르다.
        if (Build.VERSION.SDK_INT >= 28) { // Android P
            if (AppUtils.usesLegacySystemLibDir()) {
                systemLibDir = "/system/lib/";
            } else {
                if (hasSystemHashCode) {
                    systemLibDir = "/system/product/lib64/";
                } else {
                    systemLibDir = "/system/product/lib/";
                }
            }
        } else if (sdkVer >= Build.VERSION_CODES.O && (SystemNativeLibDir.contains("arm64") || SystemNativeLibDir.contains("lib64"))) {
            systemLibDir = "/system/lib64/";
        } else {
            systemLibDir = "/system/lib/";
        }
        return systemLibDir;
    }

    /**
     * Both branches end in a separator, because buildLibPath appends the "lib" file prefix
     * directly to the directory string.
     */
    public final String getNativeLibDir(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getApplicationInfo().nativeLibraryDir + File.separator;
        }
        return "/data/data/" + context.getPackageName() + "/lib/";
    }

    public final String findPsrnLib(String libDir, String libDirPath, boolean isNeon) {
        String result;
        // On this model the system directory is replaced by /system/lib/arm/, and the neon suffix
        // is never used, even on NEON devices.
        if (isIrisTabII()) {
            Logger2.v("IRIS tab II Model");
            result = findLib(PREFIX_PSRN, "/system/lib/arm/", libDirPath, false);
        } else {
            result = findLib(PREFIX_PSRN, libDir, libDirPath, isNeon);
        }
        return result;
    }

    /**
     * The Sony library is always searched without the neon suffix.
     */
    public final String findSonyLib(String libDir, String libDirPath) {
        return findLib(PREFIX_PSRNSONY, libDir, libDirPath, false);
    }

    /**
     * The app's own directory wins over the system directory, and null means neither file exists.
     * With neon set and prefix psrn, directory D/ is probed as D/libpsrn_neon.so.
     */
    public final String findLib(String prefix, String libDir, String libDirPath, boolean isNeon) {
        String result = null;
        String psrnLibPath = buildNeonLibPath(libDirPath, prefix, isNeon);
        if (RootUtil.fileExists(psrnLibPath)) {
            result = psrnLibPath;
        } else {
            String svcLibPath = buildNeonLibPath(libDir, prefix, isNeon);
            if (RootUtil.fileExists(svcLibPath)) {
                result = svcLibPath;
            }
        }
        return result;
    }

    public final String buildNeonLibPath(String dir, String prefix, boolean isNeon) {
        String neonSuffix = null;
        if (isNeon) {
            neonSuffix = NEON_SUFFIX;
        }
        return buildLibPath(dir, prefix, neonSuffix);
    }

    /**
     * Produces dir + "lib" + prefix + suffix + ".so": prefix psrn with no suffix gives
     * D/libpsrn.so.
     */
    public final String buildLibPath(String dir, String prefix, String neonSuffix) {
        String neon = "";
        if (neonSuffix != null) {
            neon = neonSuffix;
        }
        return dir + "lib" + prefix + neon + ".so";
    }

    public final String resolveSdkPath(Context context, String libDir, String libDirPath, boolean isNeon) {

        // 64비트 기기에서 조건에 맞으면 32비트 SDK 라이브러리를 로딩합니다.
        String sdkLibName = SDK_LIB_NAME;
        // The 32-bit name is used only when all four conditions hold: the device is 64-bit, a
        // signature-matching plugin package is installed, its version code is below 351, and
        // 64-bit use is not forced.
        if (AppUtils.is64Bit() && hasPermissionPluginPackage(context)) {
            if (getPermissionPluginVersionCode(context) < MIN_VERSION_CODE && !AppUtils.isForce64Bit()) {
                sdkLibName = SDK_LIB_NAME_32;
            }
        }

        String apkLibPath = buildNeonLibPath(libDirPath, sdkLibName, isNeon);
        Logger2.d("apkLibPath : " + apkLibPath);
        // A file found in the app directory is used unless its path lies under /system/app/; in
        // that case the system directory is tried next.
        if (RootUtil.fileExists(apkLibPath) && !apkLibPath.startsWith("/system/app/")) {
            return apkLibPath;
        }
        String sysLibPath = buildNeonLibPath(libDir, sdkLibName, isNeon);
        Logger2.d("sysLibPath : " + sysLibPath);
        if (RootUtil.fileExists(sysLibPath)) {
            // When the system file exists but requiresRelativeLoad is true, the path is dropped in
            // favour of the bare name below.
            if (!AppUtils.requiresRelativeLoad(context, context.getPackageName())) {
                return sysLibPath;
            }
            Logger2.w("So does not detected.");
            Logger2.w("Loading mode is converted into a relative path.");
            if (isNeon) {
                sdkLibName = sdkLibName + NEON_SUFFIX;
            }
        } else {
            Logger2.w(sysLibPath + " no file");
            if (isNeon) {
                sdkLibName = sdkLibName + NEON_SUFFIX;
            }
        }
        // Returned without a directory, the "lib" prefix or ".so". For example, a NEON device that
        // found no file gets psrn_sdk_neon.
        return sdkLibName;
    }

    public final boolean isIrisTabII() {
        boolean result = false;
        // Matching is case-insensitive through lower-casing and accepts exactly "iris tab ii" or
        // "iris_tab_ii"; the startsWith test only cuts short the other models.
        String model = Build.MODEL.toLowerCase();
        if (model.startsWith("iris")) {
            if (model.equals("iris tab ii")) {
                result = true;
            } else {
                result = model.equals("iris_tab_ii");
            }
        }
        return result;
    }

    /**
     * 권한 패키지가 설치되어 있는지 여부를 판단합니다.
     */
    public final boolean hasPermissionPluginPackage(Context context) {
        PackageManager pkManager = context.getPackageManager();
        // The flags argument 0 requests no extra application metadata. The loop returns on the
        // first package that passes the prefix, ntt-exclusion and signature checks.
        List<ApplicationInfo> installedApplications = AppUtils.getInstalledApplications(pkManager, 0);
        String packagePrefix = "com.raltetix.rsperm";
        for (ApplicationInfo installedApplication : installedApplications) {
            // 접두사로 시작하는 패키지 중 제외 대상이 아니고 서명이 일치하는 앱을 찾습니다.
            if (installedApplication.packageName.startsWith(packagePrefix)
                    && !installedApplication.packageName.contains("ntt")
                    && SignatureUtil.matchesPackageNamed(context, installedApplication.packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 서명이 일치하는 첫 번째 권한 패키지의 버전코드를 리턴 합니다. 없으면 0을 리턴 합니다.
     */
    public final long getPermissionPluginVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        List<ApplicationInfo> infoList = AppUtils.getInstalledApplications(manager, 0);
        String packagePrefix = "com.raltetix.rsperm";

        // Unlike hasPermissionPluginPackage, this loop does not skip package names containing ntt.
        // It takes the first match that has a matching signature.
        for (ApplicationInfo info : infoList) {
            if (info.packageName.startsWith(packagePrefix)) {
                if (SignatureUtil.matchesPackageNamed(context, info.packageName)) {
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.packageName, 0);
                        // From API 28, getLongVersionCode is used, which also covers the major
                        // version; older releases read the int versionCode field.
                        if (android.os.Build.VERSION.SDK_INT >= 28) {
                            return packageInfo.getLongVersionCode();
                        } else {
                            return packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // The lookup failure is only printed, and the loop moves on to the next
                        // installed package.
                        e.printStackTrace();
                    }
                }
            }
        }

        return 0;
    }
}
