/*
 * RxJava Function whose apply forwards each input to RemoteController.apply with the fixed first
 * argument 3, and returns that result unchanged.
 */
package app.di;

import core.RemoteController;
import io.reactivex.functions.Function;

public final class ProvisionFunction implements Function<Object, Object> {
    public final int id;

    public ProvisionFunction(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object t) {
        return RemoteController.apply(3, t);
    }
}
