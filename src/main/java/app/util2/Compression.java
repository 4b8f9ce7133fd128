package app.util2;

import com.raltetix.rs.util.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Compression {

	// deflate cannot expand a compressed stream by more than this factor
	private static final int MAX_DEFLATE_RATIO = 1032;

	// output buffers hold deflate's worst case, zlib's compressBound: 12 KB needs 16 bytes more
	public static byte[] smallBuffer = new byte[12 * 1024 + 16];
	public static byte[] largeBuffer;

	public static byte[] compress(byte[] dataToCompress, int level) {
		Deflater compressor = new Deflater(level);
		compressor.setInput(dataToCompress, 0, dataToCompress.length);
		compressor.finish();

		byte[] tempBuffer = new byte[dataToCompress.length + 50];

		compressor.deflate(tempBuffer);

		int compressedDataLength = compressor.getTotalOut();

		if (compressor.getTotalIn() != dataToCompress.length) {
			return null;
		}

		// the compressed result is only used when it is smaller than the input plus the 4-byte length header
		if (compressedDataLength < dataToCompress.length - 4) {
			byte[] compressedData = new byte[compressedDataLength + 4];
			System.arraycopy(tempBuffer, 0, compressedData, 4, compressedDataLength);

			compressedData[0] = (byte) (dataToCompress.length >> 24);
			compressedData[1] = (byte) (dataToCompress.length >> 16);
			compressedData[2] = (byte) (dataToCompress.length >> 8);
			compressedData[3] = (byte) (dataToCompress.length);

			return compressedData;
		}

		return null;
	}

	public static Object[] compressWithBuffer(byte[] dataToCompress, int level) {

		Deflater compressor = new Deflater(level);
		compressor.setInput(dataToCompress, 0, dataToCompress.length);
		compressor.finish();

		byte[] compressedData;
		int compressedDataLength;
		int originalDataLength = dataToCompress.length;

		if (originalDataLength <= 12 * 1024) {
			Arrays.fill(smallBuffer, (byte) 0x00);
			compressor.deflate(smallBuffer);
			compressedDataLength = compressor.getTotalOut();
			
			compressedData = new byte[compressedDataLength];
			System.arraycopy(smallBuffer, 0, compressedData, 0, compressedDataLength);
			
			Logger.i("Compression", compressedDataLength + " : " + compressedDataLength );
		} else {
			largeBuffer = new byte[originalDataLength + (originalDataLength >> 12) + (originalDataLength >> 14) + (originalDataLength >> 25) + 13];
			Arrays.fill(largeBuffer, (byte) 0x00);
			compressor.deflate(largeBuffer);
			compressedDataLength = compressor.getTotalOut();
			
			compressedData = new byte[compressedDataLength];
			System.arraycopy(largeBuffer, 0, compressedData, 0, compressedDataLength);

			Logger.i("Compression", compressedDataLength + " : " + compressedDataLength );
		}

		Object[] result = new Object[2];
		result[0] = compressedData;
		result[1] = compressedDataLength;
		return result;
	}

	public static byte[] decompress(byte[] src) throws IOException {
		byte[] result = null;

		if (src.length < 4) {
			throw new IOException("Input Stream is corrupt: missing length header");
		}

		try {
			// first 4 bytes hold the uncompressed length (big-endian)
			int resultLength = ((src[0] & 0xFF) << 24) + ((src[1] & 0xFF) << 16) + ((src[2] & 0xFF) << 8) + ((src[3] & 0xFF));

			if (resultLength < 0 || resultLength > (long) (src.length - 4) * MAX_DEFLATE_RATIO) {
				throw new IOException("Input Stream is corrupt: invalid length " + resultLength);
			}

			Inflater decompresser = new Inflater();
			decompresser.setInput(src, 4, src.length - 4);

			decompresser.finished();

			byte[] outBuff = new byte[resultLength];
			decompresser.inflate(outBuff);

			decompresser.reset();
			result = outBuff;
		} catch (DataFormatException dfe) {
			throw new IOException("Input Stream is corrupt: " + dfe);
		}
		return result;
	}
}
