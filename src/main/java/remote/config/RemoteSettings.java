package remote.config;

/**
 * Session options the support server sends (GateInfo fills them when a session is set up) and
 * the user's answers to the viewer's requests. isRunning is set while the screen lock runs.
 */
public final class RemoteSettings {
    public static boolean isAutoStart;
    public static boolean isDarkMode;
    public static boolean isOverlay;
    public static boolean isNotifyEnabled;
    public static boolean isKeepAlive;
    public static boolean isFullScreen;
    public static boolean isSoundOn;
    public static boolean isDisabled;
    public static boolean isReady;
    public static boolean isRunning;
    public static boolean isRecording;
    public static boolean isPaused;
    public static boolean hasPermission;
    public static String appVersion = "";
    public static String sessionKey = "";
    public static String lastMessage = "";

    private RemoteSettings() {
    }
}
