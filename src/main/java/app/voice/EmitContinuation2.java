/*
 * Resume state for SessionDescriptionCast.emit: setting the sign bit in labelBits marks a resumed
 * call, and emit is re-entered with a null value and this continuation holding the result.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation2 extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final SessionDescriptionCast owner;

    public EmitContinuation2(SessionDescriptionCast sessionDescriptionCast, Continuation continuation) {
        super(continuation);
        this.owner = sessionDescriptionCast;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
