package app.di;

import dh.o_2;

public final class ProvisionFunction implements o_2 {
    public final int id;

    public ProvisionFunction(int id) {
        this.id = id;
    }

    /**
     * For every input t, delegates to RemoteController.apply with 3 as the first argument.
     */
    @Override
    public final Object a(Object t) {
        return RemoteController.apply(3, t);
    }
}
