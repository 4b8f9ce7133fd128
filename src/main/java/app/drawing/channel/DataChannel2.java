package app.drawing.channel;

import android.content.res.Configuration;

import net.talletra.Connection;

import app.device.EngineController;
import com.raltetix.vdo.ScreenCapturer;
import file.FileQuery;
import com.raltetix.rs.ftp.RsFTPTrans;
import app.net.model.RcpPacketMsg;
import app.protocol.ProtocolMessage;
import io.reactivex.subjects.PublishSubject;

/**
 * One relay channel as the app sees it: every message the viewer sends on it is published on
 * packets, and the send methods write messages back.
 */
public class DataChannel2 {
    /** Set from the session options: the viewer takes the device's control info (screen lock). */
    public static boolean screenChannelStarted;

    public final Connection connection;
    public final PublishSubject<RcpPacketMsg> packets = PublishSubject.create();
    /** The device folder the viewer's file transfer works in. */
    public volatile String statusText = "";
    /** The viewer's process list (ProcessMonitor's items: type, lengths, UTF-16LE text, PNG icon), as last built. */
    public volatile byte[][] processItemPackets;

    public DataChannel2(Connection connection) {
        this.connection = connection;
        connection.setMessageListener(message ->
                packets.onNext(new RcpPacketMsg(message.payloadType, message.messageId, message.payload)));
    }

    public boolean sendMessage(int payloadType, int msgId) {
        return connection.sendMessage(new ProtocolMessage(payloadType, msgId));
    }

    public boolean sendMessage(int payloadType, int msgId, byte[] data, int size) {
        return connection.sendMessage(new ProtocolMessage(payloadType, msgId, data, size));
    }

    /** Also the user's answers to the viewer's file requests (209/52-57), which RsFTPTrans acts on first. */
    public boolean sendPacketHeader(int payloadType, int msgId) {
        if (payloadType == RsFTPTrans.PAYLOAD_FTP) RsFTPTrans.onAnswer(msgId);
        return sendMessage(payloadType, msgId);
    }

    public boolean sendEvent(int payloadType, int msgId) {
        return sendMessage(payloadType, msgId);
    }

    public boolean sendCommand(int payloadType, int msgId) {
        return sendMessage(payloadType, msgId);
    }

    public boolean sendPacketData(int payloadType, int msgId, byte[] data, int size) {
        return sendMessage(payloadType, msgId, data, size);
    }

    /** Sends the listing of the folder the viewer works in (209/32), then its end (209/33). */
    public void sendFileList() {
        byte[] listing = new FileQuery().listFiles(statusText).readBytes();
        sendMessage(209, 32, listing, listing.length);
        sendMessage(209, 33);
    }

    /** The user canceled the file the viewer is sending: it is dropped. */
    public void onDownloadCanceled() {
        RsFTPTrans.abortDownload();
    }

    /** The viewer needs the screen anew: the session's capturer rebuilds its pipeline for the current size. */
    public void refreshScreen() {
        EngineController engine = EngineController.getInstance();
        ScreenCapturer capturer = engine == null ? null : engine.capturer;
        if (capturer != null) capturer.captureThread.post(capturer::resizeDisplay);
    }

    public void applyConfiguration(Configuration configuration) {
        refreshScreen();
    }

    public void releaseService() {
        packets.onComplete();
    }

    /** Tells the viewer the screen is being captured (the capture side's screen messages, see vdo.FrameSink). */
    public boolean onCaptureStarted() {
        return sendEvent(vdo.FrameSink.PAYLOAD_SCREEN, vdo.FrameSink.MSG_CAPTURE_STARTED);
    }
}
