package app.voice;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for ResultCode101Filter.emit. It keeps only the result and re-enters emit with a null
 * value.
 */
public final class EmitStateTd extends ContinuationImpl {
    public int label;
    public final ResultCode101Filter owner;
    public Object result;

    public EmitStateTd(ResultCode101Filter owner, Continuation continuation) {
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
