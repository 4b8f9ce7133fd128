/*
 * Converts permission settings both ways between an enum-keyed map and a map of lowercase names to
 * integer states. Each enum lookup falls back to NONE, so unknown names or numbers collapse to
 * NONE rather than failing the conversion.
 */
package agent;

import java.util.HashMap;
import java.util.Map;

public class PermissionMapper {
    /**
     * Map의 value를 int 형식으로 변환하여 반환한다.
     * value 자체가 null인 경우는 NONE(0)으로 변환된다.
     * 
     * @param preferences PermissionType과 PermissionState의 매핑
     * @return PermissionType 이름과 Integer value의 매핑
     */
    public static Map<String, Integer> toIntegerMap(Map<PermissionType, PermissionState> preferences) {
        // Null or empty input yields an empty map. Example: {CAMERA=ALLOW, MIC=null} becomes
        // {camera=1, mic=0}.
        Map<String, Integer> result = new HashMap<String, Integer>();
        
        if (preferences != null && preferences.size() > 0) {
            for (PermissionType permission : preferences.keySet()) {
                PermissionState state = preferences.get(permission);
                if (state == null) {
                    state = PermissionState.NONE;
                }
                
                result.put(permission.name, state.value);
            }
        }
        
        return result;
    }

    /**
     * int 형식의 value를 PermissionState로 매핑하여 Map 객체를 반환한다.
     * 
     * @param preferences PermissionType 이름과 Integer value의 매핑
     * @return PermissionType과 PermissionState의 매핑
     */
    public static Map<PermissionType, PermissionState> parsePermissionMap(Map preferences) {
        Map<PermissionType, PermissionState> result = new HashMap<PermissionType, PermissionState>();
        
        if (preferences != null && preferences.size() > 0) {
            // The raw Map must really be a HashMap, or this cast throws ClassCastException; key
            // and value types are unchecked, so a non-Integer value fails only when it is read
            // below.
            @SuppressWarnings("unchecked")
            HashMap<String, Integer> map = (HashMap<String, Integer>)preferences;
            for (String permission : map.keySet()) {
                Integer value = map.get(permission);
                if (value == null) {
                    value = PermissionState.NONE.value;
                }
                
                // Several unknown names all map to the NONE key, so only one of them survives.
                // Example: {camera=2, foo=1} gives {CAMERA=DISALLOW, NONE=ALLOW}.
                result.put(PermissionType.value(permission), PermissionState.value(value));
            }
        }
        
        return result;
    }

    /**
     * PermissionType의 타입을 나타내는 enum
     */
    public enum PermissionType {
        NONE ("none"),
        CAMERA ("camera"),
        CAPTURE ("capture"),
        RECORD ("record"),
        MIC ("mic");
        
        /**
         * Lowercase key used in the integer map; unlike Enum.name(), which gives CAMERA, this
         * field gives camera, and toString returns it.
         */
        public final String name;
        
        private PermissionType(String name) {
            this.name = name;
        }
        
        /**
         * 이름으로 PermissionType을 반환한다. 없으면 NONE을 반환한다.
         * 
         * @param name 이름
         * @return PermissionType
         */
        public static PermissionType value(String name) {
            // Linear search; a null name matches nothing and yields NONE.
            for (PermissionType permission : PermissionType.values()) {
                if (permission.name.equals(name)) {
                    return permission;
                }
            }
            
            return NONE;
        }
        
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * 권한 상태에 대해서 나타내는 enum
     */
    public enum PermissionState {
        NONE (0),
        ALLOW (1),
        DISALLOW (2);
        
        /**
         * Stored integer code; value(int) maps any number other than 0, 1 or 2 back to NONE, so 7
         * becomes NONE.
         */
        public final int value;
        
        private PermissionState(int value) {
            this.value = value;
        }
        
        public static PermissionState value(int value) {
            for (PermissionState permission : PermissionState.values()) {
                if (permission.value == value) {
                    return permission;
                }
            }
            
            return NONE;
        }
        
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
