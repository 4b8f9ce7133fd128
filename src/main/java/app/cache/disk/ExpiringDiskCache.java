/*
 * Disk cache that evicts an entry lazily, when it is read after going unused for longer than a
 * maximum age. Writes go through the base class and then stamp the entry's file with the current
 * time, both on disk and in an in-memory map keyed by File. Reads check the age against the map
 * time, or against the file's modification time when the map has no entry. Clear and remove keep
 * the map in step with the files.
 */
package app.cache.disk;

import android.graphics.Bitmap;

import app.cache.DiskLruCache;
import app.cache.key.DefaultKeyGenerator;
import app.cache.key.KeyGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringDiskCache extends BaseDiskCache {

    public final long maxAgeMillis;
    public final Map<File, Long> accessTimes;

    public ExpiringDiskCache(File cacheDir, long maxAgeSeconds) {
        this(cacheDir, null, new DefaultKeyGenerator(), maxAgeSeconds);
    }

    public ExpiringDiskCache(File cacheDir, File reserveCacheDir, long maxAgeSeconds) {
        this(cacheDir, reserveCacheDir, new DefaultKeyGenerator(), maxAgeSeconds);
    }

    public ExpiringDiskCache(File cacheDir, File reserveCacheDir, KeyGenerator keyGenerator, long maxAgeSeconds) {
        super(cacheDir, reserveCacheDir, keyGenerator);
        // Seconds become milliseconds, so 3600 gives 3,600,000.
        this.maxAgeMillis = maxAgeSeconds * 1000;
        this.accessTimes = Collections.synchronizedMap(new HashMap<File, Long>());
    }

    @Override
    public boolean write(String url, InputStream imageStream, DiskLruCache.CacheEditor editor) throws IOException {
        boolean result = super.write(url, imageStream, editor);
        // The entry is stamped whether or not the base write reported success.
        touch(url);
        return result;
    }

    @Override
    public boolean writeBitmap(String url, Bitmap bitmap) throws IOException {
        boolean result = super.writeBitmap(url, bitmap);
        touch(url);
        return result;
    }

    @Override
    public void clear() {
        super.clear();
        accessTimes.clear();
    }

    @Override
    public File get(String key) {
        File file = toFile(key);
        if (file.exists()) {
            boolean cached = true;
            Long lastUsage = accessTimes.get(file);
            // The map has no entry for this file, as after a restart or for a file written
            // elsewhere, so the disk modification time is used instead.
            if (lastUsage == null) {
                cached = false;
                lastUsage = file.lastModified();
            }

            // The comparison is strictly greater. With a 60-second limit, an entry last used 90 s
            // ago (90000 > 60000) is deleted, while one exactly 60 s old stays.
            if (System.currentTimeMillis() - lastUsage > maxAgeMillis) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                accessTimes.remove(file);
            } else if (!cached) {
                // Caches the disk time so later reads use the map. Reads never refresh the time;
                // only touch does.
                accessTimes.put(file, lastUsage);
            }
        }

        // The File is returned even when it is missing or was just deleted, so callers must check
        // exists().
        return file;
    }

    public final void touch(String key) {
        File file = toFile(key);
        long currentTime = System.currentTimeMillis();

        //noinspection ResultOfMethodCallIgnored
        file.setLastModified(currentTime);
        accessTimes.put(file, currentTime);
    }

    @Override
    public boolean remove(String key) {
        File file = toFile(key);
        // Drops the timestamp first, so a later file at the same path is aged from its own
        // modification time.
        accessTimes.remove(file);

        return super.remove(key);
    }
}
