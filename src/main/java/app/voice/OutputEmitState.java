/*
 * Resume record for EqualsTwoMapper.emit that keeps the resume value and a state word.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OutputEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final EqualsTwoMapper owner;

    public OutputEmitState(EqualsTwoMapper owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Marks state with the sign bit, so 1 becomes 0x80000001, then calls owner.emit(0, this).
        state |= 0x80000000;
        return owner.emit(0, this);
    }
}
