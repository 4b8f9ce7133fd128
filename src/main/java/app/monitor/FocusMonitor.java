package app.monitor;

/**
 * Watches which app is in front while the viewer sees the screen; packages listed in
 * unprotectPackages (the server's ScreenSecureApps) are shown even when they ask for a secure
 * screen. Paused while the user has locked the viewer out.
 */
public class FocusMonitor {
    public static String[] unprotectPackages;

    public volatile boolean paused;

    public static final class InstanceHolder {
        public static final FocusMonitor INSTANCE = new FocusMonitor();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The user let the viewer see the screen again. */
    public void reset() {
        paused = false;
    }
}
