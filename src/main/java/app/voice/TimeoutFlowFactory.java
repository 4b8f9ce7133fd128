/*
 * Suspend lambda that, for each Unit it receives, builds a flow from the peer in the owner's
 * callingStateUseCase and returns it paired with a new EmitFalseOnErrorSuspend inside a u_2$a,
 * without suspending.
 */
package app.voice;

import bk.Duration;
import bk.DurationKt;
import bk.DurationUnit;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import lk.u_2$a;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TimeoutFlowFactory extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallViewModel owner;

    public TimeoutFlowFactory(CallViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TimeoutFlowFactory(owner, continuation);
    }

    @Override
    public final Object invoke(Object unitArg, Object continuationArg) {
        Unit unit = (Unit) unitArg;
        Continuation continuation = (Continuation) continuationArg;
        return new TimeoutFlowFactory(owner, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(data);
        // Read again on every invocation, so a peer replaced between calls is used by the next
        // flow built.
        Peer peer = owner.callingStateUseCase.peer;
        Duration.Companion companion = Duration.Companion;
        // First element within two seconds, with errors handled by the wrapping flow
        Flow flow = lk.v_2.g(lk.r_2.j(peer, DurationKt.toDuration(2, DurationUnit.SECONDS)), 1);
        // Created with a null continuation, and a separate instance is made for each built flow.
        EmitFalseOnErrorSuspend handler = new EmitFalseOnErrorSuspend(null);
        return new u_2$a(flow, handler);
    }
}
