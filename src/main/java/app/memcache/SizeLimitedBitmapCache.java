/*
 * Adds a byte budget on top of the reference cache. Every counted bitmap is also kept in a list,
 * and its size, from the subclass's getSize, is added to an atomic counter. Put evicts bitmaps
 * chosen by the subclass's evictOldest until the new one fits. Remove and clear keep the list and
 * counter in step with the map.
 */
package app.memcache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.raltetix.rs.util.Logger;

/**
 * 전체 크기가 제한된 비트맵 캐시입니다.
 */
public abstract class SizeLimitedBitmapCache extends ReferenceBitmapCache{
    public static final int MAX_SIZE_MB        = 16;
    public static final int MAX_SIZE_BYTES   = MAX_SIZE_MB * 1024 * 1024;

    public final int maxSize;
    /**
     * The list holds strong references, so counted bitmaps stay reachable even if their Reference
     * in the map could otherwise be cleared.
     */
    public final List<Bitmap> bitmaps = Collections.synchronizedList(new LinkedList<Bitmap>());
    public final AtomicInteger currentSize;

    /**
     * memory cache size in bytes
     */
    public SizeLimitedBitmapCache(final int maxSize) {
        super();
        this.maxSize = maxSize;
        this.currentSize = new AtomicInteger();
        // This only logs a warning and keeps the requested size as given; MAX_SIZE_BYTES is 16 ×
        // 1024 × 1024 = 16777216.
        if (maxSize > MAX_SIZE_BYTES) {
            Logger.w(Logger.TAG, String.format("You set too large memory cache size (more than %1$d Mb)", MAX_SIZE_MB));
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        boolean result = false;
        int valueSize = this.getSize(value);
        int maxSize = this.getMaxSize();
        int curentSize = this.currentSize.get();
        if (valueSize < maxSize) {
            // 공간이 확보될 때까지 오래된 항목을 제거
            while (curentSize + valueSize > maxSize) {
                Bitmap removedValue = this.evictOldest();
                if (this.bitmaps.remove(removedValue)) {
                    curentSize = this.currentSize.addAndGet(-this.getSize(removedValue));
                }
            }
            this.bitmaps.add(value);
            this.currentSize.addAndGet(valueSize);
            result = true;
        }
        // A bitmap at least as large as the limit is still stored in the map, but it is not
        // counted and put returns false.
        super.put(key, value);
        return result;
    }

    @Override
    public void clear() {
        this.bitmaps.clear();
        this.currentSize.set(0);
        super.clear();
    }

    @Override
    public void remove(String key) {
        Bitmap value = super.get(key);
        if (value != null) {
            // The size is subtracted only when the bitmap is still reachable through its reference
            // and is found in the list.
            if (this.bitmaps.remove(value)) {
                this.currentSize.addAndGet(-this.getSize(value));
            }
        }
        super.remove(key);
    }

    public abstract int getSize(Bitmap value);

    public int getMaxSize() {
        return this.maxSize;
    }

    /**
     * 제거할 비트맵을 선택합니다.
     */
    public abstract Bitmap evictOldest();
}
