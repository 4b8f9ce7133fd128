package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.util.RsupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import settings.PermissionRequestFragment;

/** The program as Android starts it: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    static ActivityController<IntroActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, launcher).create().start().postCreate(null).resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Fragment current(ActivityController<IntroActivity> c) {
        return c.get().getSupportFragmentManager().findFragmentById(R.id.contentsLayout);
    }

    @Test
    public void introShowsPermissionScreenWhileAPermissionIsDenied() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RsupApplication);
        ActivityController<IntroActivity> c = launch();
        assertTrue(current(c) instanceof PermissionRequestFragment);
    }
}
