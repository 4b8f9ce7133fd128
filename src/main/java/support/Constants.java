/*
 * Shares one TrueValue object that serves as both a Callable and a Predicate, returning the
 * Boolean it was built with. For the shared instance that value is Boolean.TRUE.
 */
package support;

import io.reactivex.functions.Predicate;

import androidx.annotation.RestrictTo;

import java.util.concurrent.Callable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Constants {

    /* Utility class*/
    public Constants() {
        // The constructor is public but throws, so any attempt to instantiate the class fails.
        throw new AssertionError("No instances.");
    }

    public static final TrueValue TRUE_VALUE = new TrueValue(Boolean.TRUE);

    public static final Callable<Boolean> TRUE_CALLABLE = TRUE_VALUE;

    /**
     * The cast succeeds because TRUE_CALLABLE is the same TrueValue object, which also implements
     * Predicate.
     */
    public static final Predicate<Object> TRUE_PREDICATE = (Predicate<Object>) TRUE_CALLABLE;

    /**
     * Used to provide consistent {@code true} value for various operations.
     */
    public static final class TrueValue implements Callable<Boolean>, Predicate<Object> {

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
            // Unboxes value, so a TrueValue built with null throws NullPointerException here.
            return value;
        }
    }
}
