/*
 * Callbacks that receive an auth code, a connection flag or a failure.
 */
package app.auth2;

import androidx.annotation.NonNull;

public interface AuthResultListener
{
    void onSuccess(@NonNull String authCode);
    void onAuthResult(boolean connected);
    void onError(@NonNull Throwable th);
}
