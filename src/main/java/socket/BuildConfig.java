package socket;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltetix.net.rc45";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2025-07-04 16:12:57";
}
