/*
 * Callable that runs the connect step for the auth server's access code, using a factory and a
 * request, and lets its RCException reach whoever runs the task.
 */
package app.auth2;

import com.raltetix.rs.exception.RCException;

import java.util.concurrent.Callable;

public final class ConnectAuthCodeTask implements Callable {
    public final ConnectTaskFactory client;
    public final ConnectRequest listener;

    public ConnectAuthCodeTask(ConnectTaskFactory client, ConnectRequest listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final Object call() throws RCException {
        ConnectTaskFactory.ConnectTaskImpl.connectAuthServerAccessCode(this.client, this.listener);
        // The result is only a label naming the step that ran.
        return "connectAuthServerAccessCode";
    }
}
