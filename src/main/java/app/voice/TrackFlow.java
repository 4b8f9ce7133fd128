package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the tagged source through a DisconnectOnBothFlagsCollector bound to this client, which
 * is held under its ViewerUseCase type. Suspension is passed up unchanged.
 */
public final class TrackFlow implements Flow {
    public final Flow source;
    public final ViewerUseCase session;

    public TrackFlow(TaggedFlowCollector taggedFlowCollector, VoiceChatClient voiceChatClient) {
        this.source = taggedFlowCollector;
        this.session = voiceChatClient;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object objCollect = source.collect(new DisconnectOnBothFlagsCollector(collector, session), continuation);
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
