package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.raltetix.rs.util.Logger;

import java.util.ArrayList;
import java.util.List;

@TargetApi(value = Build.VERSION_CODES.M)
public class DangerousPermissionUtil {

    public static final String TAG = "DangerousPermissionUtil";

    /**
     * 전달 받은 DangerousPermission에 대해 권한이 부여되지 않은 상태를
     * 찾으려면 사용한다. 전달된 DangerousPermission 중 하나라도 권한이 부여되지
     * 않은 상태를 가지고 있다면 권한을 얻을 수 없는 것으로 판단하면 되고, 모든
     * 권한이 부여되어 있다면 해당 권한이 부여된 것으로 판단할 수 있다.
     *
     * @param context 체크할 context
     * @param list  확인할 권한 목록
     * @return 권한이 부여되지 않은 권한 목록
     */
    public static ArrayList<DangerousPermission> getDeniedPermissions(Context context, DangerousPermission[] list) {
        // The result keeps the input order; an empty array gives an empty list.
        ArrayList<DangerousPermission> deniedList = new ArrayList<>();
        for (DangerousPermission permission : list) {
            if (!isGranted(context, permission)) {
                Logger.i(TAG, "Denied Permission: " + permission);
                deniedList.add(permission);
            } else {
                Logger.i(TAG, "Granted Permission: " + permission);
            }
        }
        return deniedList;
    }

    /**
     * 권한 요청에 대한 응답을 확인하고 결과를 반환한다.
     *
     * @param activity 요청 활동
     * @param permissions 요청한 권한 이름 리스트
     * @param grantResults 권한별 응답 결과
     * @return 모든 권한이 정상적으로 부여되었는지에 대한 여부
     */
    public static boolean handleRequestResult(Activity activity, String[] permissions, int[] grantResults) {
        // Mismatched or empty arrays return false before anything is stored, so block states stay
        // as they were.
        if (permissions.length != grantResults.length || permissions.length <= 0) {
            Logger.w(TAG, "Illegal Argument :: permissions_size = " + permissions.length + ", grantResults_size = " + grantResults.length);
            return false;
        }
        boolean foundDenied = false;
        // 승인되지 않은 권한 리스트
        ArrayList<String> blockedPermissions = new ArrayList<>();
        ArrayList<String> validatePermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; ++i) {
            // permissions[i] and grantResults[i] describe the same permission; only the index ties
            // them.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG, "Permission has been granted : " + permissions[i]);
                // 권한이 있다.
                validatePermissions.add(permissions[i]);
            } else {
                // 거절되었다, 사용자가 영구 차단 했는가?
                boolean shouldShowRational = shouldShowRationale(activity, permissions[i]);
                // Denied with no rationale to show is taken as the user having blocked further
                // requests for this permission.
                if (!shouldShowRational) {
                    Logger.w(TAG, "Permission request has been blocked by user : " + permissions[i]);
                    blockedPermissions.add(permissions[i]);
                } else {
                    // A plain refusal goes into validatePermissions, so its group is stored as not
                    // blocked, clearing an earlier block unless another blocked permission in the
                    // same group sets it again.
                    Logger.i(TAG, "Permission has been denied : " + permissions[i]);
                    // 차단된 것이 아닌 거절!
                    // TODO 승인이 거절된 권한들을 기록해야 하나? 기록한다면 어떻게 사용할 것인가?
                    validatePermissions.add(permissions[i]);
                }
                // Set for both refusal branches, so a plain refusal still makes the method return
                // false.
                foundDenied = true;
            }
        }
        // 권한별 차단 상태를 기록한다.
        PermissionRequestBlockStore.getInstance().savePermissionStates(activity, validatePermissions, blockedPermissions);
        // States were just stored even if some were refused. blockedPermissions is only filled
        // where foundDenied is set, so this is true exactly when every entry was granted.
        if (!foundDenied && blockedPermissions.isEmpty()) {
            Logger.i(TAG, "All requested permission has been granted");
            return true;
        } else {
            Logger.i(TAG, "Some requested permission has been denied");
            return false;
        }
    }

    /**
     * Activity에 전달된 permission에 대해 권한 승인 요청이 필요한지 판단한다.
     * 권한 승인이 차단되어 있다면 true를 반환할 것이고, 사용자가 간접적으로 승인
     * 설정을 하도록 설정창을 이동해야 한다.
     *
     * @param activity 확인할 activity
     * @param list 확인할 permission 목록
     * @return 차단된 권한이 하나라도 있으면 true, 없으면 false를 반환
     */
    public static boolean isAnyBlocked(Activity activity, List<DangerousPermission> list) {
        // Stops at the first blocked entry; an empty list gives false.
        for (DangerousPermission permission : list) {
            if (isBlocked(activity, permission)) {
                Logger.w(TAG, "Permission request has been blocked : " + permission);
                return true;
            }
        }
        return false;
    }

    /**
     * Activity에 전달된 permission에 대해 권한 승인 요청이 필요한지 판단한다.
     * 권한 승인이 차단되어 있다면 true를 반환할 것이고, 사용자가 간접적으로 승인
     * 설정을 하도록 설정창을 이동해야 한다.
     *
     * @param activity 확인할 activity
     * @param list 확인할 permission 목록
     * @return 차단된 권한이 하나라도 있으면 true, 없으면 false를 반환
     */
    public static boolean isAnyBlocked(Activity activity, DangerousPermission[] list) {
        for (DangerousPermission permission : list) {
            if (isBlocked(activity, permission)) {
                Logger.w(TAG, "Permission request has been blocked : " + permission);
                return true;
            }
        }
        return false;
    }

    /**
     * 전달된 목록 중에 하나라도 권한이 부여되지 않은 상태인지 확인한다.
     *
     * @param context 확인하는 시점에 갖는 context
     * @param list 확인할 권한 목록
     * @return 권한이 부여되지 않은 것이 하나라도 있다면 true
     */
    public static boolean hasDenied(Context context, DangerousPermission[] list) {
        for (DangerousPermission permission : list) {
            if (!isGranted(context, permission)) {
                Logger.w(TAG, "Denied Permission: " + permission);
                return true;
            }
        }
        return false;
    }

    /**
     * DangerousPermission이 승인되어 있는 상태인지 확인한다.
     * @param context context
     * @param permission 확인할 권한
     * @return 이미 승인된 권한이라면 무조건 true를 반환한다.
     */
    public static boolean isGranted(Context context, DangerousPermission permission) {
        // The runtime dialog never grants all-files access; it is granted in Settings.
        if (permission == DangerousPermission.MANAGE_EXTERNAL_STORAGE) return SpecialPermissionUtil.isManageStorageGranted(context);
        return context.checkSelfPermission(permission.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * DangerousPermission에 대한 권한 요청이 사용자에 의해 차단된 상태인지 확인한다.
     * shouldShowRationale이 true라면 차단되지 않은 것으로 보고,
     * 그렇지 않으면 기록된 차단 여부를 확인한다.
     *
     * @param activity 확인하는 시점에 가지고 있는 activity
     * @param permission 확인할 권한
     * @return 차단 상태라면 true인 반환한다. 거부되었지만 차단되지 않았다면 false를 반환한다.
     */
    public static boolean isBlocked(Activity activity, DangerousPermission permission) {
        // Both conditions are required. A stored true alone is not enough: once the system would
        // show a rationale again, the permission counts as not blocked. No rationale alone is not
        // enough either, since a permission never requested also has none; the store tells those
        // apart. Lookup is by group, so one blocked permission marks the whole group.
        return !activity.shouldShowRequestPermissionRationale(permission.getPermissionName()) &&
                PermissionRequestBlockStore.getInstance().isBlocked(activity, permission);
    }

    /**
     * 권한 요청이 거부되었을 때 재 요청에 대한 의도를 표시해야 하는지 결정한다.
     * 권한이 거절된 상태에서 재 요청을 하지 않으면 사용자는
     * 기능에 대해 잘 모를수 있기 때문에 재 요청에 대한 의도를 설명하는 동작을 수행한다.
     * <p>
     * 이 메소드는 이전에 한번 이상 권한에 대한 거부가 된 경우에만 true를 반환하는 것이고
     * 거부 사항이 없거나, "다시 묻지 않기 설정"이 된 경우에는 즉시 false를 반환한다.
     *
     * @param activity 권한 재요청을 실행할 화면
     * @param permission 재요청의 결과를 확인하고자 하는 권한
     * @return true면 재요청에 대한 의도를 표시해야 한다.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 사용자에 의해 권한 설정을 기록할 필요가 있는 경우 설정을 호출하기 전에 기록한다.
     * @param activity 검사할 화면
     * @param permissionList 설정 전-기록하고자 하는 리스트
     */
    public static void recordPermissionStates(Activity activity, DangerousPermission[] permissionList) {
        // A permission lands in blockedPermissions only if isBlocked already read true for its
        // group, so this call can clear a group's stored block but never set a new one.
        ArrayList<String> blockedPermissions = new ArrayList<>();
        ArrayList<String> validatePermissions = new ArrayList<>();
        for (DangerousPermission permission : permissionList) {
            if (isGranted(activity, permission)) {
                Logger.d(TAG, "Permission has been granted : " + permission);
                // 권한이 있다.
                validatePermissions.add(permission.getPermissionName());
            } else if (isBlocked(activity, permission)) {
                Logger.d(TAG, "Permission request has been blocked by user : " + permission);
                blockedPermissions.add(permission.getPermissionName());
            } else {
                Logger.d(TAG, "Permission has been denied : " + permission);
                validatePermissions.add(permission.getPermissionName());
            }
        }
        // 권한별 차단 상태를 기록한다.
        PermissionRequestBlockStore.getInstance().savePermissionStates(activity, validatePermissions, blockedPermissions);
    }

    /**
     * activity의 메소드 requestPermissions 를 통해 요청하고, 요청 결과는
     * onRequestPermissionResult를 통해 확인한다.
     * 요청하고자 하는 권한이 부여되어 있는 상태가 아닐 때만 요청을 하도록 동작한다.
     *
     * @param activity 권한을 요청하는 activity(this)
     * @param permission 권한
     */
    public static void requestPermission(Activity activity, DangerousPermission permission, int requestCode) {
        // When the permission is already granted no request is made, so no result callback arrives
        // for requestCode.
        if (isGranted(activity, permission)) {
            // 이미 권한이 부여되었다면 즉시 리턴한다.
            return;
        }
        activity.requestPermissions(new String[] { permission.getPermissionName() }, requestCode);
    }

    /**
     * Activity의 메소드 requestPermissions를 통해 요청하고, 요청 결과는
     * onRequestPermissionResults를 통해 확인한다.
     * 요청할 권한이 부여되어 있는 상태가 아닐 때만 요청을 하도록 동작한다.
     *
     * @param activity 권한을 요청하는 activity
     * @param list 권한을 부여받아야 하는 대상에 대한 리스트 객체
     * @param requestCode 요청에 대한 코드
     */
    public static void requestPermissions(Activity activity, List<DangerousPermission> list, int requestCode) {
        // Only ungranted entries are requested, in input order. If all are granted nothing is
        // requested and no result callback follows.
        ArrayList<DangerousPermission> requestList = new ArrayList<>();
        for (DangerousPermission permission : list) {
            if (isGranted(activity, permission)) {
                continue;
            }
            requestList.add(permission);
        }
        if (requestList.isEmpty()) {
            return;
        } else {
            activity.requestPermissions(
                DangerousPermission.toNameArray(requestList),
                requestCode
            );
        }
    }

    /**
     * Activity의 메소드 requestPermissions 를 통해 요청하고, 요청 결과는
     * onRequestPermissionResult를 통해 확인한다.
     * 요청할 권한이 부여되어 있는 상태가 아닐 때만 요청을 하도록 동작한다.
     *
     * @param activity 권한을 요청하는 activity
     * @param list 권한을 부여받아야 하는 대상에 대한 배열 객체
     * @param requestCode 요청에 대한 코드
     */
    public static void requestPermissions(Activity activity, DangerousPermission[] list, int requestCode) {
        ArrayList<DangerousPermission> requestList = new ArrayList<>();
        for (DangerousPermission permission : list) {
            if (isGranted(activity, permission)) {
                continue;
            }
            requestList.add(permission);
        }
        if (requestList.isEmpty()) {
            return;
        } else {
            activity.requestPermissions(
                    DangerousPermission.toNameArray(requestList),
                    requestCode
            );
        }
    }

    /**
     * 앱 상세 설정 창을 호출한다.
     * @param activity 부모 Activity
     */
    public static void openAppSettings(Activity activity) {
        // Does nothing below M, because openSettings returns early there.
        PermissionSettingsUtil.openSettings(
                activity,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        );
    }
}
