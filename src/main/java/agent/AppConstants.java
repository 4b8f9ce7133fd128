/*
 * Compile-time build settings; as static final primitives and strings, they are inlined into the
 * code that reads them.
 */
package agent;

public final class AppConstants {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.raonsecure.touchen_mguard_4_0";

    public static final String BUILD_TYPE = "release";

    public static final boolean ENABLED = true;

    public static final String VERSION_NAME = "1.1.48";
}
