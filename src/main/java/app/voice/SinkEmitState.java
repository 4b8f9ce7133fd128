/*
 * Resume record for AnswerEmitter.emit that keeps the resume value and a state word.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SinkEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final AnswerEmitter owner;

    public SinkEmitState(AnswerEmitter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Makes state negative with the top bit, then resumes by calling owner.emit(null, this).
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
