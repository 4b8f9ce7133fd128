/*
 * Suspend transform from a VoiceChatResponse to a Flow. It logs the response, then returns a
 * one-element Unit flow for Confirm; for any other response it returns a flow that runs a
 * ViewerRejectHandler when collected.
 */
package app.voice;

import app.response.VoiceChatResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowKt;

public final class ViewerStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final CallViewModel host;

    public ViewerStateJob(CallViewModel callViewModel, Continuation continuation) {
        super(2, continuation);
        this.host = callViewModel;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        ViewerStateJob job = new ViewerStateJob(host, continuation);
        job.state = value;
        return job;
    }

    public Object invoke(Object state, Object continuation) {
        return ((ViewerStateJob) create((VoiceChatResponse) state, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        VoiceChatResponse response = (VoiceChatResponse) this.state;
        VoiceLogger logger = host.logger;
        logger.info("receive viewer " + response);
        if (response == VoiceChatResponse.Confirm) {
            Unit unit = Unit.INSTANCE;
            // Collectors of this flow receive exactly one Unit and then complete.
            return FlowKt.flowOf(unit);
        }
        ViewerRejectHandler handler = new ViewerRejectHandler(host, response);
        // The handler is built now but invoked only when the flow is collected, once per
        // collection. The lambda ignores its collector, so this flow emits no value itself and
        // completes or fails as the handler's invoke does.
        return FlowKt.flow((collector, continuation) -> handler.invoke(continuation));
    }
}
