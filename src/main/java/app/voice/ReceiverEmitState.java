/*
 * Resume record for AnswerSignalFlow.emit that keeps the resume value and an integer state.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiverEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final AnswerSignalFlow owner;

    public ReceiverEmitState(AnswerSignalFlow owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Sets the top bit of state, so 2 becomes 0x80000002, before re-entering owner.emit with
        // null and this.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
