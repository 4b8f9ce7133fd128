/*
 * Converts between Java primitives and raw byte arrays, in both little-endian (low byte first) and
 * big-endian order, with no state shared between methods. Readers take a source array and read
 * either from index 0 or from a caller-given offset. Writers allocate and return a new array. The
 * float and double forms reuse the integer readers and writers through the raw-bit conversions of
 * Float and Double, so bytes from doubleToBytesBE read back through readDoubleAt at the same
 * offset. Most readers do no bounds checks and throw ArrayIndexOutOfBoundsException on short
 * input, while readIntLEPartial and readLongLEBounded stop early instead.
 */
package app.codec;

import java.io.IOException;

public class ByteCodec {

    /**
     * 2바이트 데이터를 integer형태로 변환
     *
     * @param data 2바이트 데이터
     * @return int 변환형태
     */
    public static int readUint16LE(byte[] data) {
        // Masking with 0xff keeps each byte unsigned, so only 16 bits can be set and the result is
        // never negative: bytes {0x34, 0x12} give 0x1234, which is 4660.
        final int b1 = data[0] & 0xff;
        final int b2 = data[1] & 0xff;
        return (b2 << 8) | b1;
    }

    public static int toUnsignedByte(byte b) {
        // Widening a byte sign-extends it, so byte -1 becomes 0xFFFFFFFF; the mask keeps only the
        // low 8 bits, giving 255, and the range is 0 to 255.
        return 0xFF & ((int) b);
    }

    public static double readDoubleLE(byte[] data, int offset) {
        long longUnsign = 0x0;
        // Each pass adds 8 to i and reads byte offset + i/8, so byte k lands at bit 8k and bytes
        // offset to offset+7 are all read.
        for (int i = 0; i < 64; i += 8) {
            // The cast to long must come before the shift, because an int shift by 32 or more uses
            // only the low 5 bits of the count and would put the high bytes in the wrong place.
            longUnsign |= ((long) (data[offset + i / 8] & 0xFF)) << i;
        }
        return Double.longBitsToDouble(longUnsign);
    }

    public static float readFloatLE(byte[] data, int offset) {
        int intUnsign = 0x0;
        for (int i = 0; i < 32; i += 8) {
            // An int shift of at most 24 is enough here; the byte at offset+3 fills bits 24 to 31
            // and may set the sign bit, as the float's raw bits require.
            intUnsign |= ((data[offset + i / 8] & 0xFF) << i);
        }
        return Float.intBitsToFloat(intUnsign);
    }

    public static int readIntLE(byte[] data) {
        int intUnsign = 0x0;
        for (int i = 0; i < 32; i += 8) {
            // The result is signed: {0xFF, 0xFF, 0xFF, 0xFF} gives -1.
            intUnsign |= ((data[i / 8] & 0xFF) << i);
        }
        return intUnsign;
    }

    public static int readIntLEAt(byte[] data, int offset) {
        int intUnsign = 0x0;
        for (int i = 0; i < 32; i += 8) {
            intUnsign |= ((data[offset + i / 8] & 0xFF) << i);
        }
        return intUnsign;
    }

    // Reads up to 4 bytes, stopping at the end of the array
    public static int readIntLEPartial(byte[] data) {
        int intUnsign = 0x0;
        // The counter bit tracks the bytes consumed, so the loop also ends at the array's end:
        // {0x01, 0x02} gives 0x0201 = 513, and an empty array gives 0.
        for (int i = 0, bit = 0; i < 32 && data.length > bit; i += 8, bit++) {
            intUnsign |= ((data[i / 8] & 0xFF) << i);
        }
        return intUnsign;
    }

    public static int readUint16LEAt(byte[] data, int offset) {
        final int b1 = data[offset + 0] & 0xff;
        final int b2 = data[offset + 1] & 0xff;
        return (b2 << 8) | b1;
    }

    // 3byte -> integer
    public static int readInt24LE(byte[] data, int offset) {
        // Only three bytes are combined, so the top byte stays zero and the result runs from 0 to
        // 16777215; a set high bit in the third byte is not sign-extended, so {0xFF, 0xFF, 0xFF}
        // gives 16777215, not -1.
        int intSign = 0x0;
        for (int i = 0; i < 24; i += 8) {
            intSign |= ((data[offset + i / 8] & 0xFF) << i);
        }

        return intSign;
    }

    public static long readLongLEAt(byte[] data, int offset) {
        long longUnsign = 0x0;
        for (int i = 0; i < 64; i += 8) {
            longUnsign |= ((long) (data[offset + i / 8] & 0xFF)) << i;
        }
        return longUnsign;
    }

    public static long readLongLEBounded(byte[] data, int offset) {
        long longUnsign = 0x0;
        for (int i = 0; i < 64; i += 8) {
            // Stops at the array's end instead of throwing and leaves the missing high bytes as
            // zero: with 3 bytes left past offset, only bits 0 to 23 are filled, and an offset at
            // or past the end gives 0.
            if (data.length <= offset + i / 8) {
                break;
            }
            longUnsign |= ((long) (data[offset + i / 8] & 0xFF)) << i;
        }
        return longUnsign;
    }

    public static long readUint32LongLE(byte[] data, int offset) {
        long longUnsign = 0x0;
        for (int i = 0; i < 32; i += 8) {
            // Reads four bytes into a long so the value stays unsigned: {0xFF, 0xFF, 0xFF, 0xFF}
            // gives 4294967295, where readIntLEAt gives -1.
            longUnsign |= ((long) (data[offset + i / 8] & 0xFF)) << i;
        }
        return longUnsign;
    }

    public static short readShortLE(byte[] data) {
        final int b1 = data[0] & 0xff;
        final int b2 = data[1] & 0xff;
        // The cast to short keeps the low 16 bits as a signed value, so {0xFF, 0xFF} gives -1,
        // where readUint16LE gives 65535.
        return (short) ((b2 << 8) | b1);
    }

    public static short readShortLEAt(byte[] data, int offset) {
        final int b1 = data[offset] & 0xff;
        final int b2 = data[offset + 1] & 0xff;
        return (short) ((b2 << 8) | b1);
    }

    public static short toUnsignedShort(byte b) {
        short shortUnsign = 0x0;
        shortUnsign = (short) (0xFF & ((int) b));
        return shortUnsign;
    }

    public static long toUnsignedLong(int i) {
        long longUnsign = 0x0;
        // The int is sign-extended to long first, and the mask then clears the upper 32 bits, so
        // -1 becomes 4294967295.
        longUnsign = 0xFFFFFFFFL & ((long) i);
        return longUnsign;
    }

    public static int toUnsignedInt(short s) {
        int intUnsign = 0x0;
        // Short -1 sign-extends to int -1, and the mask turns it into 65535.
        intUnsign = 0xFFFF & ((int) s);
        return intUnsign;
    }

    // Char Code 타입 변환
    public static void writeUtf16LE(String str, byte[] data, boolean isNullTerm) {
        int i = 0;
        // Writes each UTF-16 code unit as its low byte, then its high byte, at index 2*i, so "A"
        // becomes {0x41, 0x00}. data must hold 2*length bytes, plus 2 more when a terminator is
        // asked for, or the write stops partway with ArrayIndexOutOfBoundsException.
        for (; i < str.length(); i++) {
            data[i * 2] = (byte) ((str.charAt(i)) & 0xFF);
            data[i * 2 + 1] = (byte) ((str.charAt(i) >> 8) & 0xFF);
        }
        if (isNullTerm) {
            // After the loop, i equals str.length(), so the two zero bytes go right after the last
            // character.
            data[i * 2] = (byte) 0;
            data[i * 2 + 1] = (byte) 0;
        }
    }

    public static byte[] charToBytesBE(char c) {
        byte[] b = new byte[2];
        b[0] = (byte)((c >> 8) & 0xFF);
        b[1] = (byte)(c & 0xFF);
        return b;
    }

    public static byte[] charToBytesLE(char c) {
        byte[] b = new byte[2];
        b[0] = (byte)(c & 0xFF);
        b[1] = (byte)((c >> 8) & 0xFF);
        return b;
    }

    public static byte[] doubleToBytesBE(double d) {
        // Uses the raw IEEE 754 bits; doubleToLongBits turns every NaN into one canonical NaN
        // pattern.
        return longToBytesBE(Double.doubleToLongBits(d));
    }
    
    public static byte[] floatToBytesBE(float f) {
        return intToBytesBE(Float.floatToIntBits(f));
    }

    public static byte[] intToBytesBE(int i) {
        byte[] b = new byte[4];
        b[0] = (byte)((i >> 24) & 0xFF);
        b[1] = (byte)((i >> 16) & 0xFF);
        b[2] = (byte)((i >> 8) & 0xFF);
        b[3] = (byte)(i & 0xFF);
        return b;
    }

    public static byte[] int24ToBytesBE(int data) {
        byte out[] = new byte[3];
        // The byte casts drop everything above the lowest 24 bits: 0x123456 gives {0x12, 0x34,
        // 0x56}, and the top byte of data is lost.
        out[0] = (byte)(data >> 16);
        out[1] = (byte)(data >> 8);
        out[2] = (byte)(data);
        return out;
    }

    public static byte[] intToBytesLE(int i) {
        byte[] b = new byte[4];
        b[0] = (byte)(i & 0xFF);
        b[1] = (byte)((i >> 8) & 0xFF);
        b[2] = (byte)((i >> 16) & 0xFF);
        b[3] = (byte)((i >> 24) & 0xFF);
        return b;
    }

    public static byte[] longToBytesBE(long l) {
        byte[] b = new byte[8];
        b[0] = (byte)((l >> 56) & 0xFF);
        b[1] = (byte)((l >> 48) & 0xFF);
        b[2] = (byte)((l >> 40) & 0xFF);
        b[3] = (byte)((l >> 32) & 0xFF);
        b[4] = (byte)((l >> 24) & 0xFF);
        b[5] = (byte)((l >> 16) & 0xFF);
        b[6] = (byte)((l >> 8) & 0xFF);
        b[7] = (byte)(l & 0xFF);
        return b;
    }

    public static byte[] longToBytesLE(long l) {
        byte[] b = new byte[8];
        b[0] = (byte)(l & 0xFF);
        b[1] = (byte)((l >> 8) & 0xFF);
        b[2] = (byte)((l >> 16) & 0xFF);
        b[3] = (byte)((l >> 24) & 0xFF);
        b[4] = (byte)((l >> 32) & 0xFF);
        b[5] = (byte)((l >> 40) & 0xFF);
        b[6] = (byte)((l >> 48) & 0xFF);
        b[7] = (byte)((l >> 56) & 0xFF);
        return b;
    }

    public static byte[] shortToBytesBE(short s) {
        byte[] b = new byte[2];
        b[0] = (byte)((s >> 8) & 0xFF);
        b[1] = (byte)(s & 0xFF);
        return b;
    }

    public static byte[] shortToBytesLE(short s) {
        byte[] b = new byte[2];
        b[0] = (byte)(s & 0xFF);
        b[1] = (byte)((s >> 8) & 0xFF);
        return b;
    }

    public static char readCharBE(byte[] byBuffer) {
        char out = 0;
        // char is unsigned, so the shift by 8 cannot sign-extend: {0x12, 0x34} gives the char
        // 0x1234.
        out |= byBuffer[0] & 0xFF;
        out <<= 8;
        out |= byBuffer[1] & 0xFF;
        return out;
    }

    public static char readCharBEAt(byte[] byBuffer, int offset) {
        char out = 0;
        out |= byBuffer[offset] & 0xFF;
        out <<= 8;
        out |= byBuffer[offset + 1] & 0xFF;

        return out;
    }

    public static float readFloat(byte[] byBuffer) throws IOException {
        // Reads the bits big-endian through readIntBE, unlike readFloatLE.
        return Float.intBitsToFloat(readIntBE(byBuffer));
    }

    public static float readFloatAt(byte[] byBuffer, int offset) throws IOException {
        return Float.intBitsToFloat(readIntBEAt(byBuffer, offset));
    }

    public static int readShortBEAt(byte[] byBuffer, int offset) {
        int out = 0;
        // Builds the value in an int and never sign-extends it, so {0xFF, 0xFF} gives 65535,
        // whereas readShortBEAt2 gives -1.
        out |= byBuffer[offset] & 0xFF;
        out <<= 8;
        out |= byBuffer[offset + 1] & 0xFF;

        return out;
    }

    public static int readIntBE(byte[] in) {
        int out = 0;
        // The top byte is not masked; its sign extension only fills bits that the shift by 24
        // pushes past bit 31, so the result is the same as masking.
        out |= in[0] << 24;
        out |= (in[1] & 0xFF) << 16;
        out |= (in[2] & 0xFF) << 8;
        out |= in[3] & 0xFF;
        return out;
    }

    public static int readIntBEAt(byte[] in, int offset) {
        int out = 0;
        out |= in[offset] << 24;
        out |= (in[offset + 1] & 0xFF) << 16;
        out |= (in[offset + 2] & 0xFF) << 8;
        out |= in[offset + 3] & 0xFF;
        return out;
    }

    public static int toUnsignedByteInt(byte b) {
        return 0xFF & ((int) b);
    }

    public static long readLongBE(byte[] in) {
        // Each byte is made unsigned and widened to long before its shift, so no sign extension
        // from a lower byte can spill into the higher bits.
        return (((long) toUnsignedByteInt(in[0])) << 56) | (((long) toUnsignedByteInt(in[1])) << 48)
                | (((long) toUnsignedByteInt(in[2])) << 40) | (((long) toUnsignedByteInt(in[3])) << 32)
                | (((long) toUnsignedByteInt(in[4])) << 24) | (((long) toUnsignedByteInt(in[5])) << 16)
                | (((long) toUnsignedByteInt(in[6])) << 8) | (toUnsignedByteInt(in[7]));
    }

    public static long readLongBEAt(byte[] in, int offset) {
        return (((long) toUnsignedByteInt(in[offset])) << 56) | (((long) toUnsignedByteInt(in[offset + 1])) << 48)
                | (((long) toUnsignedByteInt(in[offset + 2])) << 40) | (((long) toUnsignedByteInt(in[offset + 3])) << 32)
                | (((long) toUnsignedByteInt(in[offset + 4])) << 24) | (((long) toUnsignedByteInt(in[offset + 5])) << 16)
                | (((long) toUnsignedByteInt(in[offset + 6])) << 8) | (toUnsignedByteInt(in[offset + 7]));
    }

    public static short readShortBE(byte[] byBuffer) {
        short out = 0;
        out |= byBuffer[0] & 0xFF;
        // Each compound assignment narrows back to short, so the result is signed: {0x80, 0x00}
        // gives -32768.
        out <<= 8;
        out |= byBuffer[1] & 0xFF;

        return out;
    }

    public static short readShortBEAt2(byte[] byBuffer, int offset) {
        short out = 0;
        out |= byBuffer[offset] & 0xFF;
        out <<= 8;
        out |= byBuffer[offset + 1] & 0xFF;

        return out;
    }

    /**
     * Unlike the static helpers, this method and the four after it are instance methods and need a
     * ByteCodec object.
     */
    public double readDoubleBE(byte[] data) {
        return Double.longBitsToDouble(readLongBE(data));
    }

    public float readFloatBE(byte[] data) {
        return Float.intBitsToFloat(readIntBE(data));
    }

    public long readLongLE(byte[] data) {
        long longUnsign = 0x0;
        for (int i = 0; i < 64; i += 8) {
            // Same result as readLongLEAt with offset 0.
            longUnsign |= ((long) (data[i / 8] & 0xFF)) << i;
        }
        return longUnsign;
    }

    /**
     * Reads a double from the buffer assuming big endian order.
     *
     * @param buffer source bytes
     * @return the decoded double
     * @throws IOException declared for callers
     */
    public final double readDouble(byte[] buffer) throws IOException {
        return Double.longBitsToDouble(readLongBE(buffer));
    }

    public final double readDoubleAt(byte[] buffer, int offset) throws IOException {
        return Double.longBitsToDouble(readLongBEAt(buffer, offset));
    }
}
