package app.voice;

public final class ForwardingCollectorV1 implements lk.i_2 {
    public final lk.i_2 upstream;

    /**
     * Upstream must be an EventMapper. The collector is wrapped in a new PeerConnectionMapper on
     * every collect.
     */
    public ForwardingCollectorV1(EventMapper upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        Object outcome = this.upstream.collect(new PeerConnectionMapper(collector), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
