package support;

import io.reactivex.functions.Function;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * A function that ignores its input and returns {@link Unit#INSTANCE}.
 */
public final class NoopConsumer implements Function<Object, Object> {

    /** Shared instance of this function. */
    public static final NoopConsumer instance = new NoopConsumer();

    /**
     * Ignores the input.
     * @param v ignored input
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public Object apply(Object v) {
        return Unit.INSTANCE;
    }

    public void accept(@NotNull Object v) {
    }
}
