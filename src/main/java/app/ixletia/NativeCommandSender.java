/*
 * Builds byte commands whose first byte is an opcode and passes each one through write to the
 * Transport. Integer fields are written little-endian by ByteUtil.writeIntLE. Its returned offset
 * is fed into the next write and finally used as the length to send, so only the filled prefix of
 * a fixed-size buffer goes out. write turns a transport exception or a non-positive return code
 * into a RuntimeException.
 */
package app.ixletia;

import app.util2.ByteUtil;

import java.io.UnsupportedEncodingException;

/**
 * Each command is a buffer whose first byte is the opcode, followed by its payload. Only the first
 * length bytes are handed to the Transport.
 */
public class NativeCommandSender {
    public final Transport transport;

    public NativeCommandSender(Transport transport) {
        this.transport = transport;
    }

    public void sendString(String str) throws RuntimeException {
        byte[] bytes;
        try {
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = new byte[0];
        }
        // The buffer is sized from the UTF-8 byte count plus 4: one opcode byte, the string from
        // offset 1, and spare zero bytes after it. The whole buffer is sent, so "abc" gives 7
        // bytes. If UTF-8 is unavailable, the count falls back to 0 and the buffer has 4 bytes.
        int length = bytes.length + 4;
        byte[] buffer = new byte[length];
        buffer[0] = 2;
        ByteUtil.writeNullTerminatedString(buffer, 1, str);
        write(buffer, length);
    }

    public void sendClose() throws RuntimeException {
        write(new byte[]{3}, 1);
    }

    public void sendReset() throws RuntimeException {
        write(new byte[]{18}, 1);
    }

    public void sendName(String str) throws RuntimeException {
        // The size comes from the character count, not a byte count, and no terminator is added.
        // For example, "ab" sends the 3 bytes {30, 'a', 'b'}.
        int length = str.length() + 1;
        byte[] buffer = new byte[length];
        buffer[0] = 30;
        System.arraycopy(str.getBytes(), 0, buffer, 1, str.length());
        write(buffer, length);
    }

    public void sendAuth() throws RuntimeException {
        // Opcode 16 and two fixed bytes are followed by two zero bytes, and all five bytes are
        // sent.
        byte[] buffer = new byte[5];
        buffer[0] = 16;
        buffer[1] = 65;
        buffer[2] = 70;
        write(buffer, 5);
    }

    public void sendEnable() throws RuntimeException {
        write(new byte[]{15, 1}, 2);
    }

    public void sendFlag(boolean z) throws RuntimeException {
        byte[] buffer = new byte[8];
        buffer[0] = 10;
        // The 8-byte buffer carries the opcode and then 1 or 0 as a little-endian int at offset 1.
        // The sent length is the offset writeIntLE returns.
        write(buffer, ByteUtil.writeIntLE(z ? 1 : 0, buffer, 1));
    }

    public void sendMode(boolean z) throws RuntimeException {
        byte[] buffer = new byte[8];
        buffer[0] = 9;
        write(buffer, ByteUtil.writeIntLE(z ? 1 : 0, buffer, 1));
    }

    public void sendInt(int value) throws RuntimeException {
        byte[] buffer = new byte[16];
        buffer[0] = 1;
        // value is written at offset 1 and the constant -81 right after it, at the offset returned
        // by the first write.
        write(buffer, ByteUtil.writeIntLE(-81, buffer, ByteUtil.writeIntLE(value, buffer, 1)));
    }

    public void sendDefaults() throws RuntimeException {
        sendConfig(4096, 16384, 75, 500, 200, 40, 3072, 16384, 32768);
    }

    public void sendConfig(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) throws RuntimeException {
        byte[] buffer = new byte[128];
        buffer[0] = 7;
        // Nested calls run innermost first, so i is written at offset 1 and i9 is written last.
        // The fields appear in parameter order, and the final returned offset becomes the send
        // length. The 128-byte buffer has room for all nine ints.
        write(buffer, ByteUtil.writeIntLE(i9, buffer, ByteUtil.writeIntLE(i8, buffer, ByteUtil.writeIntLE(i7, buffer, ByteUtil.writeIntLE(i6, buffer, ByteUtil.writeIntLE(i5, buffer, ByteUtil.writeIntLE(i4, buffer, ByteUtil.writeIntLE(i3, buffer, ByteUtil.writeIntLE(i2, buffer, ByteUtil.writeIntLE(i, buffer, 1))))))))));
    }

    /**
     * The caller must reserve byte 0, which is overwritten with opcode 0, and length must count that
     * byte.
     */
    public void sendData(byte[] buffer, int length) throws RuntimeException {
        buffer[0] = 0;
        write(buffer, length);
    }

    public final void write(byte[] buffer, int length) throws RuntimeException {
        // Stays -1 unless the buffer has more than one byte. Single-byte commands such as close or
        // reset therefore report -1 in the message rather than their opcode.
        byte b = -1;
        int retCode;
        try {
            retCode = this.transport.transmit(buffer, length);
        } catch (Exception e) {
            if (buffer != null && buffer.length > 1) {
                b = buffer[0];
            }
            throw new RuntimeException("Failed to command [" + b + " / message=" + e.getMessage() + "]", e);
        }
        // Any positive return counts as success, while zero or a negative value is treated as a
        // failed send.
        if (retCode <= 0) {
            if (buffer != null && buffer.length > 1) {
                b = buffer[0];
            }
            throw new RuntimeException("Failed to command [" + b + " / retCode=" + retCode + "]");
        }
    }

    /**
     * write relies on transmit returning a positive value when a command is accepted.
     */
    public interface Transport {
        int transmit(byte[] buffer, int length) throws Exception;
    }
}
