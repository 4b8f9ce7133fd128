/*
 * Holds a fixed session id for SessionIdProvider; getSessionId returns the constructor's string as
 * given, including null.
 */
package app.voice;

import domain.SessionIdProvider;

public final class SessionInfo implements SessionIdProvider {
    public final String sessionId;

    public SessionInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final String getSessionId() {
        return this.sessionId;
    }
}
