/*
 * Suspend predicate over a PeerConnection.IceConnectionState that yields true only for CONNECTED
 * and false for every other state, without suspending.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.webrtc.PeerConnection;

public final class IceConnectedCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public IceConnectedCheckJob(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        IceConnectedCheckJob job = new IceConnectedCheckJob(continuation);
        // The argument is kept on the new instance because invokeSuspend receives only the Result
        // and reads the state from this field.
        job.state = value;
        return job;
    }

    public Object invoke(Object state, Object continuation) {
        // A non-IceConnectionState argument fails here with ClassCastException; null passes the
        // cast and then compares unequal to CONNECTED, giving false.
        return ((IceConnectedCheckJob) create((PeerConnection.IceConnectionState) state, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return (PeerConnection.IceConnectionState) this.state == PeerConnection.IceConnectionState.CONNECTED;
    }
}
