package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for DelegatingCollector.emit. The sign bit in labelBits marks a resumed call, so emit
 * is re-entered with null.
 */
public final class EmitContinuation4 extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final DelegatingCollector owner;

    public EmitContinuation4(DelegatingCollector unitEmitCollector, Continuation continuation) {
        super(continuation);
        this.owner = unitEmitCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
