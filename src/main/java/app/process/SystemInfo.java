package app.process;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts for the support server.
 */
public class SystemInfo {
    /** The SIM's phone number, or defaultValue without the permission or a number. */
    public static String getPhoneNumber(Context context, String defaultValue) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return defaultValue;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm == null ? null : tm.getLine1Number();
        return TextUtils.isEmpty(number) ? defaultValue : number;
    }
}
