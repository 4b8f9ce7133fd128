package activity;

import app.log.Logger2;

public final class LogHelper {

    public static void logMessage(String messagePrefix, String tag) {
        Logger2.verbose(messagePrefix + tag);
    }
}
