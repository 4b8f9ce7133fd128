/*
 * Suspend lambda run with a VoiceChatResponse. It ignores the response's contents, writes the
 * fixed line "viewer 3 / 6" to the owning CallViewModel's logger and completes with Unit without
 * suspending.
 */
package app.voice;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import app.response.VoiceChatResponse;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ViewerReportJob3 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallViewModel owner;

    public ViewerReportJob3(CallViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ViewerReportJob3(this.owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // An argument that is not a VoiceChatResponse fails the cast. create then drops the value,
        // so each call runs a new instance that carries only the owner.
        return ((ViewerReportJob3) create((VoiceChatResponse) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before anything is logged.
        ResultKt.throwOnFailure(result);
        final VoiceLogger logger = this.owner.logger;
        logger.info("viewer 3 / 6");
        return Unit.INSTANCE;
    }
}
