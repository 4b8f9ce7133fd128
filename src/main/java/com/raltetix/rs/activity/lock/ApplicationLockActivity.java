/*
 * Shows a borderless popup chosen by a numeric popup type, then reports the outcome by sending
 * packet headers through the engine controller. A caller stores the type with recordRequest, which
 * also stamps requestTime. onResume copies that request into currentType, oldConfirmType and
 * confirmedRequestTime, then lets dispatchPopupType pick a layout and a NorveNoDialog action, but
 * only if an engine controller exists and is connected. onUserLeaveHint and onPause send the
 * results through sendConfirmResult and reportConfirmation. All request and confirmation state
 * sits in static fields shared by every instance, and onStop and onDestroy reset parts of it.
 */
package com.raltetix.rs.activity.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.raltetix.rs.activity.RCActivity;
import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.Logger;

import app.device.EngineController;
import app.drawing.channel.DataChannel2;
import app.floating.FloatingView;
import app.norveno.NorveNoDialog;
import app.monitor.Analytics;
import app.util2.AppUtils;
import remote.config.RemoteSettings;

public class ApplicationLockActivity extends RCActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that same object, so
     * finishLockActivity reaches the most recently created instance.
     */
    public static ApplicationLockActivity instance;
    public final String className = "com.raltetix.rs.activity.lock.ApplicationLockActivity";

    public final static int POPUP_TYPE_0_CHAT_ACTIVITY = 0;
    public final static int POPUP_TYPE_1_STORAGE = 1;
    public final static int POPUP_TYPE_2_SCREEN_CAPTURE = 2;
    public final static int POPUP_TYPE_3_APP_INSTALL = 3;
    public final static int POPUP_TYPE_4_SCREEN_RECORD = 4;
    public final static int POPUP_TYPE_5_FOCUS_REQUEST = 5;
    public final static int POPUP_TYPE_7_SCREEN_CONTROL = 7;
    public final static int POPUP_TYPE_8_CAMMERA = 8;
    public final static int POPUP_TYPE_9_CHATTING = 9;
    public final static int POPUP_TYPE_11_USB_MANAGER = 11;
    public final static int POPUP_TYPE_12_CELLUL_UPDATE = 12;
    public final static int POPUP_TYPE_13_SPECIAL_FUNCTION = 13;
    public final static int POPUP_TYPE_14_REMOTE_REACONNECT = 14;
    public final static int POPUP_TYPE_15_UNSUPPORT = 15;

    /**
     * recordRequest writes this and onResume copies it into currentType; resetState sets both to
     * 0, which is the same value as POPUP_TYPE_0_CHAT_ACTIVITY.
     */
    public static int pendingType = 0; //pending type
    public static int currentType = 0; //last request type

    /**
     * requestTime stamps the latest request. confirmedRequestTime holds the request onResume last
     * took up, and lastConfirmedTime the one reportConfirmation last reported. Comparing these
     * three values is how repeat resumes and repeat reports are detected.
     */
    public static long requestTime = 0;
    public static long confirmedRequestTime = 0;
    public static long lastConfirmedTime = 0;

    /**
     * Copied from currentType in onResume. resetState does not clear it, so sendConfirmResult
     * still knows the type after onStop has zeroed currentType.
     */
    public static int oldConfirmType = 0; //last confirm
    public static int savedType = 0;

    /**
     * onResume sets this to false once it takes up a new request, which makes the next onStop
     * finish the activity; onDestroy sets it back to true.
     */
    public static boolean finishOnStop = true;
    /**
     * While true, sendConfirmResult returns without sending anything; onPause clears it after
     * handleScreenOff has run.
     */
    public static boolean confirmPending = false;

    public Dialog dialog;

    /************** close lock activity **************/
    public static void finishLockActivity() {
        // Does nothing when no lock activity is alive.
        if (instance != null) {
            instance.finish();
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /*
     * Records a pending popup request and its time.
     *
     * @param type
     */
    public static void recordRequest(final int type) {
        // A fresh timestamp makes requestTime differ from confirmedRequestTime, so the next
        // onResume treats this as a new request. Two calls within the same millisecond leave the
        // time unchanged.
        requestTime = System.currentTimeMillis();
        pendingType = type;
    }

    public final String tag2 = ApplicationLockActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWindow has to run here because requestWindowFeature only works before content is
        // set.
        setupWindow();
        instance = this;

        // Hides the floating overlay while the popup is up; onPause shows it again.
        FloatingView.hideRootView();
    }

    @Override
    public void onUserLeaveHint() {
        Logger.i(tag2, "onUserLeaveHint");

        // Pressing Home leaves the popup without a button press, so the result for oldConfirmType
        // is sent here.
        sendConfirmResult();

        super.onUserLeaveHint();
    }

    /**
     * resume시 같은 요청이 이미 처리되었는지 여부를 검증.
     */
    public final boolean isSameRequest() {
        // Example: after onStop both values are 0, so a resume with no new recordRequest counts as
        // the same request and the activity finishes at once.
        return (confirmedRequestTime == requestTime);
    }

    /**
     * Screen on/off 모드
     */
    public void handleScreenOff() {
        //Screen off 상태일 때만 동작함.
        final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        final boolean screenOn = pm.isScreenOn();

        // A pause with the screen still on returns here. Only a pause caused by the display
        // turning off sends the result and exits.
        if (screenOn) {
            return;
        }

        sendConfirmResult();
        exitWithoutAnimation();
    }

    @Override
    public void onStop() {
        Logger.i(tag2, "onStop");
        super.onStop();

        // resetState leaves oldConfirmType and lastConfirmedTime untouched, so later result sends
        // and the repeat check still work.
        resetState();

        // finishOnStop is false only after onResume has handled a request, so a popup that has
        // been shown is finished rather than kept in the background.
        if (!finishOnStop) {
            finish();
        }
    }

    public void resetState() {
        pendingType = 0;
        currentType = 0;
        requestTime = 0;
        confirmedRequestTime = 0;
    }

    @Override
    public void onResume() {
        Logger.i("ApplicationLockActivity", "onResume start");
        super.onResume();

        // For the USB manager and cellular update types, resuming with the same pending type
        // leaves the popup as it is and skips all of the handling below.
        if (currentType == POPUP_TYPE_12_CELLUL_UPDATE || currentType == POPUP_TYPE_11_USB_MANAGER) {
            if (pendingType == currentType) {
                return;
            }
        }

        // The status bar is collapsed only when the app holds EXPAND_STATUS_BAR.
        if (AppUtils.hasPermission(
                "android.permission.EXPAND_STATUS_BAR", AppUtils.appContext)) {
            AppUtils.collapseStatusBar();
        }

        if (isSameRequest()) {
            finish();
            return;
        }

        // The request is marked as handled before the engine checks. If the engine is missing or
        // disconnected, the request still counts as consumed and only the applock layout from
        // setupWindow is shown.
        confirmedRequestTime = requestTime;
        currentType = pendingType;
        oldConfirmType = currentType;
        finishOnStop = false;

        final EngineController engineController = EngineController.obtain(null);
        if (engineController == null) {
            return;
        }

        if (engineController.controller == null) {
            return;
        }

        if (!EngineController.connected) {
            return;
        }

        dispatchPopupType();

        // On set-top boxes the button backgrounds are swapped and the accept button takes focus,
        // so it can be reached without touch.
        if (AppUtils.isStbDevice()) {
            findViewById(R.id.accept).setBackgroundResource(R.drawable.pop_yes_stb);
            findViewById(R.id.reject).setBackgroundResource(R.drawable.pop_no_stb);
            findViewById(R.id.accept).requestFocus();
            findViewById(R.id.accept).setFocusable(true);
            findViewById(R.id.accept).setFocusableInTouchMode(true);
        }
    }

    public final void dispatchPopupType() {
        setLayoutForType(currentType);

        // Type 14 gets the applock layout but no action. Type 8 and any unlisted value get neither
        // a layout change nor an action.
        switch (currentType) {
            case POPUP_TYPE_1_STORAGE:
            case POPUP_TYPE_3_APP_INSTALL:
            case POPUP_TYPE_2_SCREEN_CAPTURE:
            case POPUP_TYPE_4_SCREEN_RECORD:
                showPopupType(currentType);
                break;
            case POPUP_TYPE_0_CHAT_ACTIVITY:
                openChatActivity();
                break;
            case POPUP_TYPE_5_FOCUS_REQUEST:
                dismissAgentPopup();
                break;
            case POPUP_TYPE_9_CHATTING:
                finishWithAgentNotice();
                break;
            case POPUP_TYPE_7_SCREEN_CONTROL:
                showSevenPopup();
                break;
            case POPUP_TYPE_11_USB_MANAGER:
                showRejectPopup();
                break;
            case POPUP_TYPE_12_CELLUL_UPDATE:
                showTwelvePopup();
                break;
            case POPUP_TYPE_13_SPECIAL_FUNCTION:
                showSpecialPopup();
                break;
            case POPUP_TYPE_15_UNSUPPORT:
                NorveNoDialog.showDownloadCancelled(this);
                break;
        }
    }

    public final void skipPopup() {
    }

    public final void showPopupType(final int type) {
        NorveNoDialog.showNorveNo(this, type);
    }

    public final void dismissAgentPopup() {
        NorveNoDialog.showDeleteConfirm(this);
        // Clears AgentService.pendingPath after the delete confirmation dialog has been shown.
        AgentService.pendingPath = null;
    }

    public final boolean hasReconnectInfo() {
        // A key that is missing defaults to an empty string, so this returns true only when both
        // roomid and agentid are non-empty.
        final SharedPreferences sp = AppUtils.appContext.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE);
        final String roomid = sp.getString("roomid", "");
        final String agentid = sp.getString("agentid", "");

        return roomid.length() > 0 && agentid.length() > 0;
    }

    public final void openChatActivity() {
        // ChatActivity is started only when no reconnect information is stored; the activity
        // finishes either way.
        if (!hasReconnectInfo()) {
            Logger.i("ApplicationLockActivity", "call ChatActivity");
            ChatActivity.start(this);
        }
        finish();
    }

    public final void showSevenPopup() {
        NorveNoDialog.showSessionTransConfirm(this);
    }

    public final void finishWithAgentNotice() {
        // finish only schedules the close, so this activity is still a valid context when the
        // delete intent is opened.
        finish();
        NorveNoDialog.openDeleteIntent(this, AgentService.pendingUri);
    }

    public final void showRejectPopup() {
        NorveNoDialog.showScreenCaptureConfirm(this);
    }

    public final void showTwelvePopup() {
        NorveNoDialog.showScreenRecordConfirm(this);
    }

    public final void showSpecialPopup() {
        NorveNoDialog.showNotSupportedFileDialog(this);
    }

    /**
     * Example: with all three times equal to T, the request has already been reported and this
     * returns true. After recordRequest stamps a new time T2, requestTime differs and it returns
     * false.
     */
    public final boolean isAlreadyConfirmed() {
        Logger.i(tag2, "isAleadyConfirmed : " + ((requestTime == confirmedRequestTime) && (confirmedRequestTime == lastConfirmedTime)));
        return (requestTime == confirmedRequestTime) && (confirmedRequestTime == lastConfirmedTime);
    }

    public final void showConfirmDialog() {
        NorveNoDialog.showDownloadCancelled(this);
    }

    public final int getConfirmLayout() {
        return R.layout.norveno;
    }

    //* dialog size setting
    public final void setLayoutForType(final int type) {
        // The switch reads currentType, not the type argument; dispatchPopupType passes
        // currentType, so the two agree there.
        switch (currentType) {
            case POPUP_TYPE_1_STORAGE:
            case POPUP_TYPE_2_SCREEN_CAPTURE:
            case POPUP_TYPE_3_APP_INSTALL:
            case POPUP_TYPE_4_SCREEN_RECORD:
                setContentView(R.layout.norveno);
                break;
            case POPUP_TYPE_0_CHAT_ACTIVITY:
            case POPUP_TYPE_5_FOCUS_REQUEST:
            case POPUP_TYPE_7_SCREEN_CONTROL:
            case POPUP_TYPE_11_USB_MANAGER:
            case POPUP_TYPE_12_CELLUL_UPDATE:
            case POPUP_TYPE_13_SPECIAL_FUNCTION:
            case POPUP_TYPE_14_REMOTE_REACONNECT:
                setContentView(R.layout.applock);
                break;
            case POPUP_TYPE_15_UNSUPPORT:
                setContentView(R.layout.dialog_message_one_button);
                break;
            default:
                break;
        }
    }

    public final void reportConfirmation() {
        if (isAlreadyConfirmed()) {
            return;
        }

        // lastConfirmedTime is stored before the engine checks, so the request counts as reported
        // even when no packet could be sent.
        lastConfirmedTime = confirmedRequestTime;

        if (EngineController.obtain(null) == null) {
            return;
        }

        if (EngineController.obtain(null).controller == null) {
            return;
        }

        // Types 1 and 3 only set NorveNoDialog.confirmEnabled. Types 5, 7, 11 and 12 each send
        // their own header pair, and all other types send nothing here.
        switch (currentType) {
            case POPUP_TYPE_1_STORAGE:
            case POPUP_TYPE_3_APP_INSTALL:
                NorveNoDialog.confirmEnabled = true;
                break;
            case POPUP_TYPE_5_FOCUS_REQUEST:
                EngineController.obtain(null).controller.sendPacketHeader(209, 57);
                break;
            case POPUP_TYPE_7_SCREEN_CONTROL:
                EngineController.obtain(null).controller.sendPacketHeader(213, 8);
                break;
            case POPUP_TYPE_11_USB_MANAGER:
                EngineController.obtain(null).controller.sendPacketHeader(235, 2);
                break;
            case POPUP_TYPE_12_CELLUL_UPDATE:
                EngineController.obtain(null).controller.sendPacketHeader(232, 4);
                break;
        }

        // Whatever the type, the 231/207 header is also sent when the engine is not suspended and
        // the screen channel has started.
        if (!EngineController.instance.isSuspended() && DataChannel2.screenChannelStarted) {
            EngineController.obtain(null).controller.sendPacketHeader(231, 207);
        }
    }

    /**
     * RPAP - PopupType 확인시 회신 패킷을 전송하는 루틴.
     */
    public final void sendConfirmResult() {
        Logger.i(tag2, "old_confirmPopupType : " + oldConfirmType);

        // onPause clears this flag only after handleScreenOff returns, so a true value still
        // blocks the send made from there.
        if (confirmPending) {
            return;
        }

        final EngineController engine = EngineController.obtain(null);
        if (engine == null || engine.controller == null) {
            return;
        }

        // The switch uses oldConfirmType because it survives resetState. Types 1 and 3 send
        // 209/53, log analytics event 16 with AgentService.pendingName and send 231/207. Types 2
        // and 4 send 209/55 and then 231/207. Every other type sends nothing.
        switch (oldConfirmType) {
            case POPUP_TYPE_0_CHAT_ACTIVITY:
            case POPUP_TYPE_5_FOCUS_REQUEST:
            case POPUP_TYPE_7_SCREEN_CONTROL:
            case POPUP_TYPE_8_CAMMERA:
            case POPUP_TYPE_9_CHATTING:
            case POPUP_TYPE_11_USB_MANAGER:
            case POPUP_TYPE_12_CELLUL_UPDATE:
            case POPUP_TYPE_15_UNSUPPORT:
                break;
            case POPUP_TYPE_1_STORAGE:
            case POPUP_TYPE_3_APP_INSTALL:
                RemoteSettings.isRecording = true;
                EngineController.obtain(null).controller.sendPacketHeader(209, 53);

                Analytics.getInstance().logEvent(16, AgentService.pendingName);

                EngineController.obtain(null).controller.sendPacketHeader(231, 207);
                break;
            case POPUP_TYPE_2_SCREEN_CAPTURE:
                RemoteSettings.isRecording = true;
                EngineController.obtain(null).controller.sendPacketHeader(209, 55);
                EngineController.obtain(null).controller.sendPacketHeader(231, 207);
                break;
            case POPUP_TYPE_4_SCREEN_RECORD:
                RemoteSettings.isRecording = true;
                EngineController.obtain(null).controller.sendPacketHeader(209, 55);
                EngineController.obtain(null).controller.sendPacketHeader(231, 207);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like a tap on reject. Since super is not called, back does nothing at all
        // in a layout without a reject view.
        final Button rejectbtn = (Button) findViewById(R.id.reject);
        if (rejectbtn != null) {
            rejectbtn.performClick();
        }
        Logger.i("ApplicationLockDialog", "onBackPressed");
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only ACTION_DOWN is reported as handled; every other action returns false.
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return true;
            default:
                break;
        }
        return false;
    }

    public final void setupWindow() {
        // The window attributes are read and written back unchanged, and the applock layout is set
        // so that views exist before onResume picks the layout for the type.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);

        setContentView(R.layout.applock);
    }

    @Override
    public void onPause() {
        Logger.i(tag2, "onPause");

        super.onPause();

        // handleScreenOff runs first and may send the result, then the flag is cleared and
        // reportConfirmation sends the per-type packets, at most once per request.
        handleScreenOff();

        confirmPending = false;
        reportConfirmation();

        FloatingView.showRootView();

        // Dismisses the dialog registered through setDialog so it does not stay on screen after
        // the pause.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        Logger.i(tag2, "onDestroy");

        // -1 matches no popup type, so later switches on currentType do nothing and onResume's
        // check for types 11 and 12 no longer applies.
        currentType = -1;

        finishOnStop = true;

        // A newer instance created before this one is destroyed keeps its own reference.
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }

    /**
     * Dialog Activity 테마 적용
     */
    @Override
    public void onApplyThemeResource(
            Resources.Theme theme,
            int resid,
            boolean first
    )
    {
        super.onApplyThemeResource(theme, resid, first);
        // Passing true as the force argument lets the borderless dialog style override matching
        // attributes of the activity's theme.
        theme.applyStyle(R.style.Theme_BorderlessDialog, true);
        Logger.i("ApplicationLockDialog", "onApplyThemeResource");
    }
}
