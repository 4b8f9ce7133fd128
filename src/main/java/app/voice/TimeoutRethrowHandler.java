/*
 * Three-argument suspend lambda given a collector and a thrown error that always ends by throwing;
 * invoke puts the error in a fresh instance and runs it, ignoring the collector.
 */
package app.voice;

import kotlinx.coroutines.TimeoutCancellationException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TimeoutRethrowHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Throwable error;
    /**
     * Must return a Throwable; any other value makes the cast fail with ClassCastException, which
     * is thrown in place of the timeout.
     */
    public final Function0 action;

    public TimeoutRethrowHandler(Function0 action, Continuation continuation) {
        super(3, continuation);
        this.action = action;
    }

    @Override
    public final Object invoke(Object collectorArg, Object throwableArg, Object continuationArg) {
        FlowCollector collector = (FlowCollector) collectorArg;
        Throwable error = (Throwable) throwableArg;
        Continuation continuation = (Continuation) continuationArg;
        TimeoutRethrowHandler handler = new TimeoutRethrowHandler(action, continuation);
        handler.error = error;
        // invokeSuspend always throws, so this point is never reached
        handler.invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(data);
            Throwable error = this.error;
            // A timeout is replaced by the error the action supplies; anything else is rethrown as is
            if (error instanceof TimeoutCancellationException) {
                throw (Throwable) action.invoke();
            }
            throw error;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * The cast to T is unchecked and erased, so checked exceptions pass through without being
     * declared; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
