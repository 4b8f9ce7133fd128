package app.mivaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.context.AppContext;
import app.permission.DangerousPermission;
import app.permission.PermissionManager;
import app.permission.SpecialPermission;
import io.reactivex.observers.TestObserver;
import java.lang.ref.WeakReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import permission.PermissionOnceStore;
import preference.SettingPreferences;

@RunWith(RobolectricTestRunner.class)
public class IntroViewModelTest {

    @Test
    public void theIntroAsksForPermissionsWhileOneIsDeniedAndMovesOnOnceAllAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        new PermissionOnceStore(app).setPermissionSeen(true);
        SettingPreferences.INSTANCE.setAutoUpdateEnabled(false);
        PermissionManager.getInstance().setPermissions(new SpecialPermission[0],
                new DangerousPermission[] {DangerousPermission.READ_PHONE_STATE});
        IntroViewModel viewModel = new IntroViewModel(app);
        TestObserver<Object> denied = viewModel.getPermissionDeniedSubject().map(u -> (Object) u).test();
        TestObserver<Void> done = viewModel.getCompletionSignal().test();

        viewModel.startChecks(new WeakReference<>(null));
        viewModel.runPendingAction();
        assertEquals(1, denied.valueCount());
        assertFalse(done.isTerminated());

        // back from the permission screen with the permission granted
        shadowOf(app).grantPermissions(DangerousPermission.READ_PHONE_STATE.getPermissionName());
        viewModel.runPendingAction();
        assertEquals(1, denied.valueCount());
        assertTrue(done.isTerminated());
    }
}
