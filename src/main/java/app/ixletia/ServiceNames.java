package app.ixletia;

import ql.l_2;

/**
 * Holds name constants only. The com.raltetix.rsperm prefix is also what NativeLibLoader scans
 * installed packages for.
 */
public final class ServiceNames {
    public static final int UNLIMITED = Integer.MAX_VALUE;

    @l_2
    public static final String XIAOMI_SERVICE = "com.raltetix.rsperm.xiaomi";

    @l_2
    public static final String SONY_SERVICE = "com.raltetix.sonyperm.SonyRCService";

    @l_2
    public static final String PERMISSION_SERVICE = "com.raltetix.rsperm.i";
}
