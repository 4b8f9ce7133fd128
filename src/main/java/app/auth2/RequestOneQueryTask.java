/*
 * Callable that runs the single-query step without connecting, using a factory and a request; any
 * exception propagates from call.
 */
package app.auth2;

import java.util.concurrent.Callable;

public final class RequestOneQueryTask implements Callable {
    public final ConnectTaskFactory client;
    public final ConnectRequest listener;

    public RequestOneQueryTask(ConnectTaskFactory client, ConnectRequest listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final Object call() throws Exception {
        ConnectTaskFactory.ConnectTaskImpl.requestOneQueryNotConnect(this.client, this.listener);
        // The result is only a label naming the step that ran.
        return "requestOneQueryNotConnect";
    }
}
