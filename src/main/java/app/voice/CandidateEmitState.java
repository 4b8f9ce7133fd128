/*
 * Resume record for PacketTypeFilter2.emit that keeps the resume value and an integer state.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CandidateEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final PacketTypeFilter2 owner;

    public CandidateEmitState(PacketTypeFilter2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // The OR with 0x80000000 turns state 2 into 0x80000002; emit is then re-entered with null
        // and this.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
