/*
 * Suspend lambda that, for each Unit it receives, writes the fixed message "user 6 / 6" to the
 * owner view model's logger and returns Unit without suspending. Each create or invoke builds a
 * new instance with the same owner.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UserStatusLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallViewModel owner;

    public UserStatusLogger(CallViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserStatusLogger(owner, continuation);
    }

    @Override
    public final Object invoke(Object unitArg, Object continuationArg) {
        // The cast throws ClassCastException if anything other than a Unit is passed, though the
        // value itself is never read.
        Unit unit = (Unit) unitArg;
        Continuation continuation = (Continuation) continuationArg;
        return new UserStatusLogger(owner, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(data);
        CallViewModel session = owner;
        VoiceLogger logger = session.logger;
        session.getClass();
        logger.info("user 6 / 6");
        return Unit.INSTANCE;
    }
}
