/*
 * Reads lines ending in LF or CR LF from a stream through its own byte buffer, decoding them with
 * the single accepted charset. pos and limit mark the unread window of buf. readLine scans that
 * window for LF; if none is found, it copies the remainder into a growable buffer and refills
 * until an LF appears. readLine and close both lock on the stream, and close sets buf to null so
 * later reads fail. End of stream raises EOFException from fill, even partway through a line.
 */
package io.line;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
  public static final byte CR = (byte) '\r';
  public static final byte LF = (byte) '\n';

  public final InputStream in;
  public final Charset charset;
  public byte[] buf;
  public int pos;
  public int limit;

  public LineReader(InputStream in, Charset charset) {
    this(in, 8192, charset);
  }

  public LineReader(InputStream in, int capacity, Charset charset) {
    if (in == null || charset == null) {
      throw new NullPointerException();
    }
    if (capacity < 0) {
      throw new IllegalArgumentException("capacity <= 0");
    }
    // Only CharsetConstants.CHARSET is accepted; any other charset is rejected, even a valid one.
    if (!charset.equals(CharsetConstants.CHARSET)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }

    this.in = in;
    this.charset = charset;
    this.buf = new byte[capacity];
  }

  /**
   * Overwrites the whole buffer, so it is called only after pos..limit has been consumed.
   */
  public final void fill() throws IOException {
    int result = in.read(buf, 0, buf.length);
    if (result == -1) throw new EOFException();
    pos = 0;
    limit = result;
  }

  public String readLine() throws IOException {
    synchronized (in) {
      if (buf == null) throw new IOException("LineReader is closed");

      if (pos >= limit) fill();

      for (int i = pos; i != limit; ++i) {
        if (buf[i] == LF) {
          // A CR just before the LF is dropped; for bytes "ab\r\n" at pos 0, lineEnd is 2, the
          // line is "ab", and pos becomes 4.
          int lineEnd = (i != pos && buf[i - 1] == CR) ? i - 1 : i;
          String str = new String(buf, pos, lineEnd - pos, charset.name());
          pos = i + 1;
          return str;
        }
      }

      ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
        @Override
        public String toString() {
          // Trims a CR that was separated from its LF by a refill; buf here is the output stream's
          // own array.
          int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
          try {
            return new String(buf, 0, length, charset.name());
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
          }
        }
      };
      while (true) {
        out.write(buf, pos, limit - pos);
        limit = -1;
        fill();

        for (int i = pos; i != limit; ++i) {
          if (buf[i] == LF) {
            if (i != pos) out.write(buf, pos, i - pos);
            pos = i + 1;
            return out.toString();
          }
        }
      }
    }
  }

  @Override
  public void close() throws IOException {
    // Taking the same lock keeps buf from becoming null during a readLine scan; a second close
    // does nothing.
    synchronized (in) {
      if (buf != null) {
        buf = null;
        in.close();
      }
    }
  }
}
