package app.di;

import androidx.multidex.MultiDexApplication;

import com.raltetix.util.RsupApplication;

import metadata.i_2;

import qf.f_2;

public abstract class BaseApplication extends MultiDexApplication implements zf.d_2 {

    /**
     * The supplier builds a new graph each time it is called; how often it is called is up to
     * qf.d_2.
     */
    public final qf.d_2 componentManager =
            new qf.d_2(new f_2() {
                @Override
                public Object get() {
                    final ApplicationInjector entryPoint = DaggerAppComponent.builder().build();
                    return entryPoint;
                }
            });

    @Override
    public final Object a() {
        return componentManager.a();
    }

    @Override
    public zf.c_2 c() {
        return componentManager;
    }

    public final qf.d_2 getComponentManager() {
        return componentManager;
    }

    /**
     * injected is set before injecting, so a reentrant call on the same thread returns without
     * injecting twice.
     */
    public void injectIfNecessary() {
        if (!this.injected) {
            injected = true;
            final ApplicationInjector entryPoint = (ApplicationInjector) this.a();
            // The subclass must be an RsupApplication, or this cast throws ClassCastException.
            RsupApplication application = (RsupApplication) this;
            entryPoint.injectApplication(application);
        }
    }

    @i_2
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate().
        injectIfNecessary();
        super.onCreate();
    }

    // Guards against injecting more than once.
    public boolean injected = false;
}
