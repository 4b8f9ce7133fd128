package image.loader;

/**
 * 이미지 비동기 처리 큐 순서
 */
public enum QueueOrder {
    /** 선입선출 */
    FIFO,
    /** 후입선출 */
    LIFO
}
