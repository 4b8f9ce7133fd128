package image.loader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullySkippingInputStream extends FilterInputStream {
    public FullySkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalSkipped = 0L;

        while (totalSkipped < n) {
            long skipped = in.skip(n - totalSkipped);
            if (skipped == 0L) {
                if (read() < 0) {
                    break;
                }

                skipped = 1L;
            }

            totalSkipped += skipped;
        }

        return totalSkipped;
    }
}
