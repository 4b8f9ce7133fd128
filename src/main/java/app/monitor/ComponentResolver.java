package app.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The system screens the viewer may open on a phone.
 */
public class ComponentResolver {
    private static final ComponentResolver INSTANCE = new ComponentResolver();

    public static ComponentResolver getInstance() {
        return INSTANCE;
    }

    public boolean isPhoneDevice(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /** Settings' "About phone" page. */
    public ComponentName getAboutPhoneComponent() {
        return new ComponentName("com.android.settings", "com.android.settings.Settings$MyDeviceInfoActivity");
    }

    /** Settings' phone status page (network, number). */
    public ComponentName getPhoneComponent() {
        return new ComponentName("com.android.settings", "com.android.settings.Settings$StatusActivity");
    }
}
