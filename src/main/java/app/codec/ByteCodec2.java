/*
 * Reads and writes little-endian integers and encoded strings inside byte arrays. Each write
 * method stores bytes from offset and returns the offset just past them, so calls chain to build a
 * record in order; the caller must size the array, since overruns throw.
 */
package app.codec;

import app.log.Logger2;

import java.io.UnsupportedEncodingException;

public class ByteCodec2 {

	public final static String CONV_TAG = "conv";

	// Static methods

	/**
	 * 複数のバイトをコピーする
	 *
	 * @param src 元データ
	 * @param srcPos 元データのバイト配列のインデックス
	 * @param len 長さ
	 * @param dest コピー先のバイト配列
	 * @param offset コピー先のバイト配列のインデックス
	 * @return コピー終わったあとのコピー先バイト配列のインデックス
	 */
	public static int copyBytes(byte[] src, int srcPos, int len, byte[] dest, int offset) {
		// Returns offset + len, e.g. offset 4 and len 3 give 7.
		System.arraycopy(src, srcPos, dest, offset, len);
		offset += len;
		return offset;
	}

	/**
	 * リトルエンディアン、uint16
	 */
	public static int readUint16(byte[] data, int offset) {
		// Low byte first: 0x34, 0x12 give 0x1234, kept as an int in 0..65535.
		return ((data[offset + 1] & 0xff) << 8) | (data[offset] & 0xff);
	}

	public static short readInt16(byte[] data, int offset) {
		// The cast makes 0xFF, 0xFF read as -1.
		return (short) (((data[offset + 1] & 0xff) << 8) | (data[offset] & 0xff));
	}

	/**
	 * リトルエンディアン、int32
	 */
	public static int readInt32(byte[] data, int offset) {
		// A top byte of 0x80 or more gives a negative result.
		return ((((((data[offset + 3] & 0xff) << 8 | (data[offset + 2] & 0xff)) << 8) | (data[offset + 1] & 0xff)) << 8) | (data[offset] & 0xff));
	}

	/**
	 * byte[]の配列を0終端で表現_部分(Cの文字列っぽい感じ)
	 *
	 * TODO: asciiの範囲外の大丈夫？
	 */
	public static int writeCString(String src, byte[] bytes, int offset) {
		// A null src writes only the single zero byte.
		if (src != null) {
			byte[] strBytes = null;
			try {
				strBytes = src.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger2.warnTrace(e);
			}
			final int len = strBytes.length;
			System.arraycopy(strBytes, 0, bytes, offset, len);
			offset += len;
		}
		bytes[offset++] = 0x00;
		return offset;
	}

	public static int writeUint8(int i, byte[] bytes, int offset) {
		// Only the low eight bits are kept.
		bytes[offset++] = (byte)i;
		return offset;
	}

	/**
	 * ２バイトをリトルエンディアンで配置
	 */
	public static int writeUint16(int i, byte[] bytes, int offset) {
		bytes[offset++] = (byte) i;
		// Bits above 16 are dropped; 0x1234 writes 0x34 then 0x12.
		bytes[offset++] = (byte) (i >> 8);
		return offset;
	}
	public static int writeInt32(int i, byte[] bytes, int offset) {
		bytes[offset++] = (byte) i;
		bytes[offset++] = (byte) (i >> 8);
		bytes[offset++] = (byte) (i >> 16);
		bytes[offset++] = (byte) (i >> 24);
		return offset;
	}
	public static int writeInt16(short i, byte[] bytes, int offset) {
		bytes[offset++] = (byte) i;
		bytes[offset++] = (byte) (i >> 8);
		return offset;
	}

	/**
	 * UTF-16LE以外は0終端しない
	 */
	public static int writeString(String src, byte[] bytes, int offset, String conv) throws UnsupportedEncodingException {
		// Null or empty src writes nothing; only UTF-16LE gets a two-byte zero terminator.
		if ((src != null) && !src.equals("")) {
			byte[] strBytes = src.getBytes(conv);
			System.arraycopy(strBytes, 0, bytes, offset, strBytes.length);
			offset += strBytes.length;
			if (!conv.equalsIgnoreCase("UTF-8")) {
				if (conv.equalsIgnoreCase("UTF-16LE")) {
					bytes[offset++] = 0;
					bytes[offset++] = 0;
				}
			}
		}
		return offset;
	}

	/**
	 * Writes a four-byte little-endian length, then the encoded bytes.
	 */
	public static int writeLengthPrefixedString(String src, byte[] bytes, int offset, String conv) throws UnsupportedEncodingException {
		if ((src != null) && !src.equals("")) {
			byte[] strBytes = src.getBytes(conv);
			if (conv.equalsIgnoreCase("UTF-8")) {
				offset = writeInt32(strBytes.length, bytes, offset);
				System.arraycopy(strBytes, 0, bytes, offset, strBytes.length);
				offset += strBytes.length;
			} else {
				// For UTF-16LE the length counts the terminator, so "ab" writes length 6 then six
				// bytes, ten in total.
				if (conv.equalsIgnoreCase("UTF-16LE")) {
					offset = writeInt32(strBytes.length + 2, bytes, offset);
					System.arraycopy(strBytes, 0, bytes, offset, strBytes.length);
					offset += strBytes.length;
					bytes[offset++] = 0;
					bytes[offset++] = 0;
				} else {
					offset = writeInt32(strBytes.length, bytes, offset);
					System.arraycopy(strBytes, 0, bytes, offset, strBytes.length);
					offset += strBytes.length;
				}
			}
		} else {
			// Null or empty src still writes a zero length.
			offset = writeInt32(0, bytes, offset);
		}
		return offset;
	}

}
