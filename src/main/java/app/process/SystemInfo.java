package app.process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts read from the system services.
 */
public final class SystemInfo {

    /**
     * The line-1 number (MSISDN), or defaultValue when there is none or the phone permission is
     * missing.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context, String defaultValue) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return TextUtils.isEmpty(number) ? defaultValue : number;
        } catch (SecurityException e) {
            return defaultValue;
        }
    }
}
