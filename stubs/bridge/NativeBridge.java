// Stand-in for the relay JNI library (absent here): carries each channel over a plain TCP socket to the host:port in ClientSettings.
package bridge;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

import app.protocol.ClientSettings;
import app.protocol.ProtocolMessage;

/**
 * Wire: the client opens with channelId i32 | command length i32 | command (UTF-8) and the server
 * answers status i32 (0 = accepted). Frames follow both ways as type u8 | length i32 | id u8 |
 * [size i32 | data]. Session states: 40404 up, 40403 failed; reconnect states: 42 up, 41 trying,
 * 40 given up.
 */
public class NativeBridge {
    public static final int RECONNECT_TRIES = 5;

    public static final class Holder {
        public static final NativeBridge INSTANCE = new NativeBridge();

        public static NativeBridge get() {
            return INSTANCE;
        }
    }

    public static NativeBridge getInstance() {
        return Holder.INSTANCE;
    }

    static final class Channel {
        final int id;
        volatile Socket socket;
        volatile DataInputStream in;
        volatile DataOutputStream out;
        volatile String command;
        volatile ClientSettings settings;
        volatile int sessionState;
        volatile int reconnectState = 42;
        volatile int lastError;
        volatile boolean reconnect;
        volatile boolean closed;

        Channel(int id) {
            this.id = id;
        }
    }

    final ConcurrentHashMap<Integer, Channel> channels = new ConcurrentHashMap<>();
    final StringBuilder log = new StringBuilder();
    volatile boolean logging;

    public ByteBuffer allocate(int size) {
        return ByteBuffer.allocate(size);
    }

    public int createChannel(int channelId) {
        channels.put(channelId, new Channel(channelId));
        return 0;
    }

    public void destroyChannel(int channelId) {
        channels.remove(channelId);
    }

    /** Turns on the channel's optional features; the plain socket has none. */
    public void enable(int channelId) {
    }

    public void enableReconnect(int channelId) {
        channels.get(channelId).reconnect = true;
    }

    /** Opens the socket on a worker; getSessionState reports the outcome. */
    public int makeSession(int channelId, String command, ClientSettings settings) {
        Channel ch = channels.get(channelId);
        if (ch == null || settings.primaryEndpoint == null) return -1;
        ch.command = command;
        ch.settings = settings;
        new Thread(() -> ch.sessionState = open(ch) ? 40404 : 40403, "NativeBridge-" + channelId).start();
        return 0;
    }

    boolean open(Channel ch) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(ch.settings.primaryEndpoint.host, ch.settings.primaryEndpoint.port), 5000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] cmd = ch.command.getBytes(StandardCharsets.UTF_8);
            out.writeInt(ch.id);
            out.writeInt(cmd.length);
            out.write(cmd);
            out.flush();
            if (in.readInt() != 0) {
                socket.close();
                ch.lastError = 43002;
                return false;
            }
            ch.in = in;
            ch.out = out;
            ch.socket = socket;
            addLog("channel " + ch.id + " connected");
            return true;
        } catch (IOException e) {
            ch.lastError = 43001;
            addLog("channel " + ch.id + " " + e);
            return false;
        }
    }

    public int getSessionState(int channelId) {
        Channel ch = channels.get(channelId);
        return ch == null ? 40403 : ch.sessionState;
    }

    public byte[] getReconnectHandle(int channelId) {
        return ByteBuffer.allocate(4).putInt(channelId).array();
    }

    public int getReconnectState(byte[] handle) {
        Channel ch = channels.get(ByteBuffer.wrap(handle).getInt());
        return ch == null ? 40 : ch.reconnectState;
    }

    public int getLastError(int channelId) {
        Channel ch = channels.get(channelId);
        return ch == null ? 0 : ch.lastError;
    }

    /** Reads exactly length bytes into the start of buffer; a dropped socket is reopened when reconnect is on. */
    public int read(int channelId, ByteBuffer buffer, int length) {
        Channel ch = channels.get(channelId);
        while (ch != null && !ch.closed) {
            try {
                ch.in.readFully(buffer.array(), 0, length);
                return 0;
            } catch (IOException | NullPointerException e) {
                if (ch.closed || !ch.reconnect || !reopen(ch)) break;
            }
        }
        return -1;
    }

    boolean reopen(Channel ch) {
        ch.reconnectState = 41;
        addLog("channel " + ch.id + " reconnecting");
        for (int i = 0; i < RECONNECT_TRIES && !ch.closed; i++) {
            if (open(ch)) {
                ch.reconnectState = 42;
                return true;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        ch.reconnectState = 40;
        return false;
    }

    public int write(int channelId, ByteBuffer buffer, ProtocolMessage message) {
        buffer.position(0);
        message.writeTo(buffer);
        return send(channels.get(channelId), buffer.array(), 0, message.getTotalSize());
    }

    /** The array is a MessageBuffer frame: 0x0C | channel i32 | total i32 | total bytes of message. */
    public int writeRaw(byte[] array) {
        ByteBuffer frame = ByteBuffer.wrap(array);
        return send(channels.get(frame.getInt(1)), array, 9, frame.getInt(5));
    }

    int send(Channel ch, byte[] bytes, int offset, int length) {
        if (ch == null || ch.out == null) return -1;
        try {
            synchronized (ch) {
                ch.out.write(bytes, offset, length);
                ch.out.flush();
            }
            return 0;
        } catch (IOException e) {
            ch.lastError = 43001;
            return -1;
        }
    }

    public void disconnect(int channelId) {
        Channel ch = channels.get(channelId);
        if (ch == null) return;
        ch.closed = true;
        try {
            if (ch.socket != null) ch.socket.close();
        } catch (IOException ignored) {
        }
        addLog("channel " + channelId + " disconnected");
    }

    public int createLogCollection(int channelId) {
        logging = true;
        return channelId;
    }

    void addLog(String line) {
        if (logging) {
            synchronized (log) {
                log.append(line).append('\n');
            }
        }
    }

    public int getLogLength() {
        synchronized (log) {
            return log.toString().getBytes(StandardCharsets.UTF_8).length;
        }
    }

    public void readLog(ByteBuffer buffer, int length) {
        synchronized (log) {
            buffer.put(log.toString().getBytes(StandardCharsets.UTF_8), 0, length);
            log.setLength(0);
        }
    }
}
