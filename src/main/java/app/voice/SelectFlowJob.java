/*
 * Suspend identity transform over Flow: it stores the given flow on a fresh instance and returns
 * that same flow, unchanged and uncollected, without suspending.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public final class SelectFlowJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object flow;

    public SelectFlowJob(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        SelectFlowJob job = new SelectFlowJob(continuation);
        // Kept on the new instance because invokeSuspend receives only the Result and reads the
        // flow from this field.
        job.flow = value;
        return job;
    }

    public Object invoke(Object flow, Object continuation) {
        // A non-Flow argument fails here with ClassCastException; null passes and comes back as
        // the result.
        return ((SelectFlowJob) create((Flow) flow, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return (Flow) this.flow;
    }
}
