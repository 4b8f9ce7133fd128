/*
 * Suspend lambda that checks a MediaPacket and fails unless its transport field equals
 * SdpType.OFFER; on success it returns Unit without suspending. The invoke method copies the
 * packet into a fresh instance and runs that instance at once.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class OfferValidator extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public OfferValidator(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        OfferValidator copy = new OfferValidator(continuation);
        copy.value = value;
        return copy;
    }

    @Override
    public final Object invoke(Object packetArg, Object continuationArg) {
        MediaPacket packet = (MediaPacket) packetArg;
        Continuation continuation = (Continuation) continuationArg;
        OfferValidator copy = new OfferValidator(continuation);
        copy.value = packet;
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(data);
        // A packet with any other transport, null included, throws IllegalStateException("require
        // offer") out of invokeSuspend to the awaiting caller, while a null packet fails earlier
        // with NullPointerException on the field read.
        if (((MediaPacket) value).transport != SdpType.OFFER) {
            throw new IllegalStateException("require offer");
        }
        return Unit.INSTANCE;
    }
}
