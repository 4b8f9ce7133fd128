/*
 * Contract for starting an auth request whose outcome arrives through a listener.
 */
package app.auth2;

import androidx.annotation.NonNull;

public interface AuthRequester
{
    void execute(@NonNull AuthResultListener listener);
}
