/*
 * Flow adapter that, on each collect, wraps the downstream collector in a new
 * SessionDescriptionEmitter carrying this flow's SessionDescription, then collects the source
 * through that wrapper.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import org.webrtc.SessionDescription;

public final class AnswerSessionFlow implements Flow {
    public final SessionDescription description;
    public final Flow source;

    public AnswerSessionFlow(Flow descriptionFlow, SessionDescription sessionDescription) {
        this.source = descriptionFlow;
        this.description = sessionDescription;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new SessionDescriptionEmitter(flowCollector, this.description), continuation);
        // A suspended source collect passes COROUTINE_SUSPENDED up unchanged so the caller
        // suspends too; any other return value is collapsed to Unit.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
