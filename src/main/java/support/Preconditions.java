package support;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

/**
 * Various helper methods to check for preconditions.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
    public static boolean checkMainThread(Observer<?> nextBinding) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            nextBinding.onSubscribe(Disposables.empty());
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
