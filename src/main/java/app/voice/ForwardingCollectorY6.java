package app.voice;

public final class ForwardingCollectorY6 implements lk.i_2 {
    public final lk.i_2 upstream;

    /**
     * Upstream must be a MappedCollectFlow. The collector is wrapped in a new
     * ConnectionStateFilter on every collect.
     */
    public ForwardingCollectorY6(MappedCollectFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        Object outcome = this.upstream.collect(new ConnectionStateFilter(collector), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
