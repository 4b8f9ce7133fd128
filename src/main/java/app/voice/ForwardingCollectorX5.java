package app.voice;

public final class ForwardingCollectorX5 implements lk.i_2 {
    public final lk.i_2 upstream;

    /**
     * Upstream must be an lk.i0_2. The collector is wrapped in a new IceCandidateMapper on every
     * collect.
     */
    public ForwardingCollectorX5(lk.i0_2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        Object outcome = this.upstream.collect(new IceCandidateMapper(collector), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
