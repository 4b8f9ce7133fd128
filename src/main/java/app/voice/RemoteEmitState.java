/*
 * Resume record for SessionDescriptionCollector.emit that keeps the resume value and a state word.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoteEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final SessionDescriptionCollector owner;

    public RemoteEmitState(SessionDescriptionCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // The OR with 0x80000000 makes state negative; owner.emit is then called again with null
        // and this record.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
