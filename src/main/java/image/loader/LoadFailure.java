package image.loader;

/**
 * 로드 실패 정보
 */
public class LoadFailure {

    /** 실패 원인 */
    public enum FailureReason {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }

    public final FailureReason reason;
    public final Throwable cause;

    public LoadFailure(FailureReason reason, Throwable cause) {
        this.reason = reason;
        this.cause = cause;
    }

    public FailureReason getReason() {
        return reason;
    }

    public Throwable getCause() {
        return cause;
    }
}
