package floating;

import android.content.Context;

import app.monitor.CursorOverlay;

/**
 * The session overlay of builds that don't draw over other apps (R.bool.IS_SUPPORT_DRAW_OVERLAY
 * false): nothing is drawn; the foreground notification shows the session.
 */
public class FallbackOverlay extends CursorOverlay {
    public FallbackOverlay(Context context) {
        super(context);
    }

    @Override public void create() { }

    @Override public void show() { }

    @Override public void pause() { }

    @Override public void resume() { }

    @Override public void destroy() { }
}
