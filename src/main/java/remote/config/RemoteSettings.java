package remote.config;

/**
 * Session options from the server's ConfigFunction/ConfigOption masks and config (GateInfo), plus
 * the screen-lock state (isRunning).
 */
public class RemoteSettings {
    /** Auto reconnect. */
    public static boolean isAutoStart;
    /** The viewer takes the device's control info. */
    public static boolean isDarkMode;
    /** Server recording. */
    public static boolean isOverlay;
    /** Rooting option. */
    public static boolean isNotifyEnabled;
    /** File-transfer agreement. */
    public static boolean isKeepAlive;
    /** App-lock option. */
    public static boolean isFullScreen;
    /** Prior agreement. */
    public static boolean isSoundOn;
    /** Privacy flag. */
    public static boolean isReady;
    /** Show the app-delete guide at the end. */
    public static boolean isDisabled;
    /** The viewer's control is locked out by the user. */
    public static boolean isRunning;
    /** Mobile survey URL. */
    public static String appVersion;
    /** SendFileSize. */
    public static String sessionKey;
    /** Connect page URL. */
    public static String lastMessage;
}
