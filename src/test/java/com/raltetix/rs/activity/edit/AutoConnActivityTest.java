package com.raltetix.rs.activity.edit;

import static app.device.EngineControllerTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.raltetix.rs.activity.raltetix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Objects;
import java.util.stream.Stream;

import app.device.EngineController;
import app.device.EngineControllerTest;
import app.permission.DangerousPermission;
import config.PermissionConfig;
import standin.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class AutoConnActivityTest {

    @Test
    public void theHiddenKeySequenceOpensTheGatewaySettings() {
        AutoConnActivity activity = Robolectric.buildActivity(AutoConnActivity.class).setup().get();
        int[] keys = {R.id.backspacekey, R.id.num00, R.id.num00, R.id.num3, R.id.num9, R.id.num00, R.id.num00, R.id.okkey};
        for (int i = 0; i < 9; i++) {
            activity.findViewById(R.id.backspacekey).performClick();
        }
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        boolean hiddenSettings = false;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            hiddenSettings |= next.getComponent().getClassName().equals(SettingActivity.class.getName())
                    && next.getBooleanExtra("EXTRA_HIDDEN_MODE", false);
        }
        assertTrue(hiddenSettings);
    }

    @Test
    public void theSixthDigitTypedAfterLeavingAndReturningCompletesTheCode() throws Exception {
        EngineControllerTest.goOnline();
        for (DangerousPermission p : PermissionConfig.DEFAULT) { // granted, so each resume rebuilds the keypad
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p.getPermissionName());
        }
        ComponentName launcher = new ComponentName("home.launcher", "home.launcher.Home");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, home);
        SupportServer server = EngineControllerTest.startServer();
        try {
            ActivityController<AutoConnActivity> screen = Robolectric.buildActivity(AutoConnActivity.class).setup();
            for (int key : new int[]{R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5}) {
                screen.get().findViewById(key).performClick();
            }
            screen.pause().stop().restart().start().resume(); // the user leaves the screen and comes back
            screen.get().findViewById(R.id.num6).performClick();
            screen.get().findViewById(R.id.okkey).performClick();
            await(() -> EngineController.connected && server.sessions.stream().anyMatch(s -> s.contains("roomID=room-123456&")));
            boolean[] wentHome = {false}; // connected, the screen steps aside
            await(() -> wentHome[0] |= Stream.generate(shadowOf(screen.get())::getNextStartedActivity).takeWhile(Objects::nonNull)
                    .anyMatch(i -> launcher.equals(i.getComponent())));
        } finally {
            EngineController.destroyInstance();
            server.stop();
        }
    }
}
