package image.loader;

/**
 * 이미지가 로드된 소스
 */
public enum LoadSource {
    NETWORK,
    DISC_CACHE,
    MEMORY_CACHE
}
