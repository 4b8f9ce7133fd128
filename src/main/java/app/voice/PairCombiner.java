package app.voice;

import li.Pair;
import li.ResultKt;
import li.Unit;
import lj.Function3;
import wi.Continuation;
import yi.CoroutineSingletons;
import zi.SuspendLambda;

/**
 * Combines a pair and a flag into (pair.second, flag), dropping the first component; (a, b) with
 * true gives (b, true).
 */
public final class PairCombiner extends SuspendLambda implements Function3 {
    public Pair first;
    public boolean flag;

    public PairCombiner(Continuation continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Object pairArg, Object flagArg, Object continuationArg) {
        Pair pair = (Pair) pairArg;
        // A null flag fails here with NullPointerException on unboxing.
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
        Object second = pair.second;
        Boolean boxed = flagValue;
        return new Pair<>(second, boxed);
    }
}
