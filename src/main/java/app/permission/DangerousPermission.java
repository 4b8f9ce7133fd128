/*
 * Maps each runtime permission the app handles to its Android permission string and permission
 * group, fixed once when the enum class loads. The static helpers turn one entry, a list or an
 * array into the String[] that requestPermissions expects. groupOf maps a permission string back
 * to its group, which the block store uses as its preference key, so blocked state is kept per
 * group rather than per permission.
 */
package app.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;

import java.util.List;

/**
 * M 이상의 버전에서 요구되는 Dangerous Permission 목록
 * 일반 권한(Install, Normal Permission)과 특수 권한(Special Permission)은 제외
 */
@TargetApi(value = Build.VERSION_CODES.M)
public enum DangerousPermission {
    READ_CALENDAR(Manifest.permission.READ_CALENDAR, Manifest.permission_group.CALENDAR),
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR, Manifest.permission_group.CALENDAR),
    CAMERA(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, Manifest.permission_group.CONTACTS),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, Manifest.permission_group.CONTACTS),
    GET_ACCOUNTS(Manifest.permission.GET_ACCOUNTS, Manifest.permission_group.CONTACTS),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission_group.LOCATION),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission_group.LOCATION),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE),
    /**
     * The value is chosen once at class load from the running SDK. On API 30 and above this entry
     * holds READ_PHONE_NUMBERS, so its stored name differs from its constant name, and any lookup
     * by string, such as groupOf, must use the stored one.
     */
    READ_PHONE_STATE(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE),
    CALL_PHONE(Manifest.permission.CALL_PHONE, Manifest.permission_group.PHONE),
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG, Manifest.permission_group.PHONE),
    WRITE_CALL_LOG(Manifest.permission.WRITE_CALL_LOG, Manifest.permission_group.PHONE),
    /**
     * Given as a literal string rather than a Manifest constant; it is still placed in the PHONE
     * group.
     */
    ADD_VOICEMAIL("com.android.voicemail.permission.ADD_VOICEMAIL", Manifest.permission_group.PHONE),
    USE_SIP(Manifest.permission.USE_SIP, Manifest.permission_group.PHONE),
    PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission_group.PHONE),
    BODY_SENSORS(Manifest.permission.BODY_SENSORS, Manifest.permission_group.SENSORS),
    SEND_SMS(Manifest.permission.SEND_SMS, Manifest.permission_group.SMS),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS, Manifest.permission_group.SMS),
    READ_SMS(Manifest.permission.READ_SMS, Manifest.permission_group.SMS),
    RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission_group.SMS),
    RECEIVE_MMS(Manifest.permission.RECEIVE_MMS, Manifest.permission_group.SMS),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE),
    MANAGE_EXTERNAL_STORAGE(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE),
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission_group.NOTIFICATIONS);

    public String permissionName;
    public String groupName;

    DangerousPermission(String permission, String group) {
        this.permissionName = permission;
        this.groupName = group;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPermissionName() {
        return permissionName;
    }

    /**
     * Builds a new array on each call, so callers may change it freely. It lists the same 26
     * entries in the same order as values().
     */
    public static DangerousPermission[] allValues() {
        return new DangerousPermission[] {
                READ_CALENDAR, WRITE_CALENDAR, CAMERA,
                READ_CONTACTS, WRITE_CONTACTS, GET_ACCOUNTS,
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,
                RECORD_AUDIO,
                READ_PHONE_STATE, CALL_PHONE, READ_CALL_LOG, WRITE_CALL_LOG,
                ADD_VOICEMAIL, USE_SIP, PROCESS_OUTGOING_CALLS,
                BODY_SENSORS,
                SEND_SMS, RECEIVE_SMS, READ_SMS, RECEIVE_WAP_PUSH, RECEIVE_MMS,
                READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE,
                POST_NOTIFICATIONS
        };
    }

    /**
     * Scans entries in declaration order and returns the group of the first entry whose stored
     * name equals the argument; for example, CAMERA's string gives the CAMERA group. An unmatched
     * or null argument yields "unknown", so the block store files every such permission under that
     * one shared key.
     */
    public static String groupOf(String permission) {
        for (DangerousPermission item : values()) {
            if (item.getPermissionName().equals(permission)) {
                return item.getGroupName();
            }
        }
        return "unknown";
    }

    /**
     * Gives the same result as toNameArray(this): a one-element array for a single-permission
     * request.
     */
    public String[] asNameArray() {
        return new String[] { this.getPermissionName() };
    }

    public static String[] toNameArray(DangerousPermission item) {
        return new String[] { item.getPermissionName() };
    }

    /**
     * Keeps the list order, so index i of the result names list element i; an empty list gives an
     * empty array.
     */
    public static String[] toNameArray(List<DangerousPermission> list) {
        String[] nameList = new String[list.size()];
        for (int index = 0; index < nameList.length; ++index) {
            nameList[index] = list.get(index).getPermissionName();
        }
        return nameList;
    }

    public static String[] toNameArray(DangerousPermission[] array) {
        String[] nameList = new String[array.length];
        for (int index = 0; index < nameList.length; ++index) {
            nameList[index] = array[index].getPermissionName();
        }
        return nameList;
    }

}
