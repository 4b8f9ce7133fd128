package app.voice;

import zi.p_2;

/**
 * Holds only its owner, so each run logs through the owner's logger with no other state.
 */
public final class ViewerReportJob4 extends p_2 implements lj.p_2 {
    public final CallViewModel owner;

    public ViewerReportJob4(CallViewModel owner, wi.f_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final wi.f_2 create(Object value, wi.f_2 completion) {
        return new ViewerReportJob4(this.owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The value must be li.o2_2 or the cast fails. create ignores it, and each call runs a
        // fresh instance.
        return ((ViewerReportJob4) create((li.o2_2) value, (wi.f_2) completion))
                .invokeSuspend(li.o2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yi.a_2 coroutine_suspended = yi.a_2.COROUTINE_SUSPENDED;
        li.d1_2.n(result);
        final VoiceLogger logger = this.owner.logger;
        logger.info("viewer 4 / 6");
        return li.o2_2.a;
    }
}
