package app.voice;

import ik.b0_2;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Forwards each SdpObserver callback to its own coroutine object built around the same channel.
 * Both failure callbacks pass along the error string.
 */
public final class SdpObserverAdapter implements SdpObserver {
    public final b0_2 channel;

    public SdpObserverAdapter(b0_2 channel) {
        this.channel = channel;
    }

    @Override
    public void onCreateFailure(String error) throws InterruptedException {
        gk.j_2.b(null, new OnCreateFailureCoroutine(channel, error, null), 1, null);
    }

    @Override
    public void onCreateSuccess(SessionDescription description) throws InterruptedException {
        gk.j_2.b(null, new RemoteDescriptionSetter(channel, description, null), 1, null);
    }

    @Override
    public void onSetFailure(String error) throws InterruptedException {
        gk.j_2.b(null, new FailureReporter(channel, error, null), 1, null);
    }

    @Override
    public void onSetSuccess() throws InterruptedException {
        gk.j_2.b(null, new SessionCloser(channel, null), 1, null);
    }
}
