package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import app.context.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    private void setActiveNetwork(int transport, boolean internet) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        if (internet) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void followsTheActiveNetwork() {
        AppContext.getInstance().attach(RuntimeEnvironment.getApplication());

        setActiveNetwork(NetworkCapabilities.TRANSPORT_WIFI, true);
        assertTrue(NetworkChecker.isNetworkConnected());
        assertTrue(NetworkChecker.INSTANCE.isWifiConnected());
        assertFalse(NetworkChecker.INSTANCE.isEthernetConnected());

        setActiveNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, false);
        assertFalse(NetworkChecker.isNetworkConnected());
        assertTrue(NetworkChecker.INSTANCE.isEthernetConnected(null));
        assertFalse(NetworkChecker.INSTANCE.isWifiConnected());
    }
}
