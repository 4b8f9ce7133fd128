package domain;

/** The device user's side of a voice chat: ask the viewer, hang up, or read whether a call runs. */
public interface VoiceChatUser {
    boolean isActive();

    void request();

    void stop();
}
