/*
 * Resume record for SdpMessageEmitter.emit that carries the resume value, a state word and a
 * FlowCollector kept across suspension.
 */
package app.voice;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelEmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public FlowCollector item;
    public final SdpMessageEmitter owner;

    public ChannelEmitState(SdpMessageEmitter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        // Flags state with the sign bit, then resumes by calling owner.emit with null and this
        // record.
        state |= 0x80000000;
        return owner.emit(null, this);
    }
}
