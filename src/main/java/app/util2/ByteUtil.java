package app.util2;

import java.io.UnsupportedEncodingException;

public class ByteUtil
{
    public static int readUnsignedShortLE(byte[] data, int offset)
    {
        int nRtn = 0;
        nRtn += (data[offset + 1] & 0xFF) << 8;
        nRtn += (data[offset] & 0xFF);
        return nRtn;
    }

    public static short readShortLE(byte[] data, int offset)
    {
        short n = 0;
        n += (data[offset + 1] & 0xFF) << 8;
        n += (data[offset] & 0xFF);
        return n;
    }

    public static int readIntLE(byte[] data, int offset)
    {
        int nRtn = 0;
        nRtn += (data[offset + 3] & 0xFF); nRtn <<= 8;
        nRtn += (data[offset + 2] & 0xFF); nRtn <<= 8;
        nRtn += (data[offset + 1] & 0xFF); nRtn <<= 8;
        nRtn += (data[offset] & 0xFF);
        return nRtn;
    }

    public static int writeNullTerminatedString(byte[] data, int offset, String value)
    {

        if (value != null)
        {
            byte[] valueData = null;
            try
            {
                valueData = value.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException uee)
            {
                uee.printStackTrace();
            }

            int valueLength = valueData.length;
            System.arraycopy(valueData, 0, data, offset, valueLength);
            offset += valueLength;
        }

        data[offset++] = 0;
        return offset;
    }

    public static int writeUnsignedShortLE(int value, byte[] dst, int offset)
    {
        dst[offset  ] = (byte)(value >> 0);
        dst[offset+1] = (byte)(value >> 8);
        return offset+2;
    }

    public static int writeIntLE(int value, byte[] dst, int offset)
    {
        dst[offset  ] = (byte)(value >> 0);
        dst[offset+1] = (byte)(value >> 8);
        dst[offset+2] = (byte)(value >> 16);
        dst[offset+3] = (byte)(value >> 24);
        return offset+4;
    }

    public static int writeShortLE(short value, byte[] dst, int offset)
    {
        dst[offset  ] = (byte)(value >> 0);
        dst[offset+1] = (byte)(value >> 8);
        return offset+2;
    }
}
