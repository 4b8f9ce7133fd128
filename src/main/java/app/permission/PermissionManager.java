package app.permission;

import android.content.Context;

import java.util.ArrayList;

import permission.PermissionOnceStore;

/**
 * 권한 관리를 담당하는 객체로, 설정된 권한 목록에 대해
 * 상태를 한번에 확인할 수 있도록 도와주는 객체이다.
 *
 * 권한 목록이 설정되어 있지 않다면 확인 결과는 항상 비어 있다.
 */
public class PermissionManager {

    public static class Holder {
        public static final PermissionManager instance = new PermissionManager();
        public static PermissionManager getInstance() {
            return instance;
        }
    }

    /**
     * Null until setPermissions; a null list makes the matching checks report nothing denied.
     */
    public SpecialPermission[] specialPermissions = null;
    public DangerousPermission[] dangerousPermissions = null;

    public static PermissionManager getInstance() {
        return Holder.getInstance();
    }

    private PermissionManager() {
    }

    /**
     * 현재 단말에 대한 Dangerous Permission 중 부여 받지 못한 권한
     * 상태를 반환한다.
     *
     * @param context 확인할 context
     * @return 부여 받지 못한 권한 리스트
     */
    public ArrayList<DangerousPermission> getDeniedDangerousPermissions(Context context) {
        // Below M, or with no list set, the result is an empty list rather than null.
        if (PermissionSettingsUtil.isPreMarshmallow() || dangerousPermissions == null) {
            return new ArrayList<>();
        } else {
            return DangerousPermissionUtil.getDeniedPermissions(context, dangerousPermissions);
        }
    }

    /**
     * 현재 단말에 대한 Special Permission 중 부여 받지 못한 권한 상태를 반환한다.
     *
     * @param context 확인할 context
     * @return 부여 받지 못한 권한 리스트
     */
    public ArrayList<SpecialPermission> getDeniedSpecialPermissions(Context context) {
        if (PermissionSettingsUtil.isPreMarshmallow() || specialPermissions == null) {
            return new ArrayList<>();
        } else {
            return SpecialPermissionUtil.collectDenied(context, specialPermissions);
        }
    }

    /**
     * 설정된 권한 중 승인되지 않은 항목이 있는지 확인한다.
     * 이 메소드를 이용할 때는 권한 중 필요 "권한 목록"에 대한 설정 및 로딩이
     * 필요할 수도 있다.
     *
     * @param context 체크할 시점의 컨텍스트
     * @return true 권한 설정 필요, false 권한 설정 불필요
     */
    public boolean hasUnmetPermissions(Context context) {
        PermissionOnceStore store = new PermissionOnceStore(context);
        // Checked before the SDK and list checks, so until hasSeenPermission() is true this
        // returns true even below M or with no lists set.
        if (!store.getHasSeenPermission()) {
            return true;
        }
        if (PermissionSettingsUtil.isPreMarshmallow()) {
            return false;
        } else {
            // Special permissions come first; dangerous ones are checked only when no special
            // permission is denied.
            boolean hasDeniedSpecial = hasDeniedSpecial(context);
            return hasDeniedSpecial ? true : hasDeniedDangerous(context);
        }
    }

    /**
     * 설정된 DangerousPermission 중 승인되지 않은 항목이
     * 있는지 확인한다.
     *
     * @param context 체크할 context
     * @return true 권한 설정 필요, false 권한 설정 불필요
     */
    public boolean hasDeniedDangerous(Context context) {
        if (PermissionSettingsUtil.isPreMarshmallow() || dangerousPermissions == null) {
            return false;
        }
        return DangerousPermissionUtil.hasDenied(context, dangerousPermissions);
    }

    /**
     * 설정된 SpecialPermission 중 승인되지 않은 항목이
     * 있는지 확인한다.
     *
     * @param context 체크할 context
     * @return true 권한 설정 필요, false 권한 설정 불필요
     */
    public boolean hasDeniedSpecial(Context context) {
        if (PermissionSettingsUtil.isPreMarshmallow() || specialPermissions == null) {
            return false;
        }
        return SpecialPermissionUtil.hasDenied(context, specialPermissions);
    }

    /**
     * 설정된 권한 중 승인되지 않은 항목이 있는지 확인한다 (안내 화면 확인 여부와 무관).
     */
    public boolean hasDeniedPermissions(Context context) {
        return hasDeniedSpecial(context) || hasDeniedDangerous(context);
    }

    /**
     * Arrays are kept as passed, not copied, so later changes to them change these checks; either
     * may be null.
     */
    public void setPermissions(SpecialPermission[] specialPermissions, DangerousPermission[] dangerousPermissions) {
        this.specialPermissions = specialPermissions;
        this.dangerousPermissions = dangerousPermissions;
    }

}
