package app.di;

import com.raltetix.util.RsupApplication;

/** Entry point of the application's graph: injects the application's members. */
public interface ApplicationInjector {
    void injectApplication(RsupApplication application);
}
