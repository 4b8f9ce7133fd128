/*
 * Callable that requests theme info through the given factory and returns a label naming that
 * step; RCException propagates.
 */
package app.auth2;

import com.raltetix.rs.exception.RCException;

import java.util.concurrent.Callable;

public final class RequestThemeInfoTask implements Callable {
    public final ConnectTaskFactory client;

    public RequestThemeInfoTask(ConnectTaskFactory client) {
        this.client = client;
    }

    @Override
    public final Object call() throws RCException {
        ConnectTaskFactory.ConnectTaskImpl.requestThemeInfo(this.client);
        return "requestThemeInfo";
    }
}
