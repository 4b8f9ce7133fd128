package socket;

import android.util.SparseArray;

import app.log.Logger2;
import app.protocol.ClientSettings;
import app.protocol.ResultInfo;

import net.talletra.Connection;
import net.talletra.ConnectionState;
import net.talletra.LogListener;

import java.util.ArrayList;

/**
 * Keeps one Connection per channel number and derives the overall SocketState from the states
 * those channels report.
 */
public class RC45Socket {

    public interface StateListener {
        void onStateChanged(SocketState oldState, SocketState newState);
    }

    public final StateMachine stateMachine = new StateMachine();

    /**
     * Both stay null until initialize and return to null after release. Most methods reject the
     * DEFAULT_STATE before touching them.
     */
    public SparseArray channels = null;
    public int[] mainChannels = null;

    /**
     * @return The current state of RC45 Socket
     */
    public SocketState getState() {
        return stateMachine.getState();
    }

    /**
     * @return If all main channels are connected, return true
     */
    public boolean isMainChannelsConnected() {
        if (stateMachine.isDefault()) throw new IllegalStateException("RC45 Socket is not initialized");

        for (int channelNum : mainChannels) {
            if (((Connection) channels.get(channelNum)).getState() != ConnectionState.CONNECTED)
                return false;
        }

        return true;
    }

    /**
     * @return If all channels are in disconnected or idle state, return true
     */
    public boolean isDisconnected() {
        if (stateMachine.isDefault()) throw new IllegalStateException("RC45 Socket is not initialized");

        for (int i = 0; i < channels.size(); i++) {
            int channelNum = channels.keyAt(i);
            ConnectionState state = ((Connection) channels.get(channelNum)).getState();

            if (state != ConnectionState.DISCONNECTED && state != ConnectionState.IDLE)
                return false;
        }

        return true;
    }

    /**
     * @return If all channels are in idle state, return true
     */
    public boolean isIdle() {
        if (stateMachine.isDefault()) throw new IllegalStateException("RC45 Socket is not initialized");

        for (int i = 0; i < channels.size(); i++) {
            int channelNum = channels.keyAt(i);
            if (((Connection) channels.get(channelNum)).getState() != ConnectionState.IDLE)
                return false;
        }

        return true;
    }

    /**
     * @return If at least one channel is connected and none is reconnecting or disconnecting, return true
     */
    public final boolean hasConnectedChannel() {
        if (stateMachine.isDefault()) throw new IllegalStateException("RC45 Socket is not initialized");

        int numConnectedChannels = 0;

        for (int i = 0; i < channels.size(); i++) {
            int channelNum = channels.keyAt(i);
            ConnectionState state = ((Connection) channels.get(channelNum)).getState();

            // A single reconnecting or disconnecting channel makes this false, even when other
            // channels are connected.
            if (state == ConnectionState.RECONNECTING || state == ConnectionState.DISCONNECTING)
                return false;
            else if (state == ConnectionState.CONNECTED)
                ++numConnectedChannels;
        }

        return (numConnectedChannels > 0);
    }

    /**
     * @param channelNum The channel number
     * @return The channel
     */
    public Connection getChannel(int channelNum) {
        if (stateMachine.isDefault()) throw new IllegalStateException("RC45 Socket is not initialized");

        Connection channel = (Connection) channels.get(channelNum);

        // SparseArray returns null for an unknown key, so an unknown number throws here rather
        // than returning null.
        if (channel == null)
            throw new NullPointerException("Cannot find a channel :: Channel Num = " + channelNum);

        return channel;
    }

    /**
     * @param channelNum The channel number
     * @param command    The command string
     * @param settings   The client settings
     */
    public boolean sendTo(int channelNum, String command, ClientSettings settings) {
        return getChannel(channelNum).connect(command, settings);
    }

    /**
     * Hands the listener to the first main channel only; every other channel gets null.
     * When disabled, all channels get null.
     */
    public void applyToChannels(boolean enable, LogListener listener) {
        // When disabling, assigned starts true, so every channel gets null. When enabling, keys
        // come back in ascending order, so the lowest-numbered main channel gets the listener and
        // every later channel gets null.
        boolean assigned = !enable;

        for (int i = 0; i < channels.size(); i++) {
            int channelNum = channels.keyAt(i);
            Connection channel = (Connection) channels.get(channelNum);

            if (assigned) {
                channel.setLogListener(enable, null);
            } else {
                for (int number : mainChannels) {
                    if (channelNum == number) {
                        channel.setLogListener(enable, listener);
                        assigned = true;
                        break;
                    }
                }
            }
        }
    }

    public void addStateListener(StateListener listener) {
        stateMachine.addListener(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateMachine.removeListener(listener);
    }

    /**
     * Allowed only from DEFAULT_STATE or DISCONNECTING. Needs a non-empty array, unique codes and
     * at least one cached config, which becomes a main channel.
     */
    public void initialize(ResultInfo[] configs) {
        if (stateMachine.canIdle() == false)
            throw new IllegalStateException("RC45 Socket is already initialized :: state = " + stateMachine.getState());

        if (configs == null || configs.length <= 0)
            throw new IllegalArgumentException("Config array is null or empty");

        // Built in locals so that a rejected config leaves the current fields untouched.
        SparseArray channels = new SparseArray(configs.length);
        ArrayList<Integer> mainChannelNums = new ArrayList<>();

        for (ResultInfo config : configs) {
            if (channels.get(config.code) != null)
                throw new IllegalArgumentException("Duplicate Channel Number :: Num = " + config.code);

            Connection channel = createChannel(config);
            channels.append(config.code, channel);

            if (config.cached)
                mainChannelNums.add(config.code);
        }

        if (mainChannelNums.isEmpty())
            throw new IllegalArgumentException("Could not find Main Channel");

        int[] mainChannels = new int[mainChannelNums.size()];

        for (int i = 0; i < mainChannelNums.size(); i++)
            mainChannels[i] = mainChannelNums.get(i);

        // canIdle was checked without the lock, so a concurrent initialize may have won; this
        // transition is the atomic check.
        // Published before the state change so that state listeners can use the channels; the
        // previous fields are restored if the state change fails.
        synchronized (this) {
            SparseArray previousChannels = this.channels;
            int[] previousMainChannels = this.mainChannels;

            this.channels = channels;
            this.mainChannels = mainChannels;

            if (stateMachine.moveToIdle() == false) {
                this.channels = previousChannels;
                this.mainChannels = previousMainChannels;
                throw new IllegalStateException("RC45 Socket is already initialized by another thread :: state = " + stateMachine.getState());
            }
        }


        Logger2.info("RC45 Socket is initialized");
    }

    public void release() {
        // Only an IDLE socket can be released.
        if (stateMachine.canReset() == false || stateMachine.moveToDefault() == false)
            throw new IllegalStateException("RC45 Socket couldn't be released :: state = " + stateMachine.getState());

        channels = null;
        mainChannels = null;

        Logger2.info("RC45 Socket is released");
    }

    /**
     * Every channel is told to disconnect, even when the socket state cannot move to
     * DISCONNECTING.
     */
    public void stop() {
        if (stateMachine.isDefault()) throw new IllegalStateException("RC45 Socket is not initialized");

        if (stateMachine.canDisconnect())
            stateMachine.moveToDisconnecting();

        for (int i = 0; i < channels.size(); i++) {
            int channelNum = channels.keyAt(i);
            ((Connection) channels.get(channelNum)).disconnect();
        }
    }

    public final void disconnectChannels() {
        for (int i = 0; i < channels.size(); i++) {
            int channelNum = channels.keyAt(i);
            ((Connection) channels.get(channelNum)).release();
        }
    }

    /**
     * The two branches differ only in the retryable flag passed to the constructor.
     */
    public final Connection createChannel(ResultInfo info) {
        Connection channel;
        String resultText = info.message;

        if (info.retryable) {
            channel = new Connection(info.code, resultText, true);
        } else {
            channel = new Connection(info.code, resultText, false);
        }

        // Every channel reports to this listener, which drives the socket state machine.
        channel.addStateListener(channelListener);
        return channel;
    }

    public final Connection.StateListener channelListener = new Connection.StateListener() {
        @Override
        public void onStateChanged(ConnectionState oldState, ConnectionState newState) {
            switch (newState) {
                case CONNECTING:
                    if (stateMachine.canConnect())
                        stateMachine.moveToConnecting();

                    break;

                case CONNECTED:
                    // On the first connection, the socket becomes CONNECTED only once every main
                    // channel is connected.
                    if (oldState == ConnectionState.CONNECTING) {
                        if (stateMachine.isConnectingOrReconnecting() && isMainChannelsConnected())
                            stateMachine.moveToConnected();
                    } else if (oldState == ConnectionState.RECONNECTING) {
                        if (hasConnectedChannel())
                            stateMachine.moveToConnected();
                    }

                    break;

                case RECONNECTING:
                    if (stateMachine.canReconnect())
                        stateMachine.moveToReconnecting();

                    break;

                case DISCONNECTED:
                    // Once all channels are disconnected or idle they are released. Otherwise this
                    // falls through so that the remaining channels are disconnected.
                    if (isDisconnected()) {
                        disconnectChannels();
                        break;
                    }

                    // otherwise falls through to stop()
                case DISCONNECTING:
                    // May run once per channel event. The canDisconnect guard keeps repeat calls
                    // from changing the state again.
                    stop();
                    break;

                case IDLE:
                    // The socket returns to IDLE only when every channel is idle; otherwise the
                    // channels are released.
                    if (isIdle())
                        stateMachine.moveToIdle();
                    else
                        disconnectChannels();

                    break;

                default:
                    break;
            }
        }
    };
}
