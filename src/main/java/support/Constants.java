package support;

import dh.r_2;

import metadata.c1_2;

import java.util.concurrent.Callable;

@c1_2(c1_2.a_2.LIBRARY_GROUP)
public final class Constants {

    /* Utility class*/
    public Constants() {
        throw new AssertionError("No instances.");
    }

    public static final TrueValue TRUE_VALUE = new TrueValue(Boolean.TRUE);

    public static final Callable<Boolean> TRUE_CALLABLE = TRUE_VALUE;

    public static final r_2<Object> TRUE_PREDICATE = (r_2<Object>) TRUE_CALLABLE;

    /**
     * Used to provide consistent {@code true} value for various operations.
     */
    public static final class TrueValue implements Callable<Boolean>, r_2<Object> {

        public final Boolean value;

        public TrueValue(Boolean value) {
            this.value = value;
        }

        public Boolean getValue() {
            return value;
        }

        @Override
        public Boolean call() throws Exception {
            return value;
        }

        @Override
        public boolean test(Object v) {
            return value;
        }
    }
}
