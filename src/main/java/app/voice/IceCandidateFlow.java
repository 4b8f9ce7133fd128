package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source through an IceCandidateAdder bound to this RTCSession. mediaKind holds that
 * session, not a MediaKind. Suspension is passed up unchanged.
 */
public final class IceCandidateFlow implements Flow {
    public final RTCSession mediaKind;
    public final Flow source;

    public IceCandidateFlow(ElementFlowCollector elementFlowCollector, RTCSession rtcSession) {
        this.source = elementFlowCollector;
        this.mediaKind = rtcSession;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new IceCandidateAdder(flowCollector, this.mediaKind), continuation);
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
