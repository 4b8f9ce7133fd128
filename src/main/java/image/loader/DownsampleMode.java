package image.loader;

/**
 * 다운샘플링 모드
 */
public enum DownsampleMode {
    /** 다운샘플링 없음 */
    NONE,
    /** in sample size를 2의 제곱수로 제한 */
    IN_SAMPLE_POWER_OF_2,
    /** 정수 다운샘플링 */
    IN_SAMPLE_INT,
    /** 정확한 크기로 다운샘플링 */
    EXACTLY,
    /** 정확한 크기로 다운샘플링, 비율 유지 안함 */
    EXACTLY_STRETCHED
}
