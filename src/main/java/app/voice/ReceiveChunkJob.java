/*
 * Suspend block that logs an incoming chunk's channel id through the client's logger, then starts
 * a separate coroutine in the client's scope that hands the chunk to a ChannelSender. It returns
 * as soon as that coroutine is launched, so it never waits for the send, and failures in send are
 * not seen here.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ReceiveChunkJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoiceChatClient session;
    public final int channelId;
    public final int sequence;
    public final byte[] payload;
    public final int offset;

    public ReceiveChunkJob(VoiceChatClient session, int channelId, int sequence, byte[] payload, int offset, Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.channelId = channelId;
        this.sequence = sequence;
        this.payload = payload;
        this.offset = offset;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The passed value is dropped; the new instance copies all five captured fields.
        return new ReceiveChunkJob(session, channelId, sequence, payload, offset, completion);
    }

    public Object invoke(Object scope, Object continuation) {
        return ((ReceiveChunkJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        session.getLogger().info("receive " + channelId);
        VoiceChatClient session = this.session;
        // ChannelSender takes sequence before channelId, the reverse of this class's constructor
        // order; the payload array and offset are passed on as given.
        BuildersKt.launch(session.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new ChannelSender(session, sequence, channelId, payload, offset).send(continuation));
        return Unit.INSTANCE;
    }
}
