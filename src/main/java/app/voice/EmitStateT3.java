/*
 * Suspended state of PeerConnectionSetup.emit. When resumed it stores the result and calls emit
 * again with a null item and itself as the continuation.
 */
package app.voice;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitStateT3 extends ContinuationImpl {
    /**
     * Slot for the downstream collector; nothing in this class assigns it.
     */
    public FlowCollector collector;
    public int label;
    public final PeerConnectionSetup owner;
    public Object result;

    public EmitStateT3(PeerConnectionSetup owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit so emit knows it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
