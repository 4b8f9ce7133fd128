/*
 * Lists the cache modes, with DEFAULT pointing at HASH_MAP.
 */
package cache

enum class CacheMode {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;      // disables caching

    companion object {
        val DEFAULT = HASH_MAP
    }
}
