package app.voice;

import li.ResultKt;
import li.Unit;
import lj.Function2;
import wi.Continuation;
import yi.CoroutineSingletons;
import zi.SuspendLambda;

/**
 * Logs a fixed reconnect line whenever a Boolean arrives; the value itself is ignored.
 */
public final class ReconnectLogger extends SuspendLambda implements Function2 {
    public final VoiceSession owner;

    public ReconnectLogger(VoiceSession owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReconnectLogger(owner, continuation);
    }

    /**
     * A null flag fails with NullPointerException and a non-Boolean with ClassCastException before
     * anything is logged.
     */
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
        VoiceSession session = owner;
        VoiceLogger logger = session.logger;
        session.getClass();
        logger.info("reconnect 3 / 4");
        return Unit.INSTANCE;
    }
}
