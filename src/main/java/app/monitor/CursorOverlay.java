package app.monitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.log.Logger2;
import util.WindowTypes;

/**
 * Overlay shown while a remote session runs: a coloured frame round the screen with a caption,
 * and the viewer's cursor. FloatingView adds the draggable menu on top of it.
 */
public class CursorOverlay {
    protected static WindowManager overlayManager;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String title = "";
    private static FrameView frameView;
    /** The frame is shared, so any overlay's destroy takes it off the screen. */
    private static boolean frameShown;

    protected final Context context;
    protected ImageView cursorView;
    protected WindowManager.LayoutParams cursorParams;
    protected int cursorX;
    protected int cursorY;
    protected Drawable cursorPointDrawable;
    protected Drawable clickDrawable;
    protected Drawable cursorLeftDrawable;
    protected Drawable cursorRightDrawable;
    protected Drawable cursorUpDrawable;
    protected Drawable cursorDownDrawable;
    private int color = Color.RED;

    public CursorOverlay(Context context) {
        this.context = context;
        overlayManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        cursorView = new ImageView(context);
        cursorParams = createCursorParams(0);
    }

    /** Sets the caption drawn on the frame; the four names are used by different callers. */
    public static void setTitle(String text) {
        title = text == null ? "" : text;
        mainHandler.post(() -> {
            if (frameView != null) {
                frameView.invalidate();
            }
        });
    }

    public static void updateText(String text) {
        setTitle(text);
    }

    public static void setMessage(String text) {
        setTitle(text);
    }

    public static void showMessage(String text) {
        setTitle(text);
    }

    public void create() {
        ensureAttached();
    }

    /** Shows the frame in the colour set by setColor. */
    public void show() {
        if (frameView == null) {
            frameView = new FrameView(context);
        }
        frameView.color = color;
        if (!frameShown) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowTypes.overlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            overlayManager.addView(frameView, params);
            frameShown = true;
        }
        frameView.setVisibility(View.VISIBLE);
    }

    public void pause() {
        if (frameView != null) {
            frameView.setVisibility(View.GONE);
        }
        cursorView.setVisibility(View.GONE);
    }

    public void resume() {
        if (frameView != null) {
            frameView.setVisibility(View.VISIBLE);
        }
        cursorView.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        removeFloatingView();
    }

    public void setColor(int color) {
        this.color = color;
        if (frameView != null) {
            frameView.color = color;
            frameView.invalidate();
        }
    }

    /** Adds the cursor window; false when it cannot be attached. */
    public boolean ensureAttached() {
        try {
            if (!cursorView.isAttachedToWindow()) {
                overlayManager.addView(cursorView, cursorParams);
            }
            return true;
        } catch (Exception e) {
            Logger2.errorTrace(e);
            return false;
        }
    }

    public void drawRemoteClick() {
        cursorView.setImageDrawable(clickDrawable);
    }

    public void hideFloatingView() {
        cursorView.setVisibility(View.GONE);
    }

    public void removeFloatingView() {
        if (cursorView.isAttachedToWindow()) {
            overlayManager.removeViewImmediate(cursorView);
        }
        if (frameShown && frameView != null) {
            overlayManager.removeViewImmediate(frameView);
            frameShown = false;
        }
    }

    public WindowManager.LayoutParams createCursorParams(int extraFlags) {
        cursorParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowTypes.overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | extraFlags,
                PixelFormat.TRANSLUCENT);
        cursorParams.gravity = Gravity.TOP | Gravity.LEFT;
        cursorParams.x = cursorX;
        cursorParams.y = cursorY;
        return cursorParams;
    }

    public ImageView getCursorView() {
        return cursorView;
    }

    public WindowManager.LayoutParams getCursorParams() {
        return cursorParams;
    }

    /** The frame round the screen with the caption at its top. */
    private static final class FrameView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.RED;

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float border = 4 * getResources().getDisplayMetrics().density;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border);
            canvas.drawRect(border / 2, border / 2, getWidth() - border / 2, getHeight() - border / 2, paint);
            if (!title.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(title, getWidth() / 2f, border + paint.getTextSize(), paint);
            }
        }
    }
}
