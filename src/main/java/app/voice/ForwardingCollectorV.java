package app.voice;

public final class ForwardingCollectorV implements lk.i_2 {
    public final lk.i_2 upstream;

    public ForwardingCollectorV(lk.i_2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        // Every collect wraps the collector in a new OfferEmitter. A suspended upstream returns
        // COROUTINE_SUSPENDED unchanged so the caller suspends.
        Object outcome = this.upstream.collect(new OfferEmitter(collector), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
