package app.voice;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for ConnectedStateFilter.emit. It keeps only the result and re-enters emit with a
 * null value.
 */
public final class EmitStateT5 extends ContinuationImpl {
    public int label;
    public final ConnectedStateFilter owner;
    public Object result;

    public EmitStateT5(ConnectedStateFilter owner, Continuation continuation) {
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
