package app.mivaria;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutViewModelTest {

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionName = "7.4.2";
        shadowOf(app.getPackageManager()).installPackage(info);

        assertTrue(new AboutViewModel(app).getAboutTitle().endsWith(" 7.4.2"));
    }
}
