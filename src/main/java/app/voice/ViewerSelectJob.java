/*
 * Resume state for TurnServerFetcher.fetchTurnServers: the sign bit in labelBits marks a resumed
 * call, so fetchTurnServers is re-entered with a null first argument and this continuation. Only
 * owner2 is set here.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewerSelectJob extends ContinuationImpl {
    public TurnServerFetcher owner;
    public Object result;
    public int labelBits;
    public final TurnServerFetcher owner2;

    public ViewerSelectJob(TurnServerFetcher turnServerFetcher, Continuation continuation) {
        super(continuation);
        this.owner2 = turnServerFetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner2.fetchTurnServers(null, this);
    }
}
