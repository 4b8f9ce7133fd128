/*
 * Wraps an installed app's ApplicationInfo for list display. It supplies the label, a 30x30 icon
 * bitmap, a version string, a package: URI, and whether the app is a system app or can be
 * uninstalled. Calls that need a PackageManager take it as an argument instead of storing it, so
 * the only state held is info. Two items are equal when their package names match.
 */
package app.process;

import app.log.Logger2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

public final class AppItem {
    public static final int ICON_WIDTH = 30;
    public static final int ICON_HEIGHT = 30;
    public final ApplicationInfo info;

    public AppItem(ApplicationInfo info) {
        this.info = info;
    }

    /**
     * loadLabel's result is used when non-null; otherwise the package name stands in as the label.
     */
    public static String getLabel(final PackageManager pm, final ApplicationInfo info) {
        final CharSequence label = info.loadLabel(pm);

        if (label != null)
            return label.toString();

        return info.packageName;
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Running out of memory while loading or scaling is logged and gives null, so callers must
     * handle a missing icon.
     */
    public Bitmap loadIcon(PackageManager packageManager) {
        try {
            Drawable appIcon = info.loadIcon(packageManager);
            return scaleBitmap(appIcon, ICON_WIDTH, ICON_HEIGHT);
        } catch (OutOfMemoryError e) {
            Logger2.error("OOM when loading : " + e.getMessage());
        }
        return null;
    }

    public ApplicationInfo getInfo() {
        return info;
    }

    public String getAppName(PackageManager packageManager) {
        return getLabel(packageManager, info);
    }

    public String getPackageName() {
        return info.packageName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AppItem && this.info.packageName.equals(((AppItem) obj).info.packageName);
    }

    /**
     * Drawable 을 지정한 크기의 Bitmap 으로 변환한다
     */
    public final Bitmap scaleBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();

            // createScaledBitmap can hand back the source bitmap when the size already matches.
            // The immutable copy guarantees the caller gets a bitmap separate from the one the
            // drawable holds.
            if (b.getWidth() == width && b.getHeight() == height) {
                return b.copy(b.getConfig(), false);
            }

            // With filtering off, scaling takes the nearest pixel, so a 192x192 icon is shrunk to
            // 30x30 without smoothing.
            return Bitmap.createScaledBitmap(b, width, height, false);
        }

        // Drawables that are not bitmap-backed, such as vector or adaptive icons, are drawn onto a
        // new ARGB_8888 bitmap with bounds stretched over the full target size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public Uri getUri() {
        return Uri.parse("package:" + info.packageName);
    }

    public String getVersion(PackageManager packageManager) {
        try {
            PackageInfo pi = packageManager.getPackageInfo(info.packageName, 0);

            // A blank or null versionName falls back to versionCode as text, so an app with code
            // 12 and no name shows "12". null is returned when the package is gone.
            return TextUtils.isEmpty(pi.versionName) ? String.valueOf(pi.versionCode) : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("Cannot find a PackageInfo :: pkgName = " + info.packageName + ", msg = " + e.getMessage());
        }

        return null;
    }

    public boolean isUninstallable() {
        // Non-system apps can be removed, and so can system apps that carry an installed update,
        // since that update can be uninstalled.
        return !isSystemApp(info) || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public boolean isSystemPackage() {
        return isSystemApp(info);
    }
}
