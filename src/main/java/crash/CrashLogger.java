package crash;

import app.log.Logger2;

/** Writes crash details to the log at report level, ahead of the app's restart. */
public final class CrashLogger {

    private static final CrashLogger INSTANCE = new CrashLogger();

    private CrashLogger() {
    }

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Logger2.report(message);
    }

    public void logError(Throwable error) {
        Logger2.reportTrace(error);
    }
}
