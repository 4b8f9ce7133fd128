/*
 * A three-argument suspend lambda that, when run, cancels the coroutine scope it captured and
 * completes with Unit; it ignores the collector and cause it is handed.
 */
package app.voice;
import kotlin.jvm.functions.Function3;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CancelScopeOnError extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * This is the scope that gets cancelled, and it is passed on to the new instance that each
     * invoke builds.
     */
    public final kotlinx.coroutines.CoroutineScope scope;

    public CancelScopeOnError(kotlinx.coroutines.CoroutineScope scope, Continuation continuation) {
        super(3, continuation);
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object collector, Object cause, Object completion) {
        // Each call builds a new instance bound to the caller's continuation and runs its body at
        // once, without suspending.
        return new CancelScopeOnError(this.scope, (Continuation) completion)
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Passing null cancels the scope without a custom cause.
        kotlinx.coroutines.CoroutineScopeKt.cancel(this.scope, null);
        return Unit.INSTANCE;
    }
}
