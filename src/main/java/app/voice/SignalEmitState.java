/*
 * Resume record for TrueForwarder.emit that keeps the resume value and an integer state.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignalEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final TrueForwarder owner;

    public SignalEmitState(TrueForwarder owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // ORs 0x80000000 into state, turning 3 into 0x80000003, then re-enters owner.emit with
        // null and this.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
