/*
 * Continuation holding the suspended state of IceCandidateFilter.emit. When resumed it stores the
 * result and calls emit again, passing null for the item and itself as the continuation.
 */
package app.voice;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitStateU4 extends ContinuationImpl {
    public int label;
    public final IceCandidateFilter owner;
    public Object result;

    public EmitStateU4(IceCandidateFilter owner, Continuation continuation) {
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
