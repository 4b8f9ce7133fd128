/*
 * Runs one native channel through a connect, read, disconnect lifecycle, with StateMachine holding
 * the state and NativeBridge doing the I/O. connect starts a thread that sets up the session,
 * polls until it is up, moves to CONNECTED and feeds read frames to the MessageListener until the
 * state leaves CONNECTED or RECONNECTING, then calls disconnect. Secure settings add a thread that
 * follows the native reconnect state. disconnect closes natively on its own thread; release,
 * accepted only from DISCONNECTED, reports logs and destroys the channel.
 */
package net.talletra;

import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import bridge.NativeBridge;
import app.log.Logger2;
import app.protocol.ClientSettings;
import app.protocol.ProtocolMessage;

public class Connection {
    public final StateMachine stateMachine;
    public final ResizableBuffer readBuffer = new ResizableBuffer();
    public final ResizableBuffer writeBuffer = new ResizableBuffer();
    public final NativeBridge nativeBridge = NativeBridge.getInstance();
    /**
     * Enables native reconnect in connectSessionInternal, but only when settings.verbose is false.
     */
    public final boolean reconnectable;
    public final String name;
    public final int channelId;
    /**
     * When true, setup also creates a native log collection that release reads back.
     */
    public boolean logEnabled;

    public LogListener logListener;
    public MessageListener messageListener;

    public Connection(int channelId, String name) {
        this(channelId, name, false);
    }

    public Connection(int channelId, String name, boolean reconnectable) {
        this.channelId = channelId;
        this.name = name;
        this.reconnectable = reconnectable;
        this.stateMachine = new StateMachine(name);
    }

    public int getChannelId() {
        return channelId;
    }

    public ConnectionState getState() {
        return stateMachine.getState();
    }

    public String getName2() {
        return name;
    }

    /**
     * Polls the native state every 100 ms while still CONNECTING: 40404 gives true and 40403
     * false, as logged, and other values wait. If another thread leaves CONNECTING, e.g.
     * disconnect, or the sleep is interrupted, returns false.
     */
    public final boolean connectSession(String host, ClientSettings settings) {
        if (!connectSessionInternal(host, settings)) {
            return false;
        }

        while (stateMachine.isConnecting()) {
            int state = nativeBridge.getSessionState(channelId);
            switch (state) {
                case 40404:
                    Logger2.info(name + " connect a session successful");
                    return true;
                case 40403:
                    Logger2.error(name + " is failed to connect a session");
                    return false;
                default:
                    try {
                        Logger2.verbose(name + " is waiting for connecting session");

                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Logger2.warn(name + " is interrupted");
                        return false;
                    }
                    break;
            }
        }

        Logger2.error(name + " cannot connect session :: state = " + stateMachine.getState());
        return false;
    }

    /**
     * Holds the monitor that closeNative also takes, so a native disconnect waits until setup
     * ends. CONNECTING is re-checked because disconnect may have run since connect; a nonzero
     * error from createChannel or makeSession gives false.
     */
    private boolean connectSessionInternal(String host, ClientSettings settings) {
        synchronized (this) {
            if (!stateMachine.isConnecting()) {
                Logger2.warn(name + " state is changed :: state = " + stateMachine.getState());
                return false;
            }

            int error = nativeBridge.createChannel(channelId);
            if (error != 0) {
                Logger2.error(name + " is failed to create a channel");
                return false;
            }
            Logger2.debug(name + " create a channel successful");

            if (settings.enabled) {
                nativeBridge.enable(channelId);
            }
            if (logEnabled) {
                int logId = NativeBridge.Holder.get().createLogCollection(channelId);
                Logger2.verbose(name + " log collection is created >> " + logId);
            }

            if (!settings.verbose && reconnectable) {
                nativeBridge.enableReconnect(channelId);
            }

            error = nativeBridge.makeSession(channelId, host, settings);
            if (error != 0) {
                Logger2.error(name + " is failed to make a session");
                return false;
            }
        }

        return true;
    }

    /**
     * Call before connect, as setup reads logEnabled; the listener is dropped when logging is off.
     */
    public void setLogListener(boolean logEnabled, LogListener listener) {
        this.logEnabled = logEnabled;
        this.logListener = logEnabled ? listener : null;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void addStateListener(StateListener listener) {
        stateMachine.addListener(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateMachine.removeListener(listener);
    }

    /**
     * Returns true once CONNECTING, before any network work; results arrive via state listeners.
     * Only allowed from IDLE, so after a disconnect, release must run before connecting again.
     */
    public boolean connect(final String host, final ClientSettings settings) {
        if (!stateMachine.transitionToConnecting()) {
            Logger2.error(name + " connection cannot be started :: state = " + stateMachine.getState());
            return false;
        }

        new Thread(name) {
            @Override
            public void run() {
                Logger2.info(name + " connection is started");

                // The write buffer is reset before sends become possible; sends are rejected until
                // CONNECTED.
                clearWriteBuffer();

                // transitionToConnected fails if a disconnect already moved the state, which skips
                // the loop.
                if (connectSession(host, settings) && stateMachine.transitionToConnected()) {
                    if (settings.secure) {
                        startReconnectChecker();
                    }

                    runMessageLoop();
                }

                // Reached on every exit; e.g. after a failed setup the state is still CONNECTING,
                // so disconnect still runs closeNative.
                disconnect();
            }
        }.start();

        return true;
    }

    /**
     * While CONNECTED or RECONNECTING, mirrors the native reconnect status into the state machine;
     * a failed reconnect ends it with disconnect.
     */
    public final void startReconnectChecker() {
        new Thread("ReconnectChecker(" + name + ")") {
            public void run() {
                Logger2.verbose(getName() + " is started");

                byte[] bytes = nativeBridge.getReconnectHandle(channelId);
                // 42 while connected, 41 while reconnecting
                int state = 42;
                while (stateMachine.isConnected() || stateMachine.isReconnecting()) {
                    int status = nativeBridge.getReconnectState(bytes);
                    // Trace: tracked 42 and native 41 (or any other change) gives RECONNECTING and
                    // 100 ms polls; then native 42 gives CONNECTED and 1000 ms polls, while any
                    // other new value disconnects.
                    if (state != status) {
                        Logger2.verbose(name + " Reconnect State is changed :: " + state + " -> " + status);
                        if (state == 42) {
                            Logger2.debug(name + " is start reconnection");
                            stateMachine.transitionToReconnecting();
                            state = 41;
                        } else {
                            if (status != 42) {
                                Logger2.debug(name + " failed to reconnection");
                                disconnect();
                                break;
                            }
                            Logger2.debug(name + " is reconnected");
                            stateMachine.transitionToConnected();
                            state = 42;
                        }
                    }

                    SystemClock.sleep(state == 41 ? 100 : 1000);
                }

                Logger2.verbose(getName() + " is finished");
            }
        }.start();
    }

    /**
     * The first check quietly skips idle or closing connections; transitionToDisconnecting then
     * lets only one caller through under the state lock. Closing runs on its own thread, so the
     * loop and checker threads calling this return at once.
     */
    public void disconnect() {
        if (!stateMachine.canBeDisconnected()) {
            return;
        }

        if (!stateMachine.transitionToDisconnecting()) {
            return;
        }

        Logger2.info(name + " start disconnection");

        new Thread("DisconnectingRunner(" + name + ")") {
            @Override
            public void run() {
                Logger2.verbose(name + " disconnection is started");

                closeNative();
                stateMachine.transitionToDisconnected();

                Logger2.verbose(name + " disconnection is finished");
            }
        }.start();
    }

    /**
     * Only from DISCONNECTED. Reads the native log into a buffer 5 bytes longer and decodes length
     * bytes as UTF-8; the listener gets null when length is not positive or decoding fails. Then
     * destroys the channel and drops the write buffer.
     */
    public void release() {
        if (!stateMachine.transitionToIdle()) {
            return;
        }

        if (logListener != null) {
            String collection = null;

            NativeBridge nativeBridge = NativeBridge.getInstance();
            int length = nativeBridge.getLogLength();
            if (length > 0) {
                ByteBuffer buffer = NativeBridge.Holder.INSTANCE.allocate(length + 5);

                nativeBridge.readLog(buffer, length);

                try {
                    collection = new String(buffer.array(), 0, length, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger2.error("Failed to get log collection :: " + e.getMessage());
                }
            }

            logListener.onLog(collection, length);
        }

        destroyChannel();
        releaseWriteBuffer();

        Logger2.info(name + " is released");
    }


    /**
     * A read error or listener exception ends the loop, and connect's thread then disconnects. The
     * read buffer is dropped afterward and reallocated by reset on the next run.
     */
    public final void runMessageLoop() {
        Logger2.info("Message loop is started :: Channel = " + name);

        readBuffer.reset();

        try {
            while (stateMachine.isConnected() || stateMachine.isReconnecting()) {
                dispatchMessage(readMessage());
            }
        } catch (Exception e) {
            Logger2.warn(e.getMessage());
        }

        Logger2.info("Message loop is finished :: Channel = " + name);

        readBuffer.release();
    }


    public final void destroyChannel() {
        nativeBridge.destroyChannel(channelId);
    }

    public final void logWarning(Exception e) {
        Logger2.warn(e.getMessage());
    }

    public final void dispatchMessage(ProtocolMessage message) {
        if (messageListener != null) {
            messageListener.onMessage(message);
        }
    }

    /**
     * Reads the header, then message.length payload bytes if it announces one; readPayload reuses
     * the read buffer, so header bytes may be overwritten after it.
     */
    public final ProtocolMessage readMessage() throws Exception {
        ByteBuffer buffer = readBasicMessage();

        ProtocolMessage message = new ProtocolMessage(buffer);
        if (message.hasPayload()) {
            message.readPayload(readPayload(message.length));
        }

        return message;
    }

    /**
     * Prepares 17 bytes of room but reads 5; rewinds so parsing starts at 0.
     */
    public final ByteBuffer readBasicMessage() throws Exception {
        ByteBuffer buffer = readBuffer.prepare(17);

        int error = nativeBridge.read(channelId, buffer, 5);
        if (error != 0) {
            throw new Exception("Failed to read a basic message :: Error Code = " + error);
        }

        buffer.position(0);

        return buffer;
    }

    /**
     * Room is at least 17; e.g. length 4 prepares 17, while length 3000 grows a 1024-byte buffer
     * to 3072.
     */
    public final ByteBuffer readPayload(int length) throws Exception {
        int size = Math.max(17, length);

        ByteBuffer buffer = readBuffer.prepare(size);

        int error = nativeBridge.read(channelId, buffer, length);
        if (error != 0) {
            throw new Exception("Failed to read a extra message :: Error Code = " + error);
        }

        buffer.position(0);

        return buffer;
    }

    public final void clearWriteBuffer() {
        synchronized (writeBuffer) {
            writeBuffer.reset();
        }
    }

    public final void releaseWriteBuffer() {
        synchronized (writeBuffer) {
            writeBuffer.release();
        }
    }

    public boolean isRecoverableError() {
        return nativeBridge.getLastError(channelId) == 43001;
    }

    /**
     * Frames carry this channel id in their header, which sendBuffer needs since writeRaw takes no
     * channel.
     */
    public MessageBuffer newBuffer() {
        return new MessageBuffer(channelId);
    }

    public MessageBuffer newBufferWithSize(int size) {
        return new MessageBuffer(channelId, size);
    }

    /**
     * State check and write share the write-buffer lock, so clear or release cannot swap the
     * buffer mid-write; room is the total size plus 9.
     */
    public boolean sendMessage(ProtocolMessage message) {
        int error;
        synchronized (writeBuffer) {
            if (!stateMachine.isConnected() && !stateMachine.isReconnecting()) {
                Logger2.warn("Cannot write on " + name + " :: State = " + stateMachine.getState() + ", Message = " + message);
                return false;
            }

            ByteBuffer buffer = writeBuffer.prepare(message.getTotalSize() + 9);
            error = nativeBridge.write(channelId, buffer, message);
        }

        if (error != 0) {
            Logger2.error("Cannot write a message on " + name + " :: ErrorCode : " + error + ", Message = " + message);
            return false;
        }

        return true;
    }

    /**
     * Sends the MessageBuffer's own array, not writeBuffer; the lock only orders it with other
     * sends and resets.
     */
    public boolean sendBuffer(MessageBuffer buffer) {
        int error;
        synchronized (writeBuffer) {
            if (!stateMachine.isConnected() && !stateMachine.isReconnecting()) {
                Logger2.warn("Cannot write on " + name + " :: State = " + stateMachine.getState() + ", Buffer = " + buffer);
                return false;
            }

            error = nativeBridge.writeRaw(buffer.getArray());
        }

        if (error != 0) {
            Logger2.error("Cannot write a message on " + name + " :: ErrorCode : " + error + ", Buffer = " + buffer);
            return false;
        }

        return true;
    }

    /**
     * Shares the monitor with connectSessionInternal, so disconnect waits for any setup in
     * progress.
     */
    public final void closeNative() {
        synchronized (this) {
            nativeBridge.disconnect(channelId);
        }

        Logger2.info(name + " is disconnected");
    }

    /**
     * Called on the thread that made the transition, after the state changed.
     */
    public interface StateListener {
        void onStateChanged(ConnectionState oldState, ConnectionState newState);
    }
}
