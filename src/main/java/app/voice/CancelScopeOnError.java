package app.voice;

import zi.p_2;

public final class CancelScopeOnError extends p_2 implements lj.q_2 {
    public final gk.o0_2 scope;

    public CancelScopeOnError(gk.o0_2 scope, wi.f_2 continuation) {
        super(3, continuation);
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object collector, Object cause, Object completion) {
        // Builds a fresh instance per call and ignores the collector and cause. It acts the same
        // for any cause, including null.
        return new CancelScopeOnError(this.scope, (wi.f_2) completion)
                .invokeSuspend(li.o2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yi.a_2 coroutine_suspended = yi.a_2.COROUTINE_SUSPENDED;
        li.d1_2.n(result);
        gk.p0_2.f(this.scope, null, 1, null);
        return li.o2_2.a;
    }
}
