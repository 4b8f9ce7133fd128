/*
 * Adapts WebRTC's SdpObserver callbacks to a ProducerScope: each of the four callbacks builds a
 * suspend block from the channel and the callback's argument, then runs it to completion on the
 * calling thread through run. Creation failure goes to onCreateFailureCoroutine, creation success
 * to RemoteDescriptionSetter, set failure to FailureReporter and set success to SessionCloser.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.ProducerScope;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public final class SdpObserverAdapter implements SdpObserver {
    public final ProducerScope channel;

    public SdpObserverAdapter(ProducerScope channel) {
        this.channel = channel;
    }

    @Override
    public void onCreateFailure(String error) {
        run((scope, continuation) -> OnCreateFailureCoroutineKt.onCreateFailureCoroutine(channel, error, continuation));
    }

    @Override
    public void onCreateSuccess(SessionDescription description) {
        run((scope, continuation) -> new RemoteDescriptionSetter(channel, description).run(continuation));
    }

    @Override
    public void onSetFailure(String error) {
        run((scope, continuation) -> new FailureReporter(channel, error).report(continuation));
    }

    @Override
    public void onSetSuccess() {
        run((scope, continuation) -> new SessionCloser(channel).invoke(continuation));
    }

    // Blocks the SDP callback thread until the channel took the result.
    private static void run(Function2<CoroutineScope, Continuation<? super Object>, Object> block) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the InterruptedException so code further up
            // the callback thread can still see it; the callback then returns normally.
            Thread.currentThread().interrupt();
        }
    }
}
