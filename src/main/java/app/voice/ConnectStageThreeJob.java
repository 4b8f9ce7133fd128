/*
 * Two-argument suspend block that ignores its input and writes "connect 3 / 3" to the Android log
 * under tag sdk_voice, finishing without ever suspending.
 */
package app.voice;

import android.util.Log;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConnectStageThreeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoiceLogger host;

    public ConnectStageThreeJob(VoiceLogger voiceLogger, Continuation continuation) {
        super(2, continuation);
        this.host = voiceLogger;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new ConnectStageThreeJob(host, continuation);
    }

    public Object invoke(Object unit, Object continuation) {
        Unit value = (Unit) unit;
        // The cast throws ClassCastException for a non-Unit argument; the work then runs on a
        // fresh instance bound to the same host, so no instance is reused across calls.
        return ((ConnectStageThreeJob) create(Unit.INSTANCE, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Throws NullPointerException when host is null, before anything is logged.
        host.getClass();
        Log.i("sdk_voice", "connect 3 / 3");
        return Unit.INSTANCE;
    }
}
