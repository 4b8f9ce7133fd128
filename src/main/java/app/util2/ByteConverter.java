/*
 * Packs Java primitives into byte arrays and reads them back, in big-endian order (most
 * significant byte first) or little-endian order, and widens signed values to unsigned ones.
 * Readers without an offset start at index 0, and the "At"/offset variants start at the given
 * index. Only readIntLEPartial and readLongLEBounded check the array length; every other reader
 * and writer throws ArrayIndexOutOfBoundsException on a short array. Float and double conversions
 * go through their IEEE 754 bit patterns and reuse the int and long routines. The methods share no
 * state, although readDouble, readFloat, readLong, readDoubleBE and readDoubleBEAt need an
 * instance to be called.
 */
package app.util2;

import java.io.IOException;

public class ByteConverter {

    /**
     * Masking with 0xFF removes sign extension, so byte 0xFF gives 255 rather than -1, and results
     * stay within 0..255.
     */
    public static short unsignedByteToShort(byte b) {
        return (short) (b & 0xFF);
    }

    /**
     * The long mask keeps all 32 bits as a non-negative value, so -1 becomes 4294967295.
     */
    public static long toUnsignedLong(int value) {
        return value & 0xFFFFFFFFL;
    }

    /**
     * The mask keeps the 16 bits unsigned, so (short) -1 becomes 65535.
     */
    public static int toUnsignedInt(short value) {
        return value & 0xFFFF;
    }

    /**
     * Writes each char as two bytes, low byte first, and passes surrogate pairs through unit by
     * unit. out must hold 2*length bytes, plus 2 more when nullTerminate is set, or an
     * ArrayIndexOutOfBoundsException is thrown; bytes past those written are left as they were.
     */
    public static void encodeUtf16(String text, byte[] out, boolean nullTerminate) {
        int i;
        for (i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out[2 * i] = (byte) (c & 0xFF);
            out[2 * i + 1] = (byte) ((c >> 8) & 0xFF);
        }
        // After the loop i equals text.length(), so the two zero bytes follow the last char; "ab"
        // fills indexes 0..3 and puts zeros at 4 and 5.
        if (nullTerminate) {
            out[2 * i] = '\0';
            out[2 * i + 1] = '\0';
        }
    }

    /**
     * 'A' (0x0041) gives {0x00, 0x41}.
     */
    public static byte[] charToBytesBE(char c) {
        byte[] bytes = new byte[2];

        bytes[0] = (byte) ((c >> 8) & 0xFF);
        bytes[1] = (byte) (c & 0xFF);

        return bytes;
    }

    /**
     * The byte cast keeps only the low 8 bits, so no mask is needed; 'A' gives {0x41, 0x00}.
     */
    public static byte[] charToBytesLE(char c) {
        byte[] bytes = new byte[2];

        bytes[0] = (byte) c;
        bytes[1] = (byte) (c >> 8);

        return bytes;
    }

    /**
     * doubleToLongBits maps every NaN to one canonical pattern, so all NaNs encode to the same 8
     * bytes.
     */
    public static byte[] doubleToBytes(double d) {
        long bits = Double.doubleToLongBits(d);
        return longToBytesBE(bits);
    }

    public static byte[] floatToBytes(float f) {
        // 1.0f has bits 0x3F800000 and gives {0x3F, 0x80, 0x00, 0x00}.
        return intToBytesBE(Float.floatToIntBits(f));
    }

    public static byte[] intToBytesBE(int val) {
        byte[] bytes = new byte[4];

        // 0x01020304 gives {1, 2, 3, 4}.
        bytes[0] = (byte) ((val >> 24) & 0xFF);
        bytes[1] = (byte) ((val >> 16) & 0xFF);
        bytes[2] = (byte) ((val >> 8) & 0xFF);
        bytes[3] = (byte) (val & 0xFF);

        return bytes;
    }

    /**
     * Only the low 24 bits are written, most significant first, so 0x01ABCDEF gives {0xAB, 0xCD,
     * 0xEF} and the top byte is dropped.
     */
    public static byte[] int24ToBytes(int value) {
        byte[] bytes = new byte[3];
        bytes[0] = (byte) (value >> 16);
        bytes[1] = (byte) (value >> 8);
        bytes[2] = (byte) value;
        return bytes;
    }

    public static byte[] intToBytesLE(int val) {
        byte[] bytes = new byte[4];

        // 0x01020304 gives {4, 3, 2, 1}; each byte cast truncates, so no mask is needed.
        bytes[0] = (byte) val;
        bytes[1] = (byte) (val >> 8);
        bytes[2] = (byte) (val >> 16);
        bytes[3] = (byte) (val >> 24);

        return bytes;
    }

    public static byte[] longToBytesBE(long val) {
        byte[] bytes = new byte[8];

        bytes[0] = (byte) ((val >> 56) & 0xFF);
        bytes[1] = (byte) ((val >> 48) & 0xFF);
        bytes[2] = (byte) ((val >> 40) & 0xFF);
        bytes[3] = (byte) ((val >> 32) & 0xFF);
        bytes[4] = (byte) ((val >> 24) & 0xFF);
        bytes[5] = (byte) ((val >> 16) & 0xFF);
        bytes[6] = (byte) ((val >> 8) & 0xFF);
        bytes[7] = (byte) (val & 0xFF);

        return bytes;
    }

    public static byte[] longToBytesLE(long val) {
        byte[] bytes = new byte[8];

        // Mirror of longToBytesBE: the least significant byte goes to index 0.
        bytes[0] = (byte) val;
        bytes[1] = (byte) (val >> 8);
        bytes[2] = (byte) (val >> 16);
        bytes[3] = (byte) (val >> 24);
        bytes[4] = (byte) (val >> 32);
        bytes[5] = (byte) (val >> 40);
        bytes[6] = (byte) (val >> 48);
        bytes[7] = (byte) (val >> 56);
        return bytes;
    }

    public static byte[] shortToBytesBE(short val) {
        byte[] bytes = new byte[2];

        // (short) -2 (0xFFFE) gives {0xFF, 0xFE}.
        bytes[0] = (byte) ((val >> 8) & 0xFF);
        bytes[1] = (byte) (val & 0xFF);

        return bytes;
    }

    public static byte[] shortToBytesLE(short val) {
        byte[] bytes = new byte[2];

        // (short) -2 gives {0xFE, 0xFF}.
        bytes[0] = (byte) val;
        bytes[1] = (byte) (val >> 8);

        return bytes;
    }

    public static char readCharBE(byte[] bytes) {
        // {0x12, 0x34} gives 0x1234; both bytes are masked, so the char never picks up sign bits.
        return (char) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public static char readCharBEAt(byte[] bytes, int i) {
        // Needs i and i+1 in range.
        return (char) ((bytes[i + 1] & 0xFF) | ((bytes[i] & 0xFF) << 8));
    }

    public static double readDoubleLE(byte[] bytes, int offset) {
        long value = 0L;
        int shift = 0;
        // Byte k lands in bits 8k..8k+7, so bytes[offset] is least significant. Widening to long
        // before the shift matters, because an int shifted by 32 or more would wrap its shift
        // count.
        for (int i = 0; i < 8; i++) {
            long byteVal = ((long) (bytes[offset + i] & 0xFF)) << shift;
            value |= byteVal;
            shift += 8;
        }
        return Double.longBitsToDouble(value);
    }

    /**
     * readIntBE gives the big-endian bits of the first four bytes, which are then reinterpreted as
     * a float.
     */
    public static float readFloatBE(byte[] bytes) throws IOException {
        return Float.intBitsToFloat(readIntBE(bytes));
    }

    public static float readFloatBEAt(byte[] bytes, int i) throws IOException {
        return Float.intBitsToFloat(readIntBEAt(bytes, i));
    }

    public static float readFloatLE(byte[] bytes, int offset) {
        int value = 0;
        int shift = 0;
        // Same accumulation as readIntLEAt, then the bits are reinterpreted as a float.
        for (int i = 0; i < 4; i++) {
            int byteVal = (bytes[offset + i] & 0xFF) << shift;
            value |= byteVal;
            shift += 8;
        }
        return Float.intBitsToFloat(value);
    }

    public static int readIntBE(byte[] bytes) {
        // bytes[0] is not masked because its sign-extension bits are shifted out past bit 31;
        // {0xFF, 0, 0, 1} gives 0xFF000001, which is -16777215.
        return (bytes[0] << 24) | ((bytes[1] & 0xFF) << 16)
                | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static int readIntBEAt(byte[] bytes, int offset) {
        return (bytes[offset] << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    /**
     * Same little-endian loop as readIntLE, starting at offset; needs offset+3 in range.
     */
    public static int readIntLEAt(byte[] buffer, int offset) {
        int value = 0;
        int shift = 0;
        for (int i = 0; i < 4; i++) {
            int byteVal = (buffer[offset + i] & 0xFF) << shift;
            value |= byteVal;
            shift += 8;
        }
        return value;
    }

    /**
     * Reads up to four bytes from index 0 and stops at the array end, leaving missing high bytes
     * zero; {0x34, 0x12} gives 0x1234, and an empty array gives 0.
     */
    public static int readIntLEPartial(byte[] bytes) {
        int value = 0;
        int length = bytes.length;
        int shift = 0;
        for (int i = 0; i < 4; i++) {
            if (length <= i)
                break;

            int byteVal = (bytes[i] & 0xFF) << shift;
            value |= byteVal;
            shift += 8;
        }
        return value;
    }

    /**
     * Needs at least four bytes; {1, 0, 0, 0} gives 1.
     */
    public static int readIntLE(byte[] bytes) {
        int value = 0;
        int shift = 0;
        for (int i = 0; i < 4; i++) {
            int byteVal = (bytes[i] & 0xFF) << shift;
            value |= byteVal;
            shift += 8;
        }
        return value;
    }

    public static int readShortBEAt(byte[] bytes, int offset) {
        // Returned as an int, so the value stays unsigned within 0..65535; {0xFF, 0xFE} at the
        // offset gives 65534.
        return (bytes[offset + 1] & 0xFF) | ((bytes[offset] & 0xFF) << 8);
    }

    public static int readShortLEAt(byte[] bytes, int offset) {
        // Unsigned little-endian; {0xFE, 0xFF} gives 65534.
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
    }

    /**
     * Three bytes, least significant first; the result is within 0..16777215 and never
     * sign-extended.
     */
    public static int readInt24LE(byte[] bytes, int offset) {
        int value = 0;
        int shift = 0;
        for (int i = 0; i < 3; i++) {
            int byteVal = (bytes[offset + i] & 0xFF) << shift;
            value |= byteVal;
            shift += 8;
        }
        return value;
    }

    public static long readLongBE(byte[] bytes) {
        // Each byte is widened to long and masked before shifting, so shifts of 32 or more keep
        // their bits.
        return (((long) bytes[0] & 0xFF) << 56) | (((long) bytes[1] & 0xFF) << 48)
                | (((long) bytes[2] & 0xFF) << 40) | (((long) bytes[3] & 0xFF) << 32)
                | (((long) bytes[4] & 0xFF) << 24) | (((long) bytes[5] & 0xFF) << 16)
                | (((long) bytes[6] & 0xFF) << 8) | (((long) bytes[7] & 0xFF));
    }

    public static long readLongBEAt(byte[] buffer, int offset) {
        return (((long) buffer[offset + 0] & 0xFF) << 56) | (((long) buffer[offset + 1] & 0xFF) << 48)
                | (((long) buffer[offset + 2] & 0xFF) << 40) | (((long) buffer[offset + 3] & 0xFF) << 32)
                | (((long) buffer[offset + 4] & 0xFF) << 24) | (((long) buffer[offset + 5] & 0xFF) << 16)
                | (((long) buffer[offset + 6] & 0xFF) << 8) | (((long) buffer[offset + 7] & 0xFF));
    }

    public static long readLongLE(byte[] bytes, int offset) {
        long value = 0L;
        int shift = 0;
        for (int i = 0; i < 8; i++) {
            long byteVal = ((long) (bytes[offset + i] & 0xFF)) << shift;
            value |= byteVal;
            shift += 8;
        }
        return value;
    }

    /**
     * Stops once offset+i reaches the array length, so missing high bytes are zero; an offset at
     * or past the end gives 0. A negative offset still throws.
     */
    public static long readLongLEBounded(byte[] bytes, int offset) {
        long value = 0L;
        int length = bytes.length;
        int shift = 0;
        for (int i = 0; i < 8; i++) {
            if (length <= offset + i)
                break;

            long byteVal = ((long) (bytes[offset + i] & 0xFF)) << shift;
            value |= byteVal;
            shift += 8;
        }
        return value;
    }

    public static long readUnsignedInt32LE(byte[] bytes, int index) {
        long v0 = (long) (bytes[index] & 0xFF);
        long v1 = (long) (bytes[index + 1] & 0xFF);
        long v2 = (long) (bytes[index + 2] & 0xFF);
        long v3 = (long) (bytes[index + 3] & 0xFF);
        // Adding works like OR because the shifted pieces never overlap; {0xFF, 0xFF, 0xFF, 0xFF}
        // gives 4294967295, not -1.
        return v0 + (v1 << 8) + (v2 << 16) + (v3 << 24);
    }

    public static short readShortBE(byte[] bytes) {
        // The short cast reinterprets values above 0x7FFF as negative, so {0xFF, 0xFE} gives -2.
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public static short readShortBEOffset(byte[] buffer, int offset) {
        // Same as readShortBE, but starting at offset.
        return (short) ((buffer[offset + 1] & 0xff) | ((buffer[offset] & 0xff) << 8));
    }

    public static short readShortLE(byte[] bytes) {
        // Signed little-endian; {0xFE, 0xFF} gives -2.
        return (short) ((bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8));
    }

    public static short readShortLEAt2(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8));
    }

    /**
     * Returns the index just past the two written bytes, so writes can be chained; off 0 returns
     * 2.
     */
    public static int writeShortLE(short s, byte[] out, int off) {
        out[off] = (byte) (s & 0xFF);
        out[off + 1] = (byte) ((s >> 8) & 0xFF);
        return off + 2;
    }

    /**
     * Unlike readShortLE, the int result keeps the value unsigned; {0xFE, 0xFF} gives 65534.
     */
    public static int readShortLEUnsigned(byte[] bytes) {
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
    }

    /**
     * Same steps as readDoubleLE with offset 0, but needs an instance.
     */
    public double readDouble(byte[] bytes) {
        long value = 0L;
        int shift = 0;
        for (int i = 0; i < 8; i++) {
            long byteVal = ((long) (bytes[i] & 0xFF)) << shift;
            value |= byteVal;
            shift += 8;
        }
        return Double.longBitsToDouble(value);
    }

    /**
     * Little-endian float from index 0, with the same loop as readFloatLE.
     */
    public float readFloat(byte[] bytes) {
        int value = 0;
        int shift = 0;
        for (int i = 0; i < 4; i++) {
            int byteVal = (bytes[i] & 0xFF) << shift;
            value |= byteVal;
            shift += 8;
        }
        return Float.intBitsToFloat(value);
    }

    /**
     * Little-endian long from index 0, with the same loop as readLongLE.
     */
    public long readLong(byte[] bytes) {
        long value = 0L;
        int shift = 0;
        for (int i = 0; i < 8; i++) {
            long byteVal = ((long) (bytes[i] & 0xFF)) << shift;
            value |= byteVal;
            shift += 8;
        }
        return value;
    }

    public final double readDoubleBE(byte[] bytes)
            throws IOException {
        // Big-endian, unlike readDouble, through readLongBE.
        return Double.longBitsToDouble(readLongBE(bytes));
    }

    public final double readDoubleBEAt(byte[] bytes, int i)
            throws IOException {
        return Double.longBitsToDouble(readLongBEAt(bytes, i));
    }

    /**
     * Same mapping as unsignedByteToShort (0xFF gives 255), returned as an int.
     */
    public static int unsignedByte(byte b) {
        return b & 255;
    }
}
