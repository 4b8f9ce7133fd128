package support;

import android.os.Looper;

import metadata.c1_2;

import vg.i0_2;

/**
 * Various helper methods to check for preconditions.
 */
@c1_2(c1_2.a_2.LIBRARY_GROUP)
public final class Preconditions {

    public Preconditions() {
        throw new AssertionError("No instances.");
    }

    /**
     * Check the main thread condition.
     *
     * @param nextBinding the binding to report the error
     * @return true if the current thread is the main thread
     */
    public static boolean checkMainThread(i0_2<?> nextBinding) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            nextBinding.a(ah.d_2.f(fh.a_2.b));
            nextBinding.onError(new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName()));
            return false;
        }
        return true;
    }

    /**
     * Checks that any argument is not null.
     *
     * @param value   instance to be checked
     * @param message error message for {@link NullPointerException}
     * @throws NullPointerException if instance is null
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

}
