/*
 * Resume state for PacketPayloadMapper.emit: the sign bit set in labelBits marks a resumed call,
 * and emit is re-entered with a null value and this continuation holding the result.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation7 extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final PacketPayloadMapper owner;

    public EmitContinuation7(PacketPayloadMapper packetPayloadMapper, Continuation continuation) {
        super(continuation);
        this.owner = packetPayloadMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
