package preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import app.context.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingPreferencesTest {

    @Test
    public void settingsAreSavedToTheSettingFileAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);

        SettingPreferences.INSTANCE.setAuthServerAddress("support.example:8443");
        SettingPreferences.INSTANCE.setProxyServerPort(3128);
        SettingPreferences.INSTANCE.setProxyConfigEnabled(true);

        SharedPreferences file = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
        assertEquals("support.example:8443", file.getString("address", null));
        assertEquals(3128, file.getInt("proxy_server_port", 0));
        assertTrue(file.getBoolean("enable_proxy_config", false));
        assertEquals("support.example:8443", SettingPreferences.INSTANCE.getAuthServerAddress());
    }
}
