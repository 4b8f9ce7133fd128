package remote.config;

/** Fixed values shared by the session code. */
public final class RemoteConstants {
    /** Lower-case names of system processes that the process monitor never kills. */
    public static final String[] SERVICE_KEYWORDS = {
            "system",
            "com.android.systemui",
            "com.android.phone",
            "android.process.media",
    };

    private RemoteConstants() {
    }
}
