/*
 * Runs a wrapped Callable as a ResultBase computation and returns its result as a String.
 */
package garbedor;

import java.util.concurrent.Callable;

public final class CallableTask extends ResultBase {
    public final Callable callable;

    public CallableTask(Callable callable, TaskOptions taskOptions) {
        super(false, 1, 5, null, null, null);
        this.callable = callable;
    }

    @Override // garbedor.ResultBase
    public final String compute() {
        // The cast sits inside the try, so a ClassCastException for a non-String result is wrapped
        // in RuntimeException just like any checked exception from call.
        try {
            return (String) this.callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
