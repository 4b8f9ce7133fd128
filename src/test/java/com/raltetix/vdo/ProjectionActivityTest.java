package com.raltetix.vdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.raltetix.rs.activity.edit.ScreenCaptureDeniedActivity;

import app.context.AppContext;
import app.di.PermissionUtil;

@RunWith(RobolectricTestRunner.class)
public class ProjectionActivityTest {
    @Test
    public void refusedCaptureIsReportedToTheWaitingCapturerAndTheDeniedScreenShows() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        shadowOf(app).grantPermissions(PermissionUtil.getPermission(app, "broadcast.permission.ACTION_SCREEN_CAPTURE_RESULT"));
        List<Boolean> results = new ArrayList<>();
        ProjectionManager manager = new ProjectionManager(results::add);

        manager.startProjection(app, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectionActivity.class.getName(), request.getComponent().getClassName());
        ProjectionActivity activity = Robolectric.buildActivity(ProjectionActivity.class, request).create().get();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(false), results);
        boolean deniedShown = false;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            deniedShown |= i.getComponent() != null && ScreenCaptureDeniedActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(deniedShown);
    }
}
