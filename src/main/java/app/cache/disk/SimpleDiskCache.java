/*
 * Disk cache with no behaviour of its own: it passes a cache directory, an optional reserve
 * directory and an optional key generator straight to the base class.
 */
package app.cache.disk;

import app.cache.key.KeyGenerator;

import java.io.File;

public class SimpleDiskCache extends BaseDiskCache {


    public SimpleDiskCache(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    public SimpleDiskCache(File cacheDir, File reserveCacheDir, KeyGenerator keyGenerator) {
        super(cacheDir, reserveCacheDir, keyGenerator);
    }

    public SimpleDiskCache(File cacheDir) {
        super(cacheDir, null);
    }
}
