/*
 * Keeps a connection's ConnectionState and tells listeners about every change. Allowed moves are
 * IDLE to CONNECTING, CONNECTING or RECONNECTING to CONNECTED, CONNECTED to RECONNECTING, any of
 * those three to DISCONNECTING, then DISCONNECTED, then IDLE. Every transitionTo call checks the
 * rule, swaps the state under the object's lock and notifies outside it.
 */
package net.talletra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger2;

public class StateMachine {
    /**
     * Copy-on-write, so notification iterates a snapshot while other threads add or remove
     * listeners.
     */
    public final List<Connection.StateListener> listeners = new CopyOnWriteArrayList<>();

    public final String name;
    /**
     * Read without the lock by the getters and by the first check in transitionTo; within this
     * class only transitionTo writes it.
     */
    public ConnectionState state = ConnectionState.IDLE;

    public StateMachine(String name) {
        this.name = name;
    }

    public ConnectionState getState() {
        return state;
    }

    public boolean isIdle() {
        return state == ConnectionState.IDLE;
    }

    public boolean isConnecting() {
        return state == ConnectionState.CONNECTING;
    }

    public boolean isReconnecting() {
        return state == ConnectionState.RECONNECTING;
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    public boolean isDisconnecting() {
        return state == ConnectionState.DISCONNECTING;
    }

    public boolean isDisconnected() {
        return state == ConnectionState.DISCONNECTED;
    }

    public boolean isConnectingOrReconnecting() {
        return isConnecting() || isReconnecting();
    }

    /**
     * Null and duplicates are ignored; addIfAbsent also covers another thread adding the same
     * listener between contains and add.
     */
    public void addListener(Connection.StateListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            return;
        }

        ((CopyOnWriteArrayList<Connection.StateListener>) listeners).addIfAbsent(listener);
    }

    public void removeListener(Connection.StateListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Runs on the transitioning thread; a listener exception skips later listeners and reaches the
     * caller after the state already changed.
     */
    public final void notifyStateChanged(ConnectionState oldState, ConnectionState newState) {
        Logger2.debug(name + " state is changed :: " + oldState + " -> " + newState);

        for (Connection.StateListener listener : listeners) {
            listener.onStateChanged(oldState, newState);
        }
    }

    /**
     * A same-state request fails first with its own warning, so a second disconnect gets false.
     * The unlocked check rejects cheaply; the locked repeat makes check and swap atomic, so of
     * callers racing to one target only one wins.
     */
    public final boolean transitionTo(ConnectionState newState) {
        if (state == newState) {
            Logger2.warn(name + " state is already " + state);
            return false;
        }

        if (!canTransitionTo(newState)) {
            Logger2.warn(name + " state couldn't be changed :: " + state + " -/-> " + newState);
            return false;
        }

        ConnectionState oldState;
        synchronized (this) {
            if (!canTransitionTo(newState)) {
                Logger2.warn(name + " state couldn't be changed :: " + state + " -/-> " + newState);
                return false;
            }

            oldState = state;
            state = newState;
        }

        notifyStateChanged(oldState, newState);

        return true;
    }

    /**
     * Maps each target to the states it may be entered from; a null target throws from the switch.
     */
    public final boolean canTransitionTo(ConnectionState newState) {
        switch (newState) {
            case IDLE:
                return canBecomeIdle();
            case CONNECTING:
                return canConnect();
            case RECONNECTING:
                return canReconnect();
            case CONNECTED:
                return isConnectingOrReconnecting();
            case DISCONNECTING:
                return canBeDisconnected();
            case DISCONNECTED:
                return canBecomeDisconnected();
        }

        return false;
    }

    public boolean canConnect() {
        return isIdle();
    }

    public boolean canReconnect() {
        return isConnected();
    }

    /**
     * Also gates Connection.disconnect before it tries the transition.
     */
    public boolean canBeDisconnected() {
        return isConnecting() || isConnected() || isReconnecting();
    }

    public boolean canBecomeDisconnected() {
        return isDisconnecting();
    }

    public boolean canBecomeIdle() {
        return isDisconnected();
    }

    public boolean transitionToIdle() {
        return transitionTo(ConnectionState.IDLE);
    }

    public boolean transitionToConnecting() {
        return transitionTo(ConnectionState.CONNECTING);
    }

    public boolean transitionToReconnecting() {
        return transitionTo(ConnectionState.RECONNECTING);
    }

    public boolean transitionToConnected() {
        return transitionTo(ConnectionState.CONNECTED);
    }

    public boolean transitionToDisconnecting() {
        return transitionTo(ConnectionState.DISCONNECTING);
    }

    public boolean transitionToDisconnected() {
        return transitionTo(ConnectionState.DISCONNECTED);
    }

}
