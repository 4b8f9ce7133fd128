/*
 * Builds one outgoing frame in a bridge-allocated buffer whose backing array Connection.sendBuffer
 * writes raw. allocate stamps type byte 12 and the channel id; the setMessage methods store
 * payload type and message id at fixed offsets, copy payload bytes from offset 19 and rewrite the
 * three size fields. Growing reallocates and restores the stored ids, while a null or too-short
 * source resets the sizes to the empty form.
 */
package net.talletra;

import java.nio.ByteBuffer;

import bridge.NativeBridge;

public class MessageBuffer {
    public static final int BLOCK_SIZE = 1024;

    // Layout: type(1) | channel(4) | total size(4) | payload type(1) | length(4) | message id(1) | data size(4) | payload
    public static final int OFFSET_TYPE = 0;
    public static final int OFFSET_CHANNEL = 1;
    public static final int OFFSET_TOTAL_SIZE = 5;
    public static final int OFFSET_PAYLOAD_TYPE = 9;
    public static final int OFFSET_LENGTH = 10;
    public static final int OFFSET_MESSAGE_ID = 14;
    public static final int OFFSET_DATA_SIZE = 15;
    public static final int PAYLOAD_START = 19;

    public static final int TYPE_FIELD_SIZE = 1;
    public static final int CHANNEL_FIELD_SIZE = 4;
    public static final int TOTAL_SIZE_FIELD_SIZE = 4;
    public static final int PAYLOAD_TYPE_FIELD_SIZE = 1;
    public static final int LENGTH_FIELD_SIZE = 4;
    public static final int MESSAGE_ID_FIELD_SIZE = 1;
    public static final int DATA_SIZE_FIELD_SIZE = 4;

    public static final int PREFIX_SIZE = 9;
    public static final int EMPTY_TOTAL_SIZE = 6;
    public static final int TOTAL_SIZE_OVERHEAD = 10;
    public static final int MIN_SIZE = 15;
    public static final int HEADER_SIZE = 19;

    public final int channelId;
    public int messageId, payloadType, dataSize;
    public ByteBuffer buffer;
    public byte[] array;

    public MessageBuffer(int channelId) {
        this.channelId = channelId;

        // Requests 15 bytes, covering offsets up to the message id; any payload call first grows
        // it past 19 through ensureCapacity.
        allocate(MIN_SIZE, false);
    }

    public MessageBuffer(int channelId, int maximumPayloadSizeHint) {
        this.channelId = channelId;

        allocate(maximumPayloadSizeHint > 0 ? (HEADER_SIZE + maximumPayloadSizeHint) : MIN_SIZE, false);
    }

    /**
     * Needs header plus payload and, when short, rounds up to whole 1024 blocks, always adding
     * one: payload 2000 needs 2019 and gets 2048; payload 1005 needs exactly 1024 yet gets 2048.
     */
    public final void ensureCapacity(int payloadSize) {
        int dataSize = payloadSize + HEADER_SIZE;
        if (buffer.capacity() < dataSize) {
            int blockSize = (dataSize / BLOCK_SIZE + 1) * BLOCK_SIZE;
            allocate(blockSize, true);
        }
    }

    /**
     * With initOnlyMessage the stored ids are rewritten after a regrow; sizes and payload are not
     * carried over, so callers set them right after, as each payload method does.
     */
    public final void allocate(int dataSize, boolean initOnlyMessage) {
        buffer = NativeBridge.getInstance().allocate(dataSize);
        buffer
                .put((byte) 12)
                .putInt(channelId);

        array = buffer.array();

        if (initOnlyMessage) {
            setPayloadType(payloadType);
            setMessageId(messageId);
        }
    }

    public byte[] getArray() {
        return array;
    }


    public void resetHeader() {
        dataSize = 0;

        buffer
                .putInt(OFFSET_TOTAL_SIZE, EMPTY_TOTAL_SIZE)
                .putInt(OFFSET_LENGTH, MESSAGE_ID_FIELD_SIZE);
    }

    /**
     * Copies all remaining source bytes, advancing the source position; null or empty resets to
     * the empty form.
     */
    public void setPayload(ByteBuffer buffer) {
        if (buffer == null || !buffer.hasRemaining()) {
            resetHeader();
            return;
        }

        int length = buffer.remaining();

        ensureCapacity(length);

        setPayloadSize(length);

        buffer.get(array, PAYLOAD_START, length);
    }

    /**
     * Sets the source's position and limit to the window before copying, so the caller's buffer
     * keeps those bounds afterward.
     */
    public void setPayloadRange(ByteBuffer buffer, int offset, int length) {
        if (buffer == null || buffer.limit() < (offset + length)) {
            resetHeader();
            return;
        }

        ensureCapacity(length);

        setPayloadSize(length);

        buffer.
                position(offset).
                limit(offset + length);

        buffer.get(array, PAYLOAD_START, length);
    }

    /**
     * Null maps to length 0 and resets the header, but an empty array writes zero-length sizes
     * instead: total 10, not 6.
     */
    public void setPayloadBytes(byte[] bytes) {
        setPayloadBytesRange(bytes, 0, bytes == null ? 0 : bytes.length);
    }

    public void setPayloadBytesRange(byte[] bytes, int offset, int length) {
        if (bytes == null || bytes.length < (offset + length)) {
            resetHeader();
            return;
        }

        ensureCapacity(length);

        setPayloadSize(length);

        System.arraycopy(bytes, offset, array, PAYLOAD_START, length);
    }

    /**
     * For length 4: total size 10+4=14, length field 1+4+4=9, data size field 4+4=8.
     */
    public void setPayloadSize(int length) {
        this.dataSize = length;

        buffer
                .putInt(OFFSET_TOTAL_SIZE, TOTAL_SIZE_OVERHEAD + length)
                .putInt(OFFSET_LENGTH, MESSAGE_ID_FIELD_SIZE + DATA_SIZE_FIELD_SIZE + length)
                .putInt(OFFSET_DATA_SIZE, DATA_SIZE_FIELD_SIZE + length);
    }

    /**
     * Header-only frame: ids set, sizes reset, any earlier payload bytes left in the array but
     * outside the declared sizes.
     */
    public void setHeader(int payloadType, int messageId) {
        setPayloadType(payloadType);
        setMessageId(messageId);

        resetHeader();
    }

    public void setMessageFromBuffer(int payloadType, int messageId, ByteBuffer buffer) {
        setPayloadType(payloadType);
        setMessageId(messageId);

        setPayload(buffer);
    }

    public void setMessageRangeFromBuffer(int payloadType, int messageId, ByteBuffer buffer, int offset, int length) {
        setPayloadType(payloadType);
        setMessageId(messageId);

        setPayloadRange(buffer, offset, length);
    }

    public void setMessageFromBytes(int payloadType, int messageId, byte[] bytes) {
        setPayloadType(payloadType);
        setMessageId(messageId);

        setPayloadBytes(bytes);
    }

    public void setMessageRangeFromBytes(int payloadType, int messageId, byte[] bytes, int offset, int length) {
        setPayloadType(payloadType);
        setMessageId(messageId);

        setPayloadBytesRange(bytes, offset, length);
    }

    /**
     * Writes only the low 8 bits, as setPayloadType does; the full int is kept for toString and
     * for rewriting after a regrow.
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;

        buffer.put(OFFSET_MESSAGE_ID, (byte) messageId);
    }

    public void setPayloadType(int payloadType) {
        this.payloadType = payloadType;

        buffer.put(OFFSET_PAYLOAD_TYPE, (byte) payloadType);
    }

    @Override
    public String toString() {
        return "MassageBuffer[PayloadType = " + payloadType + ", ID = " + messageId + ", DataSize = " + dataSize + "]";
    }
}
