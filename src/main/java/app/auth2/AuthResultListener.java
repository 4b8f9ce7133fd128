package app.auth2;

import annotations.NonNull;

public interface AuthResultListener
{
    void onSuccess(@NonNull String authCode);
    void onAuthResult(boolean connected);
    void onError(@NonNull Throwable th);
}
