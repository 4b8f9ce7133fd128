/*
 * Stores each bitmap behind a Reference that the subclass builds. An entry can then vanish when
 * the garbage collector clears that reference, while its key stays in the map.
 */
package app.memcache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 비트맵을 Reference 로 감싸서 보관하는 캐시입니다.
 */
public abstract class ReferenceBitmapCache implements BitmapCache {
    public final Map<String, Reference<Bitmap>> refs = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    /**
     * 저장할 비트맵을 감쌀 Reference 를 생성합니다.
     */
    public abstract Reference<Bitmap> createReference(Bitmap value);

    @Override
    public Bitmap get(String key) {
        Bitmap result = null;
        // A missing key and a cleared reference both yield null.
        Reference<Bitmap> reference = this.refs.get(key);
        if (reference != null) {
            result = reference.get();
        }
        return result;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Always reports success, and any existing entry for the key is replaced.
        this.refs.put(key, createReference(value));
        return true;
    }

    @Override
    public void clear() {
        this.refs.clear();
    }

    @Override
    public void remove(String key) {
        this.refs.remove(key);
    }

    @Override
    public Collection<String> keys() {
        // Iterating a synchronized map's key view needs the map's lock, and copying inside the
        // block gives callers a snapshot that later puts and removes don't change.
        synchronized (this.refs) {
            return new HashSet<>(this.refs.keySet());
        }
    }
}
