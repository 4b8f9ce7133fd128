package app.auth2;

import annotations.NonNull;

public interface AuthRequester
{
    void execute(@NonNull AuthResultListener listener);
}
