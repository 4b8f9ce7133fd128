package app.context;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import app.util2.AppUtils;

/**
 * Holds the application context for code that has none of its own. RsupApplication attaches it
 * first thing in onCreate; reading it before that gives null.
 */
public final class AppContext {

    private AppContext() {
    }

    public static AppContext getInstance() {
        return Holder.INSTANCE;
    }

    public void attach(Application app) {
        Holder.context = app.getApplicationContext();
        AppUtils.context = Holder.context;
        AppUtils.appContext = Holder.context;
    }

    public Context getContext() {
        return Holder.context;
    }

    public Context getApplicationContext() {
        return Holder.context;
    }

    public static final class Holder {
        public static final AppContext INSTANCE = new AppContext();
        public static final AppContext instance = INSTANCE;
        public static Context context;

        public static Context get() {
            return context;
        }

        public static Context applicationContext() {
            return context;
        }
    }

    public static final class Provider {
        public static final AppContext INSTANCE = Holder.INSTANCE;

        public static Resources resources() {
            return Holder.context.getResources();
        }
    }

    public static final class AppContextHolder {
        public static Resources getAppResources() {
            return Provider.resources();
        }
    }
}
