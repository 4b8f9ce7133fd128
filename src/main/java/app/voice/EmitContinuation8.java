/*
 * Resume state for PhoneCallGate.emit: the sign bit set in labelBits marks a resumed call, and
 * emit is re-entered with a null value and this continuation. The collector field is not set here.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation8 extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public FlowCollector collector;
    public final PhoneCallGate owner;

    public EmitContinuation8(PhoneCallGate phoneCallGate, Continuation continuation) {
        super(continuation);
        this.owner = phoneCallGate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
