package socket;

import app.log.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Allowed moves: DEFAULT to IDLE; IDLE to CONNECTING or DEFAULT; CONNECTING and RECONNECTING to
 * CONNECTED; CONNECTING, CONNECTED and RECONNECTING to DISCONNECTING; CONNECTED to RECONNECTING;
 * DISCONNECTING to IDLE.
 */
public class StateMachine {

    /**
     * Written only inside transitionTo's synchronized block. Reads are not synchronized.
     */
    public volatile SocketState state;
    public final List<RC45Socket.StateListener> listeners;

    public StateMachine() {
        state = SocketState.DEFAULT_STATE;
        // A copy-on-write list lets a listener add or remove listeners during notification without
        // a ConcurrentModificationException.
        listeners = new CopyOnWriteArrayList<>();
    }

    public SocketState getState() {
        return state;
    }

    public void addListener(RC45Socket.StateListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null)
            ((CopyOnWriteArrayList<RC45Socket.StateListener>) listeners).addIfAbsent(listener);
    }

    public void removeListener(RC45Socket.StateListener listener) {
        if (listener != null && listeners.contains(listener))
            listeners.remove(listener);
    }

    public boolean moveToDefault() {
        return transitionTo(SocketState.DEFAULT_STATE);
    }

    public boolean moveToIdle() {
        return transitionTo(SocketState.IDLE);
    }

    public boolean moveToConnecting() {
        return transitionTo(SocketState.CONNECTING);
    }

    public boolean moveToConnected() {
        return transitionTo(SocketState.CONNECTED);
    }

    public boolean moveToReconnecting() {
        return transitionTo(SocketState.RECONNECTING);
    }

    public boolean moveToDisconnecting() {
        return transitionTo(SocketState.DISCONNECTING);
    }

    public boolean isDefault() {
        return state == SocketState.DEFAULT_STATE;
    }

    public boolean isIdle() {
        return state == SocketState.IDLE;
    }

    public boolean isConnecting() {
        return state == SocketState.CONNECTING;
    }

    public boolean isConnected() {
        return state == SocketState.CONNECTED;
    }

    public boolean isReconnecting() {
        return state == SocketState.RECONNECTING;
    }

    public boolean isConnectingOrReconnecting() {
        return (isConnecting() || isReconnecting());
    }

    public boolean isDisconnecting() {
        return state == SocketState.DISCONNECTING;
    }

    public boolean canReset() {
        return isIdle();
    }

    public boolean canIdle() {
        return (isDefault() || isDisconnecting());
    }

    public boolean canConnect() {
        return isIdle();
    }

    public boolean canReconnect() {
        return isConnected();
    }

    public boolean canDisconnect() {
        return (isConnecting() || isConnected() || isReconnecting());
    }

    public final boolean canTransitionTo(SocketState newState) {
        switch (newState) {
            case DEFAULT_STATE:
                return canReset();

            case IDLE:
                return canIdle();

            case CONNECTING:
                return canConnect();

            case CONNECTED:
                return isConnectingOrReconnecting();

            case RECONNECTING:
                return canReconnect();

            case DISCONNECTING:
                return canDisconnect();

            default:
                return false;
        }
    }

    public final boolean transitionTo(SocketState newState) {
        String errorLogMessage = null;

        // Requesting the current state counts as a failure and notifies no one.
        if (state == newState) errorLogMessage = "RC45 Socket state is already " + state;
        else if (canTransitionTo(newState) == false) errorLogMessage = "RC45 Socket state couldn't be changed :: " + state + " -/-> " + newState;

        else {
            // checked again under the lock, since another thread may have changed the state
            synchronized (this) {
                // Rechecked under the lock because the state may have changed after the first
                // check.
                if (canTransitionTo(newState)) {
                    SocketState oldState = state;

                    state = newState;
                    // Listeners run on the transitioning thread while it holds the lock. A
                    // listener that requests another transition re-enters the lock, so the nested
                    // change is delivered before this call returns.
                    notifyListeners(oldState, newState);

                    return true;
                }

                errorLogMessage = "RC45 Socket state couldn't be changed :: " + state + " -/-> " + newState;
            }
        }

        // Every rejected transition is logged and returns false; none throws.
        Logger2.warn(errorLogMessage);
        return false;
    }

    public final void notifyListeners(SocketState oldState, SocketState newState) {
        Logger2.debug("RC45 Socket state is changed :: " + oldState + " -> " + newState);

        for (RC45Socket.StateListener listener : listeners)
            listener.onStateChanged(oldState, newState);
    }

}
