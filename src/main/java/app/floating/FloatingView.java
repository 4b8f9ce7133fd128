package app.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.rs.util.Logger;

import app.log.Logger2;
import app.monitor.CursorOverlay;
import app.util2.AppUtils;
import util.WindowTypes;
import app.util2.MainThread;
import app.device.EngineController;
import remote.config.RemoteSettings;
import vdo.VDProjection;

import kotlin.Unit;

public class FloatingView extends CursorOverlay {
    public static final String TAG = "FloatingView";
    public static Context context;
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams layoutParams;
    public static ViewGroup rootView;
    public static LinearLayout leftPanel;
    public static LinearLayout rightPanel;
    public static LinearLayout floatingLayout;
    public static ImageView mainButton;
    public static ImageView aniImage;
    public static ImageView lockButton;
    public static ImageView lockButton2;
    public static ImageView leftArrow;
    public static ImageView rightArrow;
    public static float touchStartX;
    public static float touchStartY;
    public static int viewStartX;
    public static int viewStartY;
    public static ImageView previewImage1;
    public static ImageView previewImage2;
    public static int dragMaxX = -1;
    public static int dragMaxY = -1;
    public static int initialMaxX = -1;
    public static int initialMaxY = -1;
    public static boolean isLeftSide;
    public static final int TOUCH_SLOP = 5;
    public static long lastClickTime = 0;
    public static final int ICON_SIZE = 200;

    /**
     * A handler created with no arguments is bound to the looper of the thread that first loads
     * this class. postLockState uses it so the icons change on that thread. what == 1 means
     * locked; any other value means unlocked. The view is rebuilt first if it is gone.
     */
    public static Handler lockStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getMainButton() == null) {
                ensureFloatingView();
            }
            if (msg.what == 1) {
                applyLockStateSafe(true);
            } else {
                applyLockStateSafe(false);
            }
        }
    };

    /**
     * Removes the root view through overlayManager on this handler's thread. It then nulls
     * rootView so the next ensureFloatingView builds a fresh one.
     */
    public Handler removeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getRootView() != null) {
                overlayManager.removeView(rootView);
                setRootView(null);
            }
        }
    };

    public static Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) getAniImage().getDrawable();
            // start() is posted so it runs after the current message has been handled.
            post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    };

    public static Handler updateLayoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only while the menu panel on that side is closed, the arrow pointing to where the
            // menu opens is shown. Left side shows the right arrow; right side shows the left
            // arrow.
            if (isLeftSide()) {
                if (!leftPanel.isShown()) {
                    rightArrow.setVisibility(View.VISIBLE);
                    leftArrow.setVisibility(View.GONE);
                }
            } else {
                if (!rightPanel.isShown()) {
                    rightArrow.setVisibility(View.GONE);
                    leftArrow.setVisibility(View.VISIBLE);
                }
            }
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    };

    public static Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 100 means full opacity and 70 means dimmed. Other codes are ignored.
            switch (msg.what) {
                case 100:
                    getMainButton().setAlpha(1.0f);
                    break;
                case 70:
                    getMainButton().setAlpha(0.7f);
                    break;
            }
        }
    };

    public static Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the new x coordinate, not a message type. The drawing cache is
            // turned off around the update and turned back on afterwards.
            getLayoutParams().x = msg.what;
            rootView.setDrawingCacheEnabled(false);
            windowManager.updateViewLayout(rootView, layoutParams);
            rootView.setDrawingCacheEnabled(true);
        }
    };

    public FloatingView(Context context) {
        super(context);
        FloatingView.context = context;
        // Detaches any root view left from an earlier instance and clears the shared fields.
        // createFloatingView builds only while rootView is null.
        if(overlayManager != null && getRootView() != null)
        overlayManager.removeView(rootView);
        rootView = null;
        windowManager = null;
        ensureFloatingView();
        loadCursorDrawables();
    }

    public static void ensureFloatingView() {
        try {
            createFloatingView();
        } catch (Exception e) {
            Logger2.errorTrace(e);
            e.printStackTrace();
        }
    }

    /**
     * The longer side becomes ICON_SIZE and the aspect ratio is kept. A 400x200 bitmap gets
     * 200x100 layout params.
     */
    public static void scaleToFit(ImageView view, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float maxSide = Math.max(width, height);
        view.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0f / maxSide * ICON_SIZE),
                (int) (height * 1.0f / maxSide * ICON_SIZE)));
    }

    public static void updateTiming(long startTs, long endTs) {
    }

    public static void reloadFloatingView() {
        ensureFloatingView();
    }

    public static void setLockState(boolean isRunning) {
        applyLockStateSafe(isRunning);
    }

    public static void postLockState(boolean locked) {
        // Does nothing when the resource flag says overlay drawing is unsupported. No message is
        // queued in that case.
        if (!context.getResources().getBoolean(R.bool.IS_SUPPORT_DRAW_OVERLAY)) return;

        if (locked) {
            lockStateHandler.sendEmptyMessage(1);
        } else {
            lockStateHandler.sendEmptyMessage(0);
        }
    }

    public static void applyLockStateSafe(boolean locked) {
        try {
            applyLockIcons(locked);
        } catch (Exception e) {
            Logger2.errorTrace(e);
            e.printStackTrace();
        }
    }

    public static void createFloatingView() {
        // Repeated calls are no-ops while a root view exists. The layout params must exist before
        // addView.
        if (rootView == null) {
            rootView = (ViewGroup) ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.floating, null);

            createLayoutParams();

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(rootView, layoutParams);

            rootView.findViewById(R.id.floating_main).setOnClickListener(clickListener);
            rootView.findViewById(R.id.floating_main).setOnTouchListener(touchListener);

            rootView.findViewById(R.id.sub_callbtn).setOnClickListener(clickListener);
            rootView.findViewById(R.id.sub_voice_chat).setOnClickListener(clickListener);
            rootView.findViewById(R.id.sub_chatbtn).setOnClickListener(clickListener);
            rootView.findViewById(R.id.sub_exitbtn).setOnClickListener(clickListener);

            rootView.findViewById(R.id.sub_callbtn2).setOnClickListener(clickListener);
            rootView.findViewById(R.id.sub_voice_chat2).setOnClickListener(clickListener);
            rootView.findViewById(R.id.sub_chatbtn2).setOnClickListener(clickListener);
            rootView.findViewById(R.id.sub_exitbtn2).setOnClickListener(clickListener);

            leftArrow = (ImageView) rootView.findViewById(R.id.floating_left_arrow);
            rightArrow = (ImageView) rootView.findViewById(R.id.floating_right_arrow);
            lockButton = (ImageView) rootView.findViewById(R.id.sub_lockbtn);
            lockButton.setOnClickListener(clickListener);
            lockButton2 = (ImageView) rootView.findViewById(R.id.sub_lockbtn2);
            lockButton2.setOnClickListener(clickListener);
            leftPanel = (LinearLayout) rootView.findViewById(R.id.floating_left);
            rightPanel = (LinearLayout) rootView.findViewById(R.id.floating_right);
            floatingLayout = (LinearLayout) rootView.findViewById(R.id.floating);
            mainButton = (ImageView) rootView.findViewById(R.id.floating_main);
            aniImage = (ImageView) rootView.findViewById(R.id.floating_ani);

            // This runs right after addView and before any layout pass. The widths and heights
            // read here may still be 0.
            updateInitialBounds();

            layoutParams.x = initialMaxX;//오른쪽으로 따라붙도록.

            // Starts one fifth of the way down. For example, initialMaxY 2000 gives y = 400.
            layoutParams.y = (initialMaxY / 5);
            isLeftSide = false;

            // Two fixed 200x200 preview slots, magenta and cyan until showPreview fills them.
            if (context.getResources().getBoolean(R.bool.PREVIEW_VD)) {
                LinearLayout previewContainer = rootView.findViewById(R.id.floating);
                previewImage1 = new ImageView(rootView.getContext());
                previewImage2 = new ImageView(rootView.getContext());
                previewImage1.setBackgroundColor(Color.MAGENTA);
                previewImage2.setBackgroundColor(Color.CYAN);

                previewContainer.addView(previewImage1, new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE));
                previewContainer.addView(previewImage2, new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE));

            }

            // Before Lollipop the frame animation is started. From Lollipop on, both lock buttons
            // are hidden instead.
            if (!EngineController.isLollipopOrHigher()) {
                animationHandler.sendEmptyMessage(0);
            }

            windowManager.updateViewLayout(rootView, layoutParams);
            if (EngineController.lollipopOrHigher) {
                lockButton.setVisibility(View.GONE);
                lockButton2.setVisibility(View.GONE);
            }
        }
    }

    public static void updateInitialBounds() {
        if (rootView == null) return;
        DisplayMetrics pSize = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(pSize);
        initialMaxX = pSize.widthPixels - rootView.getWidth();
        initialMaxY = pSize.heightPixels - mainButton.getHeight();
    }

    public static View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    getAlphaHandler().sendEmptyMessage(100);
                    lastClickTime = System.currentTimeMillis();//Touch Down 시 시간 설정.

                    // Bounds are re-read on every press, so snapToEdge uses the current display
                    // size and view width, for example after rotation.
                    updateDragBounds();

                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    viewStartX = getLayoutParams().x;
                    viewStartY = getLayoutParams().y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP: //손가락 하나를 떼는 경우.
                    getAlphaHandler().sendEmptyMessage(100);
                    float x = event.getRawX() - getTouchStartX();
                    float y = event.getRawY() - touchStartY;
                    // Snaps on lift, cancel or a second finger going up, using the bounds taken at
                    // ACTION_DOWN.
                    snapToEdge();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = event.getRawX() - getTouchStartX();
                    y = event.getRawY() - touchStartY;
                    getLayoutParams().x = viewStartX + (int) x;
                    getLayoutParams().y = viewStartY + (int) y;
                    windowManager.updateViewLayout(rootView, layoutParams);
                    break;
            }
            // a short touch that barely moved the view is passed on as a click
            if ((System.currentTimeMillis() - getLastClickTime() < 200) && measureDistance(viewStartX, viewStartY, getLayoutParams().x, getLayoutParams().y) < TOUCH_SLOP) {
                return false;
            }

            mainButton.setPressed(false);
            return true;
        }
    };

    public static int measureDistance(int startX, int startY, int endX, int endY) {
        // Straight-line distance, truncated to int. (0,0) to (3,4) gives 5, which is not below
        // TOUCH_SLOP, so that touch counts as a drag.
        int xGap = Math.abs(endX - startX);
        int yGap = Math.abs(endY - startY);
        int distance = (int) Math.sqrt(xGap * xGap + yGap * yGap);
        return distance;
    }

    /**
     * Max x keeps the whole root view on screen. For example, display 1080 and root 200 give 880.
     * Max y uses only the main button's height.
     */
    public static void updateDragBounds() {
        if (rootView == null) return;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        dragMaxX = displayMetrics.widthPixels - rootView.getWidth();
        dragMaxY = displayMetrics.heightPixels - mainButton.getHeight();
    }

    /**
     * The halfway point of dragMaxX picks the side. With dragMaxX 880, x 441 goes right and x 440
     * goes left. On the right, a view already at or past dragMaxX is not animated; only its arrows
     * and layout are refreshed. On the left it always slides to 0.
     */
    public static void snapToEdge() {
        int targetX;
        if (getLayoutParams().x > dragMaxX / 2) {
            isLeftSide = false;
            targetX = getLayoutParams().x;
            if (targetX >= dragMaxX) {
                getUpdateLayoutHandler().sendEmptyMessage(0);
            } else {
                animateMove(targetX, dragMaxX);
            }
        } else {
            isLeftSide = true;
            targetX = getLayoutParams().x;
            animateMove(targetX, 0);
        }
    }

    /**
     * Steps x by 2 px on a new thread, sleeping 1 ms between steps, and posts each position to
     * positionHandler so the window is moved on that handler's thread. After the loop it dims the
     * button to 0.7 and refreshes the arrows and layout.
     */
    public static void animateMove(int start, int end) {
        new Thread() {
            @Override
            public void run() {
                int startX = start;
                int endX = end;
                int delta = 2;
                if (endX - startX > 0) {
                    delta = 2;
                } else {
                    // moving left: count up from a negative offset and post its absolute value
                    startX = endX - startX;
                }
                for (int i = startX; i < endX; i = i + delta) {
                    if (i < 0) getPositionHandler().sendEmptyMessage(Math.abs(i));
                    else getPositionHandler().sendEmptyMessage(i);
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                getAlphaHandler().sendEmptyMessage(70);
                updateLayoutHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    public static void applyLockIcons(boolean isRunning) {
        if (isRunning) {
            mainButton.setBackgroundResource(R.drawable.icon_background_main_lock_selector);
            lockButton.setBackgroundResource(R.drawable.icon_background_unlock_selector);
            lockButton2.setBackgroundResource(R.drawable.icon_background_unlock_selector);
        } else {
            mainButton.setBackgroundResource(R.drawable.icon_background_main_selector);
            lockButton.setBackgroundResource(R.drawable.icon_background_lock_selector);
            lockButton2.setBackgroundResource(R.drawable.icon_background_lock_selector);
        }
    }

    public static void showPreview(Bitmap first, Bitmap second) {
        // The copies are new bitmaps, so the caller's bitmaps are not handed to the ImageViews.
        // Any exception is dropped silently. That includes the null preview views when PREVIEW_VD
        // is off.
        Bitmap firstCopy = first.copy(first.getConfig(), false);
        Bitmap secondCopy = second.copy(second.getConfig(), false);
        MainThread.runOrPost(() -> {
            try {
                scaleToFit(previewImage1, firstCopy);
                scaleToFit(previewImage2, secondCopy);
                previewImage1.setImageBitmap(firstCopy);
                previewImage2.setImageBitmap(secondCopy);
            } catch (Exception e) {
            }
        });
    }

    public static void showRootView() {
        if (rootView == null) return;

        // Re-applies the lock icons from the current running state before showing. Does nothing
        // before the view exists.
        postLockState(RemoteSettings.isRunning);
        rootView.setVisibility(View.VISIBLE);
    }


    /**
     * Each side has three states: other panel open, own panel open, or both closed. Closing the
     * left menu slides the view back to 0. Closing a stray left menu while on the right slides it
     * back to initialMaxX.
     */
    public static void toggleMenu() {
        rootView.setDrawingCacheEnabled(false);
        if (isLeftSide) {
            if (rightPanel.isShown()) {
                leftPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.GONE);
            } else if (leftPanel.isShown()) {
                rightPanel.setVisibility(View.GONE);
                leftPanel.setVisibility(View.GONE);

                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);

                getAlphaHandler().sendEmptyMessage(70);
                animateMove(getLayoutParams().x, 0);
            } else {
                Animation ani = AnimationUtils.loadAnimation(context, R.anim.left_open);
                getAlphaHandler().sendEmptyMessage(100);
                leftPanel.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
                leftArrow.setVisibility(View.VISIBLE);
                floatingLayout.setAnimation(ani);
            }
        } else {
            if (leftPanel.isShown()) {
                leftPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.GONE);
                animateMove(getLayoutParams().x, initialMaxX);
            } else if (rightPanel.isShown()) {
                leftPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.GONE);

                rightArrow.setVisibility(View.GONE);
                leftArrow.setVisibility(View.VISIBLE);

                getAlphaHandler().sendEmptyMessage(70);
            } else {
                getAlphaHandler().sendEmptyMessage(100);
                rightPanel.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
            }
        }
        rootView.setDrawingCacheEnabled(true);
    }

    public static View.OnClickListener clickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // While reconnecting, any click only asks for auto-reconnect. The menu is not
                    // toggled.
                    if (EngineController.reconnecting) {
                        getContext().startService(SupportService.createServiceIntent(context, "com.raltetix.rs.action.START_AUTO_RECONNECT_ACTION"));
                        return;
                    }
                    // No action of its own; it falls through to toggleMenu like every other
                    // button.
                    if (v.getId() == R.id.floating_main) {
                        // the main button only toggles the menu
                    } else if (v.getId() == R.id.sub_callbtn || v.getId() == R.id.sub_callbtn2) {

                        ChatActivity.startWithIntentConfig(getContext(), intent -> {
                            intent.putExtra("type", "call");
                            return Unit.INSTANCE;
                        });

                    } else if (v.getId() == R.id.sub_chatbtn || v.getId() == R.id.sub_chatbtn2) {
                        ChatActivity.start(getContext());
                    } else if (v.getId() == R.id.sub_exitbtn || v.getId() == R.id.sub_exitbtn2) {

                        ChatActivity.startWithIntentConfig(getContext(), intent -> {
                            intent.putExtra("type", "exit");
                            return Unit.INSTANCE;
                        });
                    } else if (v.getId() == R.id.sub_lockbtn || v.getId() == R.id.sub_lockbtn2) {
                        // A stopped projection restarts the agent. Otherwise the lock state flips,
                        // based on RemoteSettings.isRunning.
                        if (VDProjection.isProjectionStopped()) {
                            restartAgent(getContext());
                        } else {
                            if (RemoteSettings.isRunning)
                                getContext().startService(AgentService.createTypeIntent(context, AgentService.unlockAction));
                            else
                                getContext().startService(AgentService.createTypeIntent(context, AgentService.lockAction));
                        }
                    }
                    // Every handled click, including a sub-button, closes or opens the menu
                    // afterwards.
                    toggleMenu();
                }

                public final void restartAgent(Context context) {
                    context.startService(AgentService.createTypeIntent(context, AgentService.restartAction));
                }
            };

    public static Context getContext() {
        return context;
    }

    public static WindowManager getWindowManager() {
        return windowManager;
    }

    public static WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public static ViewGroup getRootView() {
        return rootView;
    }

    public static LinearLayout getLeftPanel() {
        return leftPanel;
    }

    public static LinearLayout getRightPanel() {
        return rightPanel;
    }

    public static ImageView getMainButton() {
        return mainButton;
    }

    public static ImageView getAniImage() {
        return aniImage;
    }

    public static ImageView getLeftArrow() {
        return leftArrow;
    }

    public static ImageView getRightArrow() {
        return rightArrow;
    }

    public static float getTouchStartX() {
        return touchStartX;
    }

    public static float getTouchStartY() {
        return touchStartY;
    }

    public static int getViewStartX() {
        return viewStartX;
    }

    public static int getViewStartY() {
        return viewStartY;
    }

    public static boolean isLeftSide() {
        return isLeftSide;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static Handler getAlphaHandler() {
        return alphaHandler;
    }

    public static Handler getUpdateLayoutHandler() {
        return updateLayoutHandler;
    }

    public static Handler getPositionHandler() {
        return positionHandler;
    }

    public static void setTouchStartX(float touchStartX) {
        FloatingView.touchStartX = touchStartX;
    }

    public static void setTouchStartY(float touchStartY) {
        FloatingView.touchStartY = touchStartY;
    }

    public static void setViewStartX(int viewStartX) {
        FloatingView.viewStartX = viewStartX;
    }

    public static void setViewStartY(int viewStartY) {
        FloatingView.viewStartY = viewStartY;
    }

    public static void setLastClickTime(long lastClickTime) {
        FloatingView.lastClickTime = lastClickTime;
    }

    public static void setRootView(ViewGroup rootView) {
        FloatingView.rootView = rootView;
    }

    public static int calculateDistance(int startX, int startY, int endX, int endY) {
        return measureDistance(startX, startY, endX, endY);
    }

    public static void moveToNearestEdge() {
        snapToEdge();
    }

    public static void refreshDragBounds() {
        updateDragBounds();
    }

    public static WindowManager getOverlayManager() {
        return overlayManager;
    }

    @Override
    public void drawRemoteClick() {

        // Restarts the click animation at the last cursor position.
        cursorView.setBackgroundResource(R.drawable.mouse_point_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) cursorView.getBackground();

        animationDrawable.start();

        cursorParams.x = cursorX;
        cursorParams.y = cursorY;
        overlayManager.updateViewLayout(cursorView, createCursorParams(0));
        Logger.i(TAG, "drawRemote_Click");
    }

    @Override
    public void hideFloatingView() {
        removeFloatingView();
    }

    @Override
    public void removeFloatingView() {
        // The parent's cleanup runs first. Root view removal is queued on removeHandler.
        super.removeFloatingView();
        removeHandler.sendEmptyMessage(0);
    }

    public void onDrawStateChanged(boolean start) {
    }


    public final void loadCursorDrawables() {
        cursorPointDrawable = AppUtils.getResources().getDrawable(R.drawable.mouse_cursor_point);
        clickDrawable = AppUtils.getResources().getDrawable(R.drawable.click01);
        cursorLeftDrawable = AppUtils.getResources().getDrawable(R.drawable.mouse_cursor_left);
        cursorRightDrawable = AppUtils.getResources().getDrawable(R.drawable.mouse_cursor_right);
        cursorUpDrawable = AppUtils.getResources().getDrawable(R.drawable.mouse_cursor_up);
        cursorDownDrawable = AppUtils.getResources().getDrawable(R.drawable.mouse_cursor_down);
    }

    /**
     * Any failure while attaching is logged and reported as false rather than thrown.
     */
    @Override
    public boolean ensureAttached() {
        try {
            return attachViews();
        } catch (Exception e) {
            Logger2.errorTrace(e);
            e.printStackTrace();
            return false;
        }
    }

    public final boolean attachViews() {
        // Both window managers must exist. Otherwise nothing is attached and false is returned.
        if (overlayManager == null || windowManager == null) {
            return false;
        }

        if (!prepareRootView().isShown()) {
            // createLayoutParams replaces the shared layoutParams. New WindowManager.LayoutParams
            // start at x = 0 and y = 0, so the saved position is lost.
            windowManager.addView(prepareRootView(), createLayoutParams());
        }
        if (!getCursorView().isShown()) {
            overlayManager.addView(getCursorView(), getCursorParams());
        }
        return true;
    }

    public static ViewGroup prepareRootView() {
        ensureFloatingView();
        // Only the button layout is hidden. The root view stays attached.
        if (AppUtils.shouldHideFloating()) {
            rootView.findViewById(R.id.floating).setVisibility(View.GONE);
        }
        return rootView;
    }

    public static WindowManager.LayoutParams createLayoutParams() {
        // FLAG_NOT_FOCUSABLE leaves key input to the window below. FLAG_KEEP_SCREEN_ON holds the
        // screen on while the overlay is attached.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowTypes.overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);

        // circle view 을 기준으로 gravity
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        return layoutParams;
    }

    public static void hideRootView() {
        if (rootView == null) return;
        rootView.setVisibility(View.GONE);
    }

}
