package image.loader;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {

    public final int limit;
    public final InputStream stream;

    public LimitedInputStream(InputStream stream, int limit) {
        this.stream = stream;
        this.limit = limit;
    }

    public int available() {
        return limit;
    }

    public void close() throws IOException {
        stream.close();
    }

    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    public boolean markSupported() {
        return stream.markSupported();
    }

    public int read() throws IOException {
        return stream.read();
    }

    public int read(byte[] b) throws IOException {
        return stream.read(b);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return stream.read(b, off, len);
    }

    public void reset() throws IOException {
        stream.reset();
    }

    public long skip(long n) throws IOException {
        return stream.skip(n);
    }
}
