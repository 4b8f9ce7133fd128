package download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Helpers around downloaded APK files: where they are kept, copying, and opening one for install. */
public final class ApkInstaller {

    private ApkInstaller() {
    }

    /** The folder downloaded APKs are written to. */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean areNonNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }

    /** True when the package is installed and has a launcher activity. */
    public static boolean isAppLaunchable(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Opens the system installer on {@code <storage>/<appName>.apk}, shared through the
     * FileProvider of the given authority. False when the file is not there.
     */
    public static boolean installApkWithAuthority(Context context, String appName, String authority) {
        File apk = new File(getStoragePath(context), appName + ".apk");
        if (!apk.exists()) {
            return false;
        }
        Uri uri = FileProvider.getUriForFile(context, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
