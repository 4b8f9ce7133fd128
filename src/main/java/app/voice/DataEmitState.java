/*
 * Resume record for ValueForwarder.emit that keeps the resume value and a state word.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final ValueForwarder owner;

    public DataEmitState(ValueForwarder owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // The sign bit is set, so state 1 becomes 0x80000001, and then owner.emit is re-entered
        // with null and this.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
