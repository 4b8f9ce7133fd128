/*
 * Resume record for TimeoutGuardedEmitter.emit that holds the delivered value, a state word and a
 * collector reference.
 */
package app.voice;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BufferEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    /**
     * Holds a FlowCollector across the suspension so the resumed emit can reach it again.
     */
    public FlowCollector collector;
    public final TimeoutGuardedEmitter owner;

    public BufferEmitState(TimeoutGuardedEmitter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Sets the top bit, which makes state negative, before calling owner.emit(false, this).
        state |= 0x80000000;
        return owner.emit(false, this);
    }
}
