/*
 * Suspend block taking a Boolean that writes "viewer 2 / 6" through the CallViewModel's logger and
 * completes at once.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ViewerStageTwoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallViewModel host;

    public ViewerStageTwoJob(CallViewModel host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The value is dropped; the new instance is bound to the same host.
        return new ViewerStageTwoJob(host, completion);
    }

    public Object invoke(Object ready, Object continuation) {
        ((Boolean) ready).getClass();
        // The input's value is not used: a null fails the getClass call above, while true and
        // false both run the same path with Boolean.TRUE.
        return ((ViewerStageTwoJob) create(Boolean.TRUE, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CallViewModel host = this.host;
        VoiceLogger voiceLogger = host.logger;
        host.getClass();
        voiceLogger.info("viewer 2 / 6");
        return Unit.INSTANCE;
    }
}
