/*
 * Three-argument suspend lambda whose invoke stores the pair and flag in a new instance and runs
 * invokeSuspend at once, returning the resulting Pair without suspending.
 */
package app.voice;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Combines a pair and a flag into (pair.getSecond(), flag), dropping the first component; (a, b) with
 * true gives (b, true).
 */
public final class PairCombiner extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Only getSecond() is read from this field, so the first component is never examined.
     */
    public Pair first;
    public boolean flag;

    public PairCombiner(Continuation continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Object pairArg, Object flagArg, Object continuationArg) {
        Pair pair = (Pair) pairArg;
        // Unboxing throws NullPointerException when the flag argument is null.
        boolean booleanValue = (Boolean) flagArg;
        Continuation continuation = (Continuation) continuationArg;
        PairCombiner combiner = new PairCombiner(continuation);
        combiner.first = pair;
        combiner.flag = booleanValue;
        return combiner.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(data);
        Pair pair = first;
        boolean flagValue = flag;
        Object second = pair.getSecond();
        // Boxed again because Pair holds object references, not primitives.
        Boolean boxed = flagValue;
        return new Pair<>(second, boxed);
    }
}
