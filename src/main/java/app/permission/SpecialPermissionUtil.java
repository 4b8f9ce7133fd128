package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.raltetix.rs.util.Logger;

import app.log.Logger2;
import app.util2.DrawOverlaysPermission;

import java.util.ArrayList;

/**
 *  MARSHMALLOW 이전 버전까지는 요청한 시스템 권한을 얻을 수 있었다.
 *  그러나, MARSHMALLOW 부터는 권한이 부여되지 않은 상태로 획득할 수 없는 기능에
 *  대해 반드시 권한 부여가 필요하게 되었다. 또한 이 권한들을 요청하는 방법 자체가
 *  기존의 시스템 권한의 요청 방식과 다르다.
 *
 *  Runtime 권한으로 관리하는 DangerousPermission과 별개로 관리되어야 오동작을 방지할 수 있다.
 *
 */
public class SpecialPermissionUtil {

    public static final String TAG = "SpecialPermissionUtil";

    /**
     * Special Permission에 대한 부여 상태를 확인한다.
     *
     * @param context 현재 컨텍스트
     * @param permission 확인하고자 하는 권한
     * @return 확인한 권한 상태값 ( 1. true - 승인, 2. false - 미승인 )
     */
    public static boolean isGranted(Context context, SpecialPermission permission) {
        // Below M every special permission counts as granted, so the list checks find nothing
        // denied.
        if (PermissionSettingsUtil.isPreMarshmallow()) {
            return true;
        }
        switch (permission) {
            case DRAW_OVERLAYS:
                // Checked with the application context; hasDenied and collectDenied recheck a
                // refusal with the caller's context.
                return new DrawOverlaysPermission(context.getApplicationContext()).canDrawOverlays();
            case WRITE_SETTINGS:
                return canWriteSettings(context);
            case MANAGE_STORAGE:
                return isManageStorageGranted(context);
            // Unreachable for the current constants; an unmatched one would count as granted.
            default:

                Logger.d(TAG, "Unknown Special Permission :: permission = " + permission.name());
                return true;
        }
    }

    /**
     * 전체 파일 접근 권한이 부여되어 있는지 확인한다.
     * Android 11 이상에서 MANAGE_EXTERNAL_STORAGE 확인 대상일 때만 실제 상태를 확인한다.
     *
     * @param context 권한을 확인하고자 하는 대상의 컨텍스트
     * @return true 권한이 부여 됨, false 권한 부여되지 않음
     */
    public static boolean isManageStorageGranted(Context context) {
        // Returns true below R and whenever isDeclared is false;
        // Environment.isExternalStorageManager() decides only on R and above with the permission
        // declared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 확인 대상이 아니라면 부여된 것으로 본다.
            if (PermissionUtils.Companion.hasPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                return Environment.isExternalStorageManager();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 전달된 목록 중 부여되지 않은 특수 권한이 있는지 확인한다.
     * 다른 앱 위에 그리기 권한은 전달된 컨텍스트로 한번 더 확인한다.
     *
     * @param context 확인할 컨텍스트
     * @param list 확인할 권한 목록
     * @return 부여되지 않은 권한이 있다면 true
     */
    public static boolean hasDenied(Context context, SpecialPermission[] list) {
        // Stops at the first permission still denied after the overlay recheck; an empty list
        // gives false.
        if (PermissionSettingsUtil.isPreMarshmallow()) {
            return false;
        }
        for (SpecialPermission permission : list) {
            if (!isGranted(context, permission)) {
                Logger.w(TAG, "Denied Special Permission: " + permission);
                if (permission == SpecialPermission.DRAW_OVERLAYS) {
                    if (new DrawOverlaysPermission(context).canDrawOverlays()) {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks as hasDenied, but collects every denied entry in input order. There is no SDK
     * guard here, yet below M isGranted is always true, so the list comes back empty.
     */
    public static ArrayList<SpecialPermission> collectDenied(Context context, SpecialPermission[] list) {
        ArrayList<SpecialPermission> acquire = new ArrayList<>();
        for (SpecialPermission permission : list) {
            if (!isGranted(context, permission)) {
                Logger.i(TAG, "Denied Special Permission: " + permission);
                // An overlay refusal seen through the application context is dropped if the
                // caller's context can draw overlays.
                if (permission == SpecialPermission.DRAW_OVERLAYS) {
                    if (new DrawOverlaysPermission(context).canDrawOverlays()) {
                        continue;
                    }
                }
                acquire.add(permission);
            } else {
                Logger.i(TAG, "Granted Special Permission: " + permission);
            }
        }
        return acquire;
    }

    /**
     * 화면 설정 권한을 갖고 있는지 확인한다.
     *
     * @param context 컨텍스트
     * @return true 권한 있음, false 권한 없음
     */
    public static boolean canWriteSettings(Context context) {
       if (PermissionSettingsUtil.isPreMarshmallow()) {
           return true;
       }
       return Settings.System.canWrite(context);
    }

    /**
     * 스토리지에 접근할 수 있는지 확인한다.
     */
    public static boolean isStorageAccessible(Context context) {
        // On R and above, all-files access or READ_EXTERNAL_STORAGE suffices; on M to Q only
        // READ_EXTERNAL_STORAGE counts; below M it is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // android 11
            if (Environment.isExternalStorageManager()) {
                // 스토리지 접근 권한을 가지고 있는지 확인
                return true;
            } else {
                // 읽기 접근 가능한지 확인
                return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Special Permission을 요청할 수 있도록 권한 요청 화면 등을 출력한다.
     *
     * @param activity 요청하려는 activity 컨텍스트
     * @param permission 요청하고자 하는 Special Permission
     */
    public static void requestSpecialPermission(Activity activity, SpecialPermission permission) {
        if (PermissionSettingsUtil.isPreMarshmallow()) {
            return;
        }
        // Results arrive in onActivityResult under 1001, 1002 and 1003. Only 1003 is launched
        // without FLAG_ACTIVITY_NEW_TASK, because PermissionSettingsUtil.launchForResult tests for
        // that exact value.
        switch (permission) {
            case DRAW_OVERLAYS:
                requestDrawOverlays(activity, 1001);
                break;
            case WRITE_SETTINGS:
                requestWriteSettings(activity, 1002);
                break;
            case MANAGE_STORAGE:
                requestManageStorage(activity, 1003);
                break;
            default:
                Logger.d(TAG, "Unknown Special Permission :: permission = " + permission.name());
                break;
        }
    }

    /**
     * 다른 앱 위에 그리기 권한이 있는지 확인하고 없는 경우 해당 권한 요청 화면 띄운다.
     *
     * @param activity 권한 요청을 처리하고자 하는 Activity
     * @param requestCode 요청 코드값
     */
    public static void requestDrawOverlays(Activity activity, int requestCode) {
        DrawOverlaysPermission permission = new DrawOverlaysPermission(activity.getApplicationContext());
        // The settings screen opens only when hasOverlayAccess() is false. A missing screen is
        // logged and swallowed, so no result arrives.
        if (!permission.hasOverlayAccess()) {
            try {
                PermissionSettingsUtil.launchForResult(activity, permission.getOverlaySettingsIntent(), requestCode);
            } catch (ActivityNotFoundException consumed) {
                Logger2.error("settings not found!!");
            }
        }
    }

    /**
     * 전체 파일 접근 권한 설정 화면으로 이동한다.
     * 설정 화면을 찾을 수 없다면 앱 상세 설정 화면을 연다.
     *
     * @param activity 반드시 결과에 대한 처리를 할 수 있는 화면이어야 한다.
     * @param requestCode Activity Result에서 처리할 작업코드
     */
    public static void requestManageStorage(Activity activity, int requestCode) {
        if (PermissionSettingsUtil.isPreMarshmallow()) {
            return;
        }
        try {
            // 전체 저장소 접근이 필요한 경우
            PermissionSettingsUtil.openSettingsForResult(
                    activity,
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    requestCode
            );
        } catch (ActivityNotFoundException nf) {
            // The fallback uses startActivity, so requestCode is never answered on this path.
            Logger2.warnTrace(nf);
            // activity not found
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    /**
     * 단말 설정 변경 권한 설정 창으로 이동한다.
     *  @param activity 권한을 요청하고자 하는 화면
     * @param requestCode 결과에 대해 처리할 코드
     */
    public static void requestWriteSettings(Activity activity, int requestCode) {
        if (PermissionSettingsUtil.isPreMarshmallow()) {
            return;
        }
        try {
            PermissionSettingsUtil.openSettingsForResult(
                    activity,
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    requestCode
            );
        } catch (ActivityNotFoundException consumed) {
            // No fallback here: a missing screen is only logged and no result arrives.
            Logger2.warnTrace(consumed);
        }
    }

}
