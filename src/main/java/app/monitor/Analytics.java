package app.monitor;

import app.log.Logger2;

/**
 * Usage events of the session (drawing started/ended, confirm popups answered, files opened), by
 * number. No analytics service is linked into the app, so the events go to the log.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(int event) {
        Logger2.info("event " + event);
    }

    public void logEvent(int event, String value) {
        logEventWithValue(event, value);
    }

    public void logEventWithValue(int event, String value) {
        Logger2.info("event " + event + " :: " + value);
    }

    public void trackEvent(int event) {
        logEvent(event);
    }
}
