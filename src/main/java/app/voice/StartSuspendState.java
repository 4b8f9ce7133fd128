/*
 * Resume record for PeerConnectionManager.fetchTurnConfig that keeps the resume value and a state
 * word.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartSuspendState extends ContinuationImpl {
    public Object result;
    public int state;
    public final PeerConnectionManager owner;

    public StartSuspendState(PeerConnectionManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Sets the sign bit, so 1 becomes 0x80000001, then re-enters fetchTurnConfig with this
        // record as its continuation.
        state |= 0x80000000;
        return owner.fetchTurnConfig(this);
    }
}
