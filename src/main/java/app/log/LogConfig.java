/*
 * Fixed build settings for the log library: its name, a release build type and debug mode switched
 * off.
 */
package app.log;

public final class LogConfig
{
    public static final String  LIBRARY_NAME = "com.vendor.util.log";
    public static final String  BUILD_TYPE   = "release";
    public static final boolean DEBUG_MODE   = false;
}
