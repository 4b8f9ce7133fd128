package app.voice;

public final class ForwardingCollectorU9 implements lk.i_2 {
    public final lk.i_2 upstream;

    /**
     * Upstream must be a SourceRc. The collector is wrapped in a new CodecLookup on every collect.
     */
    public ForwardingCollectorU9(SourceRc upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        Object outcome = this.upstream.collect(new CodecLookup(collector), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
