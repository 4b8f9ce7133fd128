/*
 * Declares the basic keyed memory-cache operations that the bitmap caches implement.
 */
package app.memcache;

import java.util.Collection;

/**
 * 메모리 캐시 인터페이스입니다.
 */
@Deprecated
public interface Cache<K, V> {

    V get(K key);

    boolean put(K key, V value);

    void remove(K key);

    Collection<K> keys();

    void clear();
}
