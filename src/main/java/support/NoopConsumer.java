package support;

import dh.o_2;

import li.o2_2;

import ql.l_2;

/**
 * A function that ignores its input and returns {@link o2_2#a}.
 */
public final class NoopConsumer implements o_2 {

    /** Shared instance of this function. */
    public static final NoopConsumer instance = new NoopConsumer();

    /**
     * Ignores the input.
     * @param v ignored input
     * @return {@link o2_2#a}
     */
    @Override
    public Object a(Object v) {
        return o2_2.a;
    }

    public void accept(@l_2 Object v) {
    }
}
