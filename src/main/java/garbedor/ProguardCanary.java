/*
 * Exposes one constant string, with KeepName on both the class and the field.
 */
package garbedor;

import com.google.android.gms.common.annotation.KeepName;

@KeepName
public final class ProguardCanary {

    @KeepName
    public static final String canary = "gms_proguard_canary";
}
