package app.voice;

import app.message.VoiceChatResponse;
import zi.p_2;

/**
 * Holds only its owner, so every call to create builds a new instance with no per-call state.
 */
public final class ViewerReportJob3 extends p_2 implements lj.p_2 {
    public final CallViewModel owner;

    public ViewerReportJob3(CallViewModel owner, wi.f_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final wi.f_2 create(Object value, wi.f_2 completion) {
        return new ViewerReportJob3(this.owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The value must be a VoiceChatResponse or this cast fails, even though create drops it
        // and nothing reads it.
        return ((ViewerReportJob3) create((VoiceChatResponse) value, (wi.f_2) completion))
                .invokeSuspend(li.o2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yi.a_2 coroutine_suspended = yi.a_2.COROUTINE_SUSPENDED;
        li.d1_2.n(result);
        final VoiceLogger logger = this.owner.logger;
        logger.info("viewer 3 / 6");
        return li.o2_2.a;
    }
}
