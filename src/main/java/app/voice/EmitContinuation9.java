package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for ResultType221Filter.emit. The sign bit in labelBits marks a resumed call, so
 * emit is re-entered with null.
 */
public final class EmitContinuation9 extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final ResultType221Filter owner;

    public EmitContinuation9(ResultType221Filter typeFilterCollector, Continuation continuation) {
        super(continuation);
        this.owner = typeFilterCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
