/*
 * Immutable outcome record with a numeric code, a message, and retryable and cached flags. It is
 * built through a chained builder, whose static getters the ResultInfo constructor reads.
 */
package app.protocol;

public class ResultInfo {

    public final int code;
    public final String message;
    public final boolean retryable;
    public final boolean cached;

    public ResultInfo(ResultInfoBuilder builder) {
        code = ResultInfoBuilder.getCode(builder);
        message = ResultInfoBuilder.getMessage(builder);
        retryable = ResultInfoBuilder.isRetryable(builder);
        cached = ResultInfoBuilder.isCached(builder);
    }

    public static class ResultInfoBuilder {

        public int code;
        public boolean retryable;
        public String message;
        public boolean cached;

        /**
         * Code and message are required up front. The retryable and cached flags stay false unless
         * they are set.
         */
        public ResultInfoBuilder(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public static int getCode(ResultInfoBuilder builder) {
            return builder.code;
        }

        public static String getMessage(ResultInfoBuilder builder) {
            return builder.message;
        }

        public static boolean isRetryable(ResultInfoBuilder builder) {
            return builder.retryable;
        }

        public static boolean isCached(ResultInfoBuilder builder) {
            return builder.cached;
        }

        /**
         * Values are read when build() runs, so later setter calls on the same builder affect only
         * instances built afterwards.
         */
        public ResultInfo build() {
            return new ResultInfo(this);
        }

        public ResultInfoBuilder setCached(final boolean cached) {
            this.cached = cached;
            return this;
        }

        public ResultInfoBuilder setMessage(final String message) {
            this.message = message;
            return this;
        }

        /**
         * Overwrites the code given to the constructor; setMessage does the same for the message.
         */
        public ResultInfoBuilder setCode(final int code) {
            this.code = code;
            return this;
        }

        public ResultInfoBuilder setRetryable(final boolean retryable) {
            this.retryable = retryable;
            return this;
        }
    }
}
