/*
 * Suspend block that receives a SessionDescription and writes it to the host's logger as
 * "setRemote answer: " followed by the description's string form. That log line is its only
 * effect, and it does not suspend.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.webrtc.SessionDescription;

public final class SetRemoteAnswerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object description;
    public final VoiceSessionManager host;

    public SetRemoteAnswerJob(VoiceSessionManager host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        SetRemoteAnswerJob job = new SetRemoteAnswerJob(host, continuation);
        // The argument is stored on the new instance for invokeSuspend to read.
        job.description = value;
        return job;
    }

    public Object invoke(Object description, Object continuation) {
        // A non-SessionDescription fails the cast; null passes and is logged as the text null.
        return ((SetRemoteAnswerJob) create((SessionDescription) description, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SessionDescription description = (SessionDescription) this.description;
        // Throws NullPointerException when host is null.
        VoiceLogger logger = host.logger;
        logger.info("setRemote answer: " + description);
        return Unit.INSTANCE;
    }
}
