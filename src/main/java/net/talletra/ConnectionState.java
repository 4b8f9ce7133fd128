/*
 * Lifecycle states of a Connection; StateMachine decides which moves are allowed.
 */
package net.talletra;

public enum ConnectionState {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED
}
