package app.voice;

import zi.p_2;

public final class ToggleResultJob extends p_2 implements lj.p_2 {
    public Object value;
    public final ViewerPort owner;

    public ToggleResultJob(ViewerPort owner, wi.f_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final wi.f_2 create(Object value, wi.f_2 completion) {
        ToggleResultJob toggleResultJob = new ToggleResultJob(this.owner, completion);
        // The value is copied onto the new instance because invokeSuspend reads it from there.
        toggleResultJob.value = value;
        return toggleResultJob;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ToggleResultJob) create((li.t0_2) value, (wi.f_2) completion))
                .invokeSuspend(li.o2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yi.a_2 coroutine_suspended = yi.a_2.COROUTINE_SUSPENDED;
        li.d1_2.n(result);
        li.t0_2 response = (li.t0_2) this.value;
        Boolean isChecked = (Boolean) response.a;
        // Field b picks the branch, and a null b throws. A null a throws on the true branch but
        // passes through on the false branch.
        if (((Boolean) response.b).booleanValue()) {
            return new lk.h0_2<>(
                    new PhoneCallSuspend(isChecked.booleanValue(), this.owner, null));
        }
        return new lk.l_2.l(isChecked);
    }
}
