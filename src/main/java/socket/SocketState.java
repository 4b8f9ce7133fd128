package socket;

public enum SocketState {

    DEFAULT_STATE,
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING;

    /**
     * Returns a new array in declaration order on every call, so callers may modify it.
     */
    public static SocketState[] allStates() {
        return new SocketState[]{
                DEFAULT_STATE,
                IDLE,
                CONNECTING,
                CONNECTED,
                RECONNECTING,
                DISCONNECTING};
    }
}
