/*
 * Suspend block that ignores its Unit input and writes "viewer 1 / 6" through the CallViewModel's
 * logger, completing at once.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ViewerStageOneJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallViewModel host;

    public ViewerStageOneJob(CallViewModel callViewModel, Continuation continuation) {
        super(2, continuation);
        this.host = callViewModel;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new ViewerStageOneJob(host, continuation);
    }

    public Object invoke(Object unit, Object continuation) {
        Unit value = (Unit) unit;
        // A non-Unit input is rejected by the cast; the work runs on a fresh instance bound to the
        // same host.
        return ((ViewerStageOneJob) create(Unit.INSTANCE, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CallViewModel host = this.host;
        // Reading logger throws NullPointerException when host is null; a null logger fails at the
        // info call.
        VoiceLogger voiceLogger = host.logger;
        host.getClass();
        voiceLogger.info("viewer 1 / 6");
        return Unit.INSTANCE;
    }
}
