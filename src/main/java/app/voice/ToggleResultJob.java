/*
 * Suspend lambda that turns an li.t0_2 value into a result without suspending. Field a is read as
 * a Boolean. When field b is true, it returns an lk.h0_2 built around a new PhoneCallSuspend that
 * gets that Boolean, the owning ViewerUseCase and null. Otherwise it returns an lk.l_2.l wrapping
 * the Boolean itself.
 */
package app.voice;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ToggleResultJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create stores the argument here, and invokeSuspend casts it back to li.t0_2.
     */
    public Object value;
    public final ViewerUseCase owner;

    public ToggleResultJob(ViewerUseCase owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ToggleResultJob toggleResultJob = new ToggleResultJob(this.owner, completion);
        toggleResultJob.value = value;
        return toggleResultJob;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ToggleResultJob) create((li.t0_2) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        li.t0_2 response = (li.t0_2) this.value;
        Boolean isChecked = (Boolean) response.a;
        // Unboxing b throws if it is null or not a Boolean. For a = true and b = false, the result
        // is lk.l_2.l(true) and no PhoneCallSuspend is made.
        if (((Boolean) response.b).booleanValue()) {
            return new lk.h0_2<>(
                    new PhoneCallSuspend(isChecked.booleanValue(), this.owner, null));
        }
        return new lk.l_2.l(isChecked);
    }
}
