/*
 * Resume record for IceConnectionMonitor.waitForIceConnection that keeps the resume value and a
 * state word.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrackStartState extends ContinuationImpl {
    public Object result;
    public int state;
    public final IceConnectionMonitor owner;

    public TrackStartState(IceConnectionMonitor owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Makes state negative with 0x80000000, then re-enters waitForIceConnection with this
        // record as its continuation.
        state |= 0x80000000;
        return owner.waitForIceConnection(this);
    }
}
