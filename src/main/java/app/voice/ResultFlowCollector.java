/*
 * A Flow that collects a ConnectionFlowCollector through a ResultCode101Filter around the caller's
 * collector, so it layers a second wrapper over the one that flow already applies.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ResultFlowCollector implements Flow {
    public final Flow source;

    public ResultFlowCollector(ConnectionFlowCollector source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new ResultCode101Filter(collector), continuation);
        // The suspension marker is returned unchanged so the caller suspends too, and completion
        // is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
