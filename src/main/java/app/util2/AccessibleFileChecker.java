package app.util2;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Which paths the viewer may read or write: inside shared storage, but not in other apps' private
 * folders (Android/data, Android/obb).
 */
public class AccessibleFileChecker {
    public static final AccessibleFileChecker Instance = new AccessibleFileChecker();

    public boolean isAccessiblePath(String path) {
        try {
            String root = Environment.getExternalStorageDirectory().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return (target.equals(root) || target.startsWith(root + File.separator))
                    && !target.startsWith(root + "/Android/data") && !target.startsWith(root + "/Android/obb");
        } catch (IOException e) {
            return false;
        }
    }
}
