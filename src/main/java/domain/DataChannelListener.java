package domain;

/** Receives the voice chat packets that arrive on the remote-support data channel. */
public interface DataChannelListener {
    void onReceivePackage(int payloadType, int msgId, byte[] data, int size);
}
