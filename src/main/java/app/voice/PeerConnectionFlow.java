/*
 * Flow adapter that, on each collect, builds a new LocalDescriptionSetter from the downstream
 * collector and this flow's PeerConnection, then collects the source through it.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import org.webrtc.PeerConnection;

public final class PeerConnectionFlow implements Flow {
    public final PeerConnection connection;
    public final Flow source;

    public PeerConnectionFlow(Flow flow, PeerConnection peerConnection) {
        this.source = flow;
        this.connection = peerConnection;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new LocalDescriptionSetter(flowCollector, this.connection), continuation);
        // A suspended source collect returns COROUTINE_SUSPENDED upward; a completed one returns
        // Unit whatever the source returned.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
