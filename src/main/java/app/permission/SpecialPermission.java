package app.permission;

/**
 * M 이상의 버전에서 요구되는 특수 권한 -
 * permission의 상태 확인 및 별도의 사양 확인이 필요한 특수 권한
 *
 */
public enum SpecialPermission {
    /**
     * A constant added without a case in SpecialPermissionUtil.isGranted counts as granted.
     */
    DRAW_OVERLAYS,
    WRITE_SETTINGS,
    MANAGE_STORAGE;

    public static SpecialPermission[] allValues() {
        return new SpecialPermission[] {
                DRAW_OVERLAYS, WRITE_SETTINGS, MANAGE_STORAGE
        };
    }

}
