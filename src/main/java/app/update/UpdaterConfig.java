/*
 * Fixed build information for the updater library, including its version code and version name,
 * with debug mode switched off.
 */
package app.update;

public final class UpdaterConfig
{
    public static final String  LIBRARY_NAME    = "com.vendor.rc.updater.lib";
    public static final String  BUILD_TYPE      = "release";
    public static final String  VERSION_SUFFIX  = "";
    public static final int     VERSION_CODE    = 19;
    public static final String  VERSION_NAME    = "1.0.0.19";
    public static final boolean DEBUG_MODE      = false;
}
