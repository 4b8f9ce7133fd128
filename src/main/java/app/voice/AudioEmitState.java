/*
 * Resume record for ResultType221Filter.emit that keeps the delivered value and an integer state
 * word.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AudioEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final ResultType221Filter owner;

    public AudioEmitState(ResultType221Filter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // ORs in the sign bit, so a state of 1 becomes 0x80000001, then re-enters owner.emit with
        // null and this record.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
