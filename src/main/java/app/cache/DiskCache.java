/*
 * Declares a deprecated file cache keyed by strings: look up a file, store from a stream or
 * bitmap, remove, clear, close, and expose its directory.
 */
package app.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import util.StreamUtils;

@Deprecated
public interface DiskCache {
    File getDirectory();

    File get(String key);

    boolean putStream(String key, InputStream inputStream, StreamUtils.CopyListener listener) throws IOException;

    boolean putBitmap(String key, Bitmap bitmap) throws IOException;

    boolean remove(String key);

    void close();

    void clear();
}
