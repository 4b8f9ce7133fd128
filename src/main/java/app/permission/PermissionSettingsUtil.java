/*
 * Opens this app's settings screens, addressed by a package: URI, and does nothing below API 23.
 */
package app.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class PermissionSettingsUtil {

    public static boolean isPreMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void openSettings(Context context, String action) {
        if (isPreMarshmallow()) {
            return;
        }
        context.startActivity(
                new Intent(action, Uri.parse("package:" + context.getPackageName()))
        );
    }

    /**
     * Any ActivityNotFoundException from startActivityForResult is passed to the caller, and
     * SpecialPermissionUtil catches it.
     */
    public static void openSettingsForResult(Activity activity, String action, int requestCode) throws ActivityNotFoundException {
        if (isPreMarshmallow()) {
            return;
        }
        launchForResult(
                activity,
                new Intent(action, Uri.parse("package:" + activity.getPackageName())),
                requestCode
        );
    }

    public static void launchForResult(Activity activity, Intent intent, int requestCode) throws ActivityNotFoundException {
        // 전체 파일 접근 권한 요청(1003)이 아니면 새 태스크로 실행한다.
        if (requestCode != 1003) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
