/*
 * Suspend lambda that takes a SessionDescription, writes it to the owner session's logger after
 * the prefix "answer ", and completes with Unit without ever suspending. Both create and invoke
 * build a fresh instance that shares the owner and holds the argument in description, and invoke
 * then runs that instance at once.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.webrtc.SessionDescription;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AnswerLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Written by create or invoke before invokeSuspend reads it, and cast to SessionDescription
     * only at logging time.
     */
    public Object description;
    public final VoiceViewerSession owner;

    public AnswerLogger(VoiceViewerSession owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AnswerLogger copy = new AnswerLogger(owner, continuation);
        copy.description = value;
        return copy;
    }

    @Override
    public final Object invoke(Object descriptionArg, Object continuationArg) {
        SessionDescription description = (SessionDescription) descriptionArg;
        Continuation continuation = (Continuation) continuationArg;
        AnswerLogger copy = new AnswerLogger(owner, continuation);
        copy.description = description;
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume value that carries a failure is rethrown here, so a failed resumption never
        // reaches the log call.
        ResultKt.throwOnFailure(data);
        SessionDescription description = (SessionDescription) this.description;
        owner.logger.info("answer " + description);
        return Unit.INSTANCE;
    }
}
