package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import app.permission.DangerousPermission;
import app.permission.PermissionManager;
import app.permission.SpecialPermission;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PermissionChecker2Test {

    @Test
    public void aDeniedPermissionIsListedAsMissingAndAGrantedOneIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.grantPermissions(Manifest.permission.CAMERA);
        shadow.denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionManager.getInstance().setPermissions(new SpecialPermission[0],
                new DangerousPermission[] {DangerousPermission.CAMERA, DangerousPermission.RECORD_AUDIO});
        PermissionChecker2 checker = new PermissionChecker2(app);

        assertEquals(Collections.singletonList(DangerousPermission.RECORD_AUDIO), checker.getDeniedPermissions());
        assertTrue(PermissionManager.getInstance().hasDeniedPermissions(app));

        shadow.grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(checker.getDeniedPermissions().isEmpty());
        assertFalse(PermissionManager.getInstance().hasDeniedPermissions(app));
    }
}
