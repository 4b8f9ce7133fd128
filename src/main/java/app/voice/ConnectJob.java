/*
 * Suspend lambda that returns the result of openConnection on the captured URL without suspending.
 * Under the JDK contract this only creates the URLConnection object, and no network link is made
 * yet.
 */
package app.voice;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import java.net.URL;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConnectJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * This is the URL that each run opens; create passes it into every new instance.
     */
    public final URL url;

    public ConnectJob(URL url, Continuation continuation) {
        super(2, continuation);
        this.url = url;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConnectJob(this.url, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The argument must be a CoroutineScope or the cast throws; create ignores it and carries
        // over only the URL.
        return ((ConnectJob) create((kotlinx.coroutines.CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            return this.url.openConnection();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
