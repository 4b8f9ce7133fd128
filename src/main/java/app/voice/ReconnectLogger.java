/*
 * Suspend lambda that ignores the value of its Boolean argument and writes the fixed message
 * "reconnect 3 / 4" to the owner view model's logger, returning Unit without suspending. Each
 * create or invoke builds a new instance with the same owner.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ReconnectLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallViewModel owner;

    public ReconnectLogger(CallViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReconnectLogger(owner, continuation);
    }

    @Override
    public final Object invoke(Object flagArg, Object continuationArg) {
        ((Boolean) flagArg).getClass();
        Continuation continuation = (Continuation) continuationArg;
        return new ReconnectLogger(owner, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(data);
        CallViewModel session = owner;
        VoiceLogger logger = session.logger;
        session.getClass();
        logger.info("reconnect 3 / 4");
        return Unit.INSTANCE;
    }
}
