package app.voice;

public final class ForwardingCollectorU0 implements lk.i_2 {
    public final lk.i_2 upstream;

    /**
     * Upstream must be an ErrorFlowCollector. The collector is wrapped in a new
     * ResultCode102Filter on every collect.
     */
    public ForwardingCollectorU0(ErrorFlowCollector upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        Object outcome = this.upstream.collect(new ResultCode102Filter(collector), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
