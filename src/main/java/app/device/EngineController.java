package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.chat.ChatData;
import com.raltetix.rs.ftp.RsFTPTrans;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.vdo.ScreenCapturer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.connection.ReconnectManager;
import app.connection2.SessionConfig;
import app.drawing.channel.DataChannel2;
import app.drawing.channel.DrawingChannel;
import app.log.Logger2;
import app.net.model.RcpPacketMsg;
import app.process.ProcessMonitor;
import app.protocol.ClientSettings;
import app.protocol.ResultInfo;
import app.util2.MainThread;
import app.util2.SignatureUtil;
import callbacks.ByteArrayListener;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import remote.config.RemoteSettings;
import socket.RC45Socket;
import socket.SocketState;

/**
 * The support session: opens the relay channels for a session query (GateInfo, ReconnectManager),
 * keeps the connected/reconnecting state, hands the viewer's commands to AgentService and runs
 * SupportService while the session is up (started again after ReconnectManager's reconnection).
 * <p>
 * Channel 1 carries the viewer's commands: 240 = an AgentService "type" (UTF-16LE, "type&/url" for
 * the browser), 231/190 = lock request (done at once), 231/192 = unlock request (the user is asked:
 * AgentService "screenlock"), 206 = a chat line. Channel 2
 * carries data (drawing, files, voice, device-info requests for ProcessMonitor) to controller.packets.
 */
public class EngineController {
    public static final int CONTROL_CHANNEL = 1, DATA_CHANNEL = 2;
    public static final int PAYLOAD_AGENT = 240, PAYLOAD_LOCK = 231, LOCK_REQUEST = 190, UNLOCK_REQUEST = 192;
    /** The viewer's chat line comes as 206; the user's goes out as 231/41 (both UTF-16LE). */
    public static final int PAYLOAD_CHAT = 206, CHAT_LINE = 41;
    /** The user asks the viewer to call back: 231/60 with the phone number (UTF-16LE), as the legacy chat sends it. */
    public static final int CALL_REQUEST = 60;
    /** The viewer asks the user to confirm a session transfer (7), a screen capture (11) or a screen recording (12): msg id = ApplicationLockActivity type. */
    public static final int PAYLOAD_CONFIRM = 214;
    public static final long CONNECT_TIMEOUT_MS = 30000, CLOSE_TIMEOUT_MS = 10000;
    public static final String SUPPORT_SERVICE = SupportService.class.getName();
    public static final String AGENT_SERVICE = AgentService.class.getName();
    public static final String ACTION_START_REMOTE_SUPPORT = "com.raltetix.rs.action.START_REMOTE_SUPPORT_ACTION";
    public static final String ACTION_START_AUTO_RECONNECT = "com.raltetix.rs.action.START_AUTO_RECONNECT_ACTION";
    public static final String ACTION_FAIL_AUTO_RECONNECT = "com.raltetix.rs.action.FAIL_AUTO_RECONNECT_ACTION";
    public static final String ACTION_COMPLETE_AUTO_RECONNECT = "com.raltetix.rs.action.COMPLETE_AUTO_RECONNECT_ACTION";

    public static volatile EngineController instance;
    public static volatile boolean connected;
    public static volatile boolean reconnecting;
    /** Running without a control back-end (no engine app, no assistant). */
    public static volatile boolean emulating;
    public static final boolean lollipopOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** true while the relay session is up; controller.packets then carries the viewer's data. */
    public static final BehaviorSubject<Boolean> connectionSubject = BehaviorSubject.createDefault(false);
    /** The viewer's chat lines, as they arrive. */
    public static final PublishSubject<String> chatLines = PublishSubject.create();

    public final Context context;
    public final RC45Socket socket = new RC45Socket();
    public DataChannel2 channel;
    public DataChannel2 controller;
    /** Shows the viewer's drawing (payload 204 on controller.packets) over the screen. */
    public final DrawingChannel drawingChannel;
    /** Sends the screen while the session is up (MediaProjection: no engine app is bound on this build). */
    public volatile ScreenCapturer capturer;
    public boolean engineMuted;
    volatile boolean closing;

    EngineController(Context context) {
        this.context = context;
        drawingChannel = new DrawingChannel(context);
        socket.addStateListener(this::onSocketStateChanged);
    }

    public static EngineController getInstance() {
        return instance;
    }

    public static synchronized EngineController getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new EngineController(context.getApplicationContext());
        }
        return instance;
    }

    public static EngineController obtain(Context context) {
        return getInstance(context);
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.closeAll();
            instance = null;
        }
    }

    public static boolean isLollipopOrHigher() {
        return lollipopOrHigher;
    }

    /** Opens the session and waits for it; false when the relay refused it or it timed out. */
    public boolean connect(Context context, String query) {
        return startEngine(query) && awaitState(CONNECT_TIMEOUT_MS, true);
    }

    /** Starts the relay channels for a session query (vHubAddress/vHubPort name the relay). */
    public synchronized boolean startEngine(String query) {
        waitForEngine();
        String host = SessionConfig.Query.valueOf(query, "vHubAddress");
        int port = Integer.parseInt(SessionConfig.Query.valueOf(query, "vHubPort"));
        ClientSettings settings = new ClientSettings.ClientSettingsBuilder()
                .setName("RC45").setPrimaryEndpoint(host, port).setSecure(true).build();
        socket.initialize(new ResultInfo[]{
                new ResultInfo.ResultInfoBuilder(CONTROL_CHANNEL, "Control").setCached(true).setRetryable(true).build(),
                new ResultInfo.ResultInfoBuilder(DATA_CHANNEL, "Data").setCached(true).setRetryable(true).build()});
        channel = new DataChannel2(socket.getChannel(CONTROL_CHANNEL));
        controller = new DataChannel2(socket.getChannel(DATA_CHANNEL));
        channel.packets.subscribe(this::onViewerPacket, Logger2::errorTrace);
        controller.packets.subscribe(RsFTPTrans::onPacket, Logger2::errorTrace);
        controller.packets.observeOn(Schedulers.io()).subscribe(new ProcessMonitor(context)::onPacket, Logger2::errorTrace);
        closing = false;
        Logger2.info("Start engine :: " + host + ":" + port);
        return socket.sendTo(CONTROL_CHANNEL, query, settings) && socket.sendTo(DATA_CHANNEL, query, settings);
    }

    /** Waits until the previous session's channels are closed, so a new one can start. */
    public void waitForEngine() {
        awaitState(CLOSE_TIMEOUT_MS, false);
        if (socket.getState() == SocketState.IDLE) {
            socket.release();
        }
    }

    /** Waits for the session to come up (up) or for the socket to be closed (!up). */
    synchronized boolean awaitState(long timeoutMs, boolean up) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            SocketState state = socket.getState();
            boolean closed = state == SocketState.DEFAULT_STATE || state == SocketState.IDLE;
            if (up ? connected : closed) return true;
            if (up && closed) return false;
            try {
                wait(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Ends the session from this side. */
    public void closeAll() {
        closing = true;
        SocketState state = socket.getState();
        if (state != SocketState.DEFAULT_STATE && state != SocketState.IDLE) {
            socket.stop();
        }
        setConnected(false);
        stopProjection();
        MainThread.post(drawingChannel::releaseController);
        stopSupportService();
    }

    /** Closes the session when the viewer never got it running, e.g. screen capture refused first. */
    public void closeAgentIfIdle() {
        if (!connected) {
            closeAll();
        }
    }

    /** The user gave up reconnecting: the reconnect screen closes, and the next session starts as new. */
    public void sendReconnectFail() {
        ReconnectManager.quitReconnection();
        reconnecting = false;
        startService(supportIntent(ACTION_FAIL_AUTO_RECONNECT));
        closeAll();
    }

    /** Screen size or orientation changed: the viewer needs the screen again. */
    public void resumeEngine() {
        if (controller != null) controller.refreshScreen();
    }

    /** Asks for capture consent again and, once granted, streams the screen from a new capturer. */
    public void restartProjection() {
        stopProjection();
        capturer = new ScreenCapturer(context, false);
        capturer.startCaptureAsync();
    }

    void stopProjection() {
        if (capturer != null) {
            capturer.stopCapturingAsync();
            capturer = null;
        }
    }

    /** No session: neither up nor reconnecting. */
    public boolean isStopped() {
        return !connected && !reconnecting;
    }

    /** The session is held: reconnecting, or not up. */
    public boolean isSuspended() {
        return reconnecting || !connected;
    }

    public void setEngineMuted(boolean muted) {
        engineMuted = muted;
    }

    /** Ends the session if one is up or reconnecting (ProcessMonitor, before this app's own process is killed). */
    public void tryClose() {
        if (!isStopped()) {
            closeAll();
        }
    }

    /** The engine app: an installed com.raltetix.rsperm package (not an "ntt" one) signed with this app's key. */
    public static final String ENGINE_PACKAGE = "com.raltetix.rsperm", SECONDARY_ENGINE = "com.raltetix.rsperm.aa.second";

    /** The engine app's package name; null when none is installed. */
    public String getEngineName() {
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (app.packageName.startsWith(ENGINE_PACKAGE) && !app.packageName.contains("ntt")
                    && SignatureUtil.matchesPackageNamed(context, app.packageName)) {
                return app.packageName;
            }
        }
        return null;
    }

    /** The engine app's version code (ProcessMonitor needs 330 or more on Android M and later); 0 without an engine. */
    public int getEngineCode() {
        String name = getEngineName();
        try {
            return name == null ? 0 : context.getPackageManager().getPackageInfo(name, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The engine is the second engine package. */
    public boolean isSecondaryEngine() {
        return SECONDARY_ENGINE.equals(getEngineName());
    }

    /*
     * What only the engine app can do, through its service: list every process, run a command with
     * its rights. No engine service is bound on this build (ControlManager has no engine back-end),
     * so the service is neither active nor ready and these calls fail; callers fall back to what the
     * app can do itself.
     */
    public boolean isActiveState() {
        return false;
    }

    public boolean isReadyState() {
        return false;
    }

    /** Every running process, as the engine sees them. */
    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        throw new IllegalStateException("No engine service is bound");
    }

    /** The output of a command the engine runs, as a descriptor to read. */
    public ParcelFileDescriptor openDescriptor(String command) {
        throw new IllegalStateException("No engine service is bound :: " + command);
    }

    /** Has the engine service run a command and hand its output to the listener. */
    public void sendFile(String command, ByteArrayListener listener) {
        throw new IllegalStateException("No engine service is bound :: " + command);
    }

    void onViewerPacket(RcpPacketMsg packet) {
        Intent intent = null;
        if (packet.getPayloadType() == PAYLOAD_AGENT && packet.getData() != null && !RemoteSettings.isRunning) {
            String[] command = new String(packet.getData(), StandardCharsets.UTF_16LE).replace("\0", "").split("&/", 2);
            intent = agentIntent(command[0]);
            if (command.length > 1) intent.putExtra("url", command[1]);
        } else if (packet.getPayloadType() == PAYLOAD_LOCK && packet.getMsgId() == LOCK_REQUEST) {
            intent = agentIntent(context.getString(R.string.APPLICATION_ID) + ".action.screen.lock");
        } else if (packet.getPayloadType() == PAYLOAD_LOCK && packet.getMsgId() == UNLOCK_REQUEST) {
            intent = agentIntent("screenlock");
        } else if (packet.getPayloadType() == PAYLOAD_CONFIRM && List.of(7, 11, 12).contains(packet.getMsgId())) {
            ApplicationLockActivity.recordRequest(packet.getMsgId());
            intent = agentIntent("userconfirm");
        } else if (packet.getPayloadType() == PAYLOAD_CHAT && packet.getData() != null) {
            String line = new String(packet.getData(), StandardCharsets.UTF_16LE).replace("\0", "");
            chatLines.onNext(line);
            showInLegacyChat(line);
        }
        if (intent != null) {
            startService(intent);
        }
    }

    /** The legacy chat screen adds the viewer's line (type 3); one that was never opened shows it on its first resume. */
    static void showInLegacyChat(String line) {
        if (ChatData.chattingActivity != null) {
            Message message = Message.obtain();
            message.obj = new Object[]{3, line};
            ((ChattingActivity) ChatData.chattingActivity).dispatchMessage(message);
        } else {
            ChatData.pendingType = 3;
            ChatData.pendingText = line;
        }
    }

    /** Sends the user's chat line to the viewer. */
    public boolean sendChat(String line) {
        return sendText(CHAT_LINE, line);
    }

    /** Sends the user's text on 231 (a chat line, a call request): UTF-16LE and a two-byte zero terminator. */
    public boolean sendText(int msgId, String line) {
        byte[] text = line.getBytes(StandardCharsets.UTF_16LE);
        byte[] data = new byte[text.length + 2];
        System.arraycopy(text, 0, data, 0, text.length);
        return channel != null && channel.sendMessage(PAYLOAD_LOCK, msgId, data, data.length);
    }

    void onSocketStateChanged(SocketState oldState, SocketState newState) {
        Logger2.info("Engine state :: " + oldState + " -> " + newState);
        if (newState == SocketState.CONNECTED) {
            boolean restored = reconnecting;
            reconnecting = false;
            setConnected(true);
            drawingChannel.checkOverlayPermission();
            ReconnectManager.resetReconnection();
            startService(supportIntent(restored ? ACTION_COMPLETE_AUTO_RECONNECT : ACTION_START_REMOTE_SUPPORT));
            if (capturer == null) restartProjection();
        } else if (newState == SocketState.RECONNECTING) {
            reconnecting = true;
            startService(supportIntent(ACTION_START_AUTO_RECONNECT));
        } else if (newState == SocketState.DISCONNECTING && (connected || reconnecting) && !closing) {
            boolean wasReconnecting = reconnecting;
            reconnecting = false;
            setConnected(false);
            ReconnectManager.markDisconnected();
            if (wasReconnecting) {
                startService(supportIntent(ACTION_FAIL_AUTO_RECONNECT));
            }
            stopProjection();
            stopSupportService();
            // The close screen tells of the drop and offers ReconnectManager's reconnection.
            startService(agentIntent("close"));
        }
        synchronized (this) {
            notifyAll();
        }
    }

    void setConnected(boolean up) {
        if (connected != up) {
            connected = up;
            connectionSubject.onNext(up);
        }
    }

    Intent supportIntent(String action) {
        return new Intent(context, SupportService.class).setAction(action);
    }

    Intent agentIntent(String type) {
        return new Intent(context, AgentService.class).putExtra("type", type);
    }

    void startService(Intent intent) {
        MainThread.post(() -> context.startService(intent));
    }

    /** The session is over: SupportService leaves the foreground (its onDestroy marks the end time). */
    void stopSupportService() {
        MainThread.post(() -> context.stopService(new Intent(context, SupportService.class)));
    }
}
