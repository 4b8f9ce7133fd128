package domain;

/** The current support session id, sent with the TURN server query. */
public interface SessionIdProvider {
    String getSessionId();
}
