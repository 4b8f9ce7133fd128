/*
 * Application base class that owns the Hilt root component and injects the application into it at
 * startup. generatedComponent, componentManager and getComponentManager all go through one
 * ApplicationComponentManager, whose supplier builds DaggerAppComponent with this application as
 * context. onCreate calls injectIfNecessary before super.onCreate, so injection has happened
 * before the parent onCreate runs.
 */
package app.di;

import androidx.multidex.MultiDexApplication;

import com.raltetix.util.RsupApplication;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class BaseApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {

    /**
     * The supplier builds a new graph each time it is called; ApplicationComponentManager calls it
     * once. The generated graph injects nothing into the application.
     */
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                            .build();
                }
            });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public GeneratedComponentManager<?> componentManager() {
        return componentManager;
    }

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    public void injectIfNecessary() {
        // injected is set before the injection call, so if injectApplication throws, a later call
        // does not try again.
        if (!this.injected) {
            injected = true;
            final ApplicationInjector entryPoint = (ApplicationInjector) this.generatedComponent();
            // Throws ClassCastException unless the concrete subclass is an RsupApplication.
            RsupApplication application = (RsupApplication) this;
            entryPoint.injectApplication(application);
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        injectIfNecessary();
        super.onCreate();
    }

    // Guards against injecting more than once.
    public boolean injected = false;
}
