package domain;

/** Sends voice chat packets on the remote-support data channel. */
public interface DataChannelResponser {
    void sendPackage(int payloadType, int msgId);

    void sendPackage(int payloadType, int msgId, byte[] data, int size);
}
