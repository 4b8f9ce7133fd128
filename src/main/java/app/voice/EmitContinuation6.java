/*
 * Resume state for PacketTypeGate.emit: the sign bit set in labelBits marks a resumed call, and
 * emit is re-entered with a null value and this continuation holding the result.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation6 extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final PacketTypeGate owner;

    public EmitContinuation6(PacketTypeGate packetTypeGate, Continuation continuation) {
        super(continuation);
        this.owner = packetTypeGate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
