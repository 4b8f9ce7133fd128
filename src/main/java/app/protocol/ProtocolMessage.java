/*
 * Frames a typed message in a byte buffer. A one-byte type and a four-byte length form the header.
 * They are followed by a one-byte ID and, when data is present, a four-byte data size and the data
 * bytes. Outgoing messages are built from a payload slice and serialized with writeTo. Incoming
 * ones are created from the header and then filled by readPayload from the rest of the frame. The
 * length field counts everything after the header.
 */
package app.protocol;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class ProtocolMessage {

    public static final int TYPE_FIELD_SIZE = 1;
    public static final int LENGTH_FIELD_SIZE = 4;
    public static final int ID_FIELD_SIZE = 1;
    public static final int DATA_SIZE_FIELD_SIZE = 4;
    /**
     * Five bytes: the type plus the length.
     */
    public static final int HEADER_SIZE = TYPE_FIELD_SIZE + LENGTH_FIELD_SIZE;

    public int payloadType;
    public int length;

    public byte[] payload;
    public int payloadOffset;
    public int payloadLength;

    public int messageId;

    public ProtocolMessage(int payloadType, int messageId, byte[] payload) {
        this(payloadType, messageId, payload, payload.length);
    }

    public ProtocolMessage(int payloadType, int messageId) {
        this.payloadType = payloadType;
        // An ID-only message, whose length covers just the ID byte.
        this.length = ID_FIELD_SIZE;
        this.messageId = messageId;
    }

    public ProtocolMessage(ByteBuffer header) {
        readHeader(header);
    }

    public ProtocolMessage(int payloadType, int messageId, byte[] payload, int payloadSize) {
        this(payloadType, messageId, payload, payloadSize, 0);
    }

    public ProtocolMessage(int payloadType, int messageId, byte[] payload, int payloadSize, int payloadOffset) {
        this(payloadType, messageId);
        // Payload arguments that are null, empty, have a negative offset or run past the array's
        // end are ignored, which leaves an ID-only message with length 1.
        if(payload != null && payloadSize > 0 && payloadOffset >= 0 && payload.length >= payloadOffset + payloadSize){
            // A 10-byte slice gives length 4 + 10 + 1 = 15, and getTotalSize() returns 20.
            this.length = DATA_SIZE_FIELD_SIZE + payloadSize + ID_FIELD_SIZE;
            this.payloadLength = payloadSize;
            this.payload = payload;
            this.payloadOffset = payloadOffset;
        }
    }

    public final void readHeader(ByteBuffer header) {
        // The mask makes type bytes above 127 read back as 128 to 255 rather than as negative
        // values.
        this.payloadType = (header.get() & 0xFF);
        this.length = header.getInt();
    }

    public void readPayload(ByteBuffer payload) throws Exception {
        this.messageId = (payload.get() & 0xFF);

        // Length 1 means only the ID byte follows, so there is no size field to read.
        if (this.length > 1) {
            this.payloadLength = payload.getInt();

            // The size and ID fields together equal HEADER_SIZE (4 + 1), so length minus 5 must
            // equal the data size. For length 15 that is exactly 10.
            if (this.payloadLength != this.length - HEADER_SIZE
                    || this.payloadLength < 0
                    || this.payloadLength > payload.remaining()) {
                throw new Exception("Invalid message data size :: "+ this.toString());
            }

            this.payload = new byte[this.payloadLength];

            // Copies from the buffer's backing array at its current position, so the buffer must
            // be array-backed. The copy does not move the buffer's position.
            System.arraycopy(payload.array(), payload.position(), this.payload, 0, this.payloadLength);
        }
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public int getLength() {
        return length;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public int getTotalSize() {
        return this.length + HEADER_SIZE;
    }

    /** The length counts the ID byte, so an ID-only message (length 1) still has bytes to read. */
    public boolean hasPayload() {
        return this.length > 0;
    }

    public ByteBuffer writeTo(ByteBuffer out) throws BufferOverflowException {
        // The type is cast to one byte, so only its low eight bits are sent.
        out.put((byte)this.payloadType);
        out.putInt(this.length);

        out.put((byte)this.messageId);

        // The ID byte is always written, but the size and data are written only when a valid
        // payload was attached.
        if (getPayloadLength() > 0) {
            out.putInt(payloadLength);

            out.put(payload, payloadOffset, payloadLength);
        }

        return out;
    }

    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("Massage[");
        sb.append("PayloadType = ").append(payloadType);
        sb.append(", ID = ").append(messageId);
        sb.append(", DataSize = ").append(getPayloadLength());
        sb.append("]");
        return sb.toString();
    }
}
