package app.mivaria;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.context.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import preference.SettingPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingViewModel2Test {

    @Test
    public void savingStoresTheProxyUserUnderTheProxyKeyAndLeavesTheGatewayAlone() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        SettingPreferences.INSTANCE.setGatewayServerAddress("gateway.example");
        SettingViewModel2 viewModel = new SettingViewModel2(app);

        viewModel.getProxyAuthUserName().onNext(" proxy-user ");
        viewModel.getProxyServerPort().onNext("99999999999"); // digits past an int: the default port
        viewModel.getMivaRiaEnabled().onNext(true);
        viewModel.save();
        ShadowLooper.idleMainLooper();

        assertEquals("proxy-user", SettingPreferences.INSTANCE.getProxyAuthUserName());
        assertEquals(8080, SettingPreferences.INSTANCE.getProxyServerPort());
        assertEquals("gateway.example", SettingPreferences.INSTANCE.getGatewayServerAddress());
        // the reverse-connection toggle is stored as such, not as auto update
        assertEquals(true, SettingPreferences.INSTANCE.getMivaRiaEnabled());
    }
}
