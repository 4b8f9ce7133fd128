/*
 * Asks the user whether to allow a screen unlock request, using accept and reject buttons, and
 * sends the answer as a packet header through the engine controller. On creation it closes any
 * open ApplicationLockActivity and hides the floating view. If AgentService.unlockDialogShown is
 * not set, it opens ChatActivity and finishes instead of showing the dialog. Back presses are
 * ignored, and leaving the screen without choosing is treated as a rejection.
 */
package com.raltetix.rs.activity.lock;

import theme.ColorResolver;
import app.device.EngineController;
import app.floating.FloatingView;
import app.log.Logger2;
import app.monitor.CursorOverlay;
import app.monitor.FocusMonitor;
import app.util2.BuildFlavor;
import remote.config.RemoteSettings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.RCActivity;
import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.service.AgentService;

/**
 * 화면 잠금 해제 요청을 사용자에게 묻고 그 결과를 원격지에 전송
 */
public class ScreenUnlockDialog extends RCActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationLockActivity.finishLockActivity();
        FloatingView.hideRootView();

        // This flag is cleared again once the dialog has been built, so each time it is set allows
        // exactly one dialog; a later launch without it goes to chat.
        if (!AgentService.unlockDialogShown) {
            Logger2.warn("Start Chatting Activity");
            ChatActivity.start(this);
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.applock);

        // 플레이버에 따라 타이틀 표시
        final String flavorKey = "lguplus";
        final boolean isFlavor = BuildFlavor.INSTANCE.containsFlavor(this, flavorKey);
        if (isFlavor) {
            ((LinearLayout) findViewById(R.id.applock_title_container)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.applock_title)).setText(R.string.screenlock_unlock_request_title); //[타이틀] 수정
        }
        ((TextView) findViewById(R.id.applock_desc)).setText("\n" + getString(R.string.screenlock_unlock_request) + "\n"); //[내용] 텍스트

        // Both buttons share clickListener, which tells them apart by view id.
        final Button acceptButton = (Button) findViewById(R.id.accept);
        acceptButton.setOnClickListener(clickListener);
        acceptButton.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor));

        final Button rejectbutton = (Button) findViewById(R.id.reject);
        rejectbutton.setOnClickListener(clickListener);
        rejectbutton.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor));

        AgentService.unlockDialogShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isFinishing()) {
            findViewById(R.id.accept).requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        FloatingView.showRootView();

        // Both button handlers call finish, so after a click isFinishing is true and no second
        // reject is sent. Only a pause without an answer reaches rejectUnlockRequest here.
        if (!isFinishing()) {
            rejectUnlockRequest();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.accept) {
                acceptUnlockRequest();
            } else if (v.getId() == R.id.reject) {
                rejectUnlockRequest();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the answer can only come from a button or from leaving the screen.
        return;
    }

    public final void acceptUnlockRequest() {
        Logger2.verbose("accept Unlock Screen");

        // isRunning is cleared even when there is no engine. Muting and the 231/193 header happen
        // only with a connected engine, while the lock state, cursor message and focus monitor are
        // always updated locally.
        RemoteSettings.isRunning = false;

        final EngineController engineController = EngineController.getInstance();

        if (engineController != null && EngineController.connected) {
            engineController.setEngineMuted(true);
            engineController.controller.sendPacketHeader(231, 193);
        }

        FloatingView.postLockState(false);

        CursorOverlay.setMessage(getString(R.string.common_support));

        final FocusMonitor monitor = FocusMonitor.InstanceHolder.INSTANCE;
        monitor.reset();

        finish();
    }

    public final void rejectUnlockRequest() {
        Logger2.verbose("reject Unlock Screen");

        final EngineController engineController = EngineController.getInstance();

        if (engineController != null && EngineController.connected) {
            // The 231/194 header is sent only when an engine exists and is connected; the dialog
            // finishes in every case.
            engineController.controller.sendPacketHeader(231, 194);
        }

        finish();
    }

    /**
     * Ignore a long press of the back key
     */
    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
            default:
                break;
        }
        return super.onKeyLongPress(keyCode, event);
    }
}
