/*
 * Suspend block that ignores its Unit input and writes "failed" straight to the Android log under
 * tag sdk_voice, completing without suspending.
 */
package app.voice;

import android.util.Log;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LogConnectFailureJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallViewModel host;

    public LogConnectFailureJob(CallViewModel callViewModel, Continuation continuation) {
        super(2, continuation);
        this.host = callViewModel;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new LogConnectFailureJob(host, continuation);
    }

    public Object invoke(Object unit, Object continuation) {
        Unit value = (Unit) unit;
        // The cast throws ClassCastException for a non-Unit input; each call runs on a new
        // instance bound to the same CallViewModel.
        return ((LogConnectFailureJob) create(Unit.INSTANCE, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Throws NullPointerException when host or its logger is null; the message itself goes to
        // android.util.Log, not through this logger.
        host.logger.getClass();
        Log.i("sdk_voice", "failed");
        return Unit.INSTANCE;
    }
}
