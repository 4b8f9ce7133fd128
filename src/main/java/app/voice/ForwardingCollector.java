package app.voice;

public final class ForwardingCollector implements lk.i_2 {
    public final lk.i_2 upstream;

    public ForwardingCollector(lk.d0_2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        // Every collect wraps the collector in a new ResultType221Filter. A suspended upstream
        // returns COROUTINE_SUSPENDED unchanged so the caller suspends.
        Object outcome = this.upstream.collect(new ResultType221Filter(collector), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
