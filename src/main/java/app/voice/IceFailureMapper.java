package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowKt;
import org.webrtc.PeerConnection;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class IceFailureMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public IceFailureMapper(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        IceFailureMapper copy = new IceFailureMapper(continuation);
        copy.state = value;
        return copy;
    }

    @Override
    public final Object invoke(Object stateArg, Object continuationArg) {
        PeerConnection.IceConnectionState state = (PeerConnection.IceConnectionState) stateArg;
        Continuation continuation = (Continuation) continuationArg;
        IceFailureMapper copy = new IceFailureMapper(continuation);
        copy.state = state;
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(data);
        // A failed connection yields a single element, any other state none
        if ((PeerConnection.IceConnectionState) state == PeerConnection.IceConnectionState.FAILED) {
            Unit unit = Unit.INSTANCE;
            return FlowKt.flowOf(unit);
        }
        // flowOf over a zero-length vararg array completes immediately, so collectors see
        // completion with no value.
        Unit[] units = new Unit[0];
        return FlowKt.flowOf(units);
    }
}
