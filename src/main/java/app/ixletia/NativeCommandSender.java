package app.ixletia;

import app.util2.ByteUtil;

import java.io.UnsupportedEncodingException;

/**
 * Each command is a buffer whose first byte is the opcode, followed by its payload. Only the first
 * i bytes are handed to the Transport.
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
        // The 4 extra bytes hold the opcode and the terminator, with room to spare. If encoding
        // fails, the buffer is just 4 bytes.
        int length = bytes.length + 4;
        byte[] bArr = new byte[length];
        bArr[0] = 2;
        ByteUtil.writeNullTerminatedString(bArr, 1, str);
        write(bArr, length);
    }

    public void sendClose() throws RuntimeException {
        write(new byte[]{3}, 1);
    }

    public void sendReset() throws RuntimeException {
        write(new byte[]{18}, 1);
    }

    public void sendName(String str) throws RuntimeException {
        int length = str.length() + 1;
        byte[] bArr = new byte[length];
        bArr[0] = 30;
        System.arraycopy(str.getBytes(), 0, bArr, 1, str.length());
        write(bArr, length);
    }

    public void sendAuth() throws RuntimeException {
        byte[] bArr = new byte[5];
        // Bytes 3 and 4 stay zero, but all 5 are sent.
        bArr[0] = 16;
        bArr[1] = 65;
        bArr[2] = 70;
        write(bArr, 5);
    }

    public void sendEnable() throws RuntimeException {
        write(new byte[]{15, 1}, 2);
    }

    public void sendFlag(boolean z) throws RuntimeException {
        byte[] bArr = new byte[8];
        bArr[0] = 10;
        // writeIntLE's result is used as the length sent, so only opcode plus the written int go
        // out, not the whole 8-byte buffer.
        write(bArr, ByteUtil.writeIntLE(z ? 1 : 0, bArr, 1));
    }

    public void sendMode(boolean z) throws RuntimeException {
        byte[] bArr = new byte[8];
        bArr[0] = 9;
        write(bArr, ByteUtil.writeIntLE(z ? 1 : 0, bArr, 1));
    }

    public void sendInt(int i) throws RuntimeException {
        byte[] bArr = new byte[16];
        bArr[0] = 1;
        // Each writeIntLE result becomes the offset of the next field, and the last one becomes
        // the length sent.
        write(bArr, ByteUtil.writeIntLE(-81, bArr, ByteUtil.writeIntLE(i, bArr, 1)));
    }

    public void sendDefaults() throws RuntimeException {
        // Values map to sendConfig's parameters in order, the first going to i.
        sendConfig(4096, 16384, 75, 500, 200, 40, 3072, 16384, 32768);
    }

    public void sendConfig(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) throws RuntimeException {
        byte[] bArr = new byte[128];
        bArr[0] = 7;
        // Fields are written from i through i9, starting at offset 1, and the 128-byte buffer
        // leaves slack after them.
        write(bArr, ByteUtil.writeIntLE(i9, bArr, ByteUtil.writeIntLE(i8, bArr, ByteUtil.writeIntLE(i7, bArr, ByteUtil.writeIntLE(i6, bArr, ByteUtil.writeIntLE(i5, bArr, ByteUtil.writeIntLE(i4, bArr, ByteUtil.writeIntLE(i3, bArr, ByteUtil.writeIntLE(i2, bArr, ByteUtil.writeIntLE(i, bArr, 1))))))))));
    }

    /**
     * The caller must reserve byte 0, which is overwritten with opcode 0, and i must count that
     * byte.
     */
    public void sendData(byte[] bArr, int i) throws RuntimeException {
        bArr[0] = 0;
        write(bArr, i);
    }

    /**
     * A transport exception or a return value of zero or less both surface as RuntimeException.
     * The opcode appears in the message only for buffers longer than one byte, otherwise it shows
     * -1.
     */
    public final void write(byte[] bArr, int i) throws RuntimeException {
        byte b = -1;
        int i2;
        try {
            i2 = this.transport.transmit(bArr, i);
        } catch (Exception e) {
            if (bArr != null && bArr.length > 1) {
                b = bArr[0];
            }
            throw new RuntimeException("Failed to command [" + b + " / message=" + e.getMessage() + "]", e);
        }
        if (i2 <= 0) {
            if (bArr != null && bArr.length > 1) {
                b = bArr[0];
            }
            throw new RuntimeException("Failed to command [" + b + " / retCode=" + i2 + "]");
        }
    }

    public interface Transport {
        int transmit(byte[] bArr, int i) throws Exception;
    }
}
