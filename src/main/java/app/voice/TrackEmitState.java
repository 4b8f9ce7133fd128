/*
 * Resume record for SessionDescriptionEmitter2.emit that keeps the resume value and an integer
 * state.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrackEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final SessionDescriptionEmitter2 owner;

    public TrackEmitState(SessionDescriptionEmitter2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Sets the sign bit, so 1 becomes 0x80000001, then resumes by calling owner.emit with null
        // and this record.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
