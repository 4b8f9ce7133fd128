package app.voice;

public final class ForwardingCollectorUb implements lk.i_2 {
    public final lk.i_2 upstream;
    public final CallViewModel client;

    public ForwardingCollectorUb(lk.i_2 upstream, CallViewModel client) {
        this.upstream = upstream;
        this.client = client;
    }

    @Override
    public final Object collect(lk.j_2 collector, wi.f_2 completion) {
        // Every collect builds a new ReadyNotifier2 that shares the one client. A suspended
        // upstream returns COROUTINE_SUSPENDED unchanged.
        Object outcome = this.upstream.collect(new ReadyNotifier2(collector, this.client), completion);
        if (outcome == yi.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return li.o2_2.a;
    }
}
