/*
 * Suspend lambda that writes the fixed progress line "viewer 4 / 6" to the owning CallViewModel's
 * logger and completes with Unit without suspending; its argument carries no data.
 */
package app.voice;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ViewerReportJob4 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * This is the source of the logger, and create copies this reference into every new instance.
     */
    public final CallViewModel owner;

    public ViewerReportJob4(CallViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The incoming value is dropped, and only the owner is carried over.
        return new ViewerReportJob4(this.owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The value must be Unit or the cast fails. create ignores it, and each call runs a
        // fresh instance.
        return ((ViewerReportJob4) create((Unit) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the body is resumed with a failure, this rethrows it, so nothing is logged in that
        // case.
        ResultKt.throwOnFailure(result);
        final VoiceLogger logger = this.owner.logger;
        logger.info("viewer 4 / 6");
        return Unit.INSTANCE;
    }
}
