/*
 * Resume record for LatestValueZipFlow.emit that keeps the resume value and state plus a collector
 * and a Boolean held across suspension.
 */
package app.voice;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    /**
     * Together with flag, keeps what the resumed emit needs after the coroutine picks up again.
     */
    public FlowCollector channel;
    public Boolean flag;
    public final LatestValueZipFlow owner;

    public SessionEmitState(LatestValueZipFlow owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Sets the sign bit, so 1 becomes 0x80000001, then calls owner.emit(null, this).
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
