package settings;

import static app.device.EngineControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.IntroActivityTest;
import com.raltetix.rs.activity.raltetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.device.EngineController;
import app.device.EngineControllerTest;
import preference.DeviceIdentity;
import preference.SettingPreferences;
import standin.SupportServer;

/** The reverse-connection and device-registration screens, against the stand-in gateway and push server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {
    SupportServer server;
    ActivityController<IntroActivity> c;

    @Before
    public void setUp() throws Exception {
        server = new SupportServer(InetAddress.getLoopbackAddress()).start(0, 0).startPush();
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().toString()); // the client trusts the stand-in's key
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);
        SettingPreferences.INSTANCE.setUpdateServerAddress(server.httpAddress()); // the reverse_device pages
        SettingPreferences.INSTANCE.setUpdateServerSslEnabled(false);
        SettingPreferences.INSTANCE.setMivaRiaEnabled(true);
        EngineControllerTest.goOnline();
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    Fragment current() {
        return IntroActivityTest.current(c);
    }

    /** Waits until the app listens on the push server (it told the gateway which one it is on). */
    void awaitListening(String connectType) throws InterruptedException {
        await(() -> server.requests.stream().anyMatch(r -> r.contains("/reverse_device/push_server_save")
                && r.contains("connectType=" + connectType) && r.contains(server.pushAddress())));
        long start = System.currentTimeMillis(); // the wait for its message starts once the gateway has answered
        await(() -> System.currentTimeMillis() - start > 500);
    }

    /** The code's digits as the screen shows them: views VIEW0, VIEW1... with the images DIGITn. */
    void assertDigits(String code, String view, String digit) {
        Resources res = c.get().getResources();
        for (int i = 0; i < code.length(); i++) {
            ImageView image = current().requireView().findViewById(res.getIdentifier(view + i, "id", c.get().getPackageName()));
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(res.getIdentifier(digit + code.charAt(i), "drawable", c.get().getPackageName()),
                    shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theViewerEnteringTheShownCodeStartsASession() throws Exception {
        SettingPreferences.INSTANCE.setRegisterDeviceEnabled(false);
        c = IntroActivityTest.launchGranted();
        assertTrue(current() instanceof MivaRiaFragment);
        String device = DeviceIdentity.INSTANCE.getDeviceId();
        await(() -> server.reverseCodes.containsKey(device));
        String shown = server.reverseCodes.get(device);
        awaitListening("A");
        assertDigits(shown, "reverseCodeText", "icon_num_light_");

        String accessCode = server.connectReverse(shown);
        await(() -> EngineController.connected);
        assertTrue(server.sessions.get(0).contains("roomID=room-" + accessCode + "&"));
    }

    @Test
    public void theCentreRegisteringTheShownNumberRegistersTheDevice() throws Exception {
        SettingPreferences.INSTANCE.setRegisterDeviceEnabled(true);
        c = IntroActivityTest.launchGranted();
        assertTrue(current() instanceof DeviceRegisterFragment);
        String device = DeviceIdentity.INSTANCE.getDeviceId();
        await(() -> server.deviceNumbers.containsKey(device));
        String number = server.deviceNumbers.get(device);
        awaitListening("R");
        assertDigits(number, "deviceCodeText", "icon_num_dark_");

        server.confirmRegistration(number);
        await(() -> current() instanceof MivaRiaFragment);
        await(() -> server.requests.stream() // the next screen asks for its code as the registered device
                .anyMatch(r -> r.contains("/reverse_device/accesscode ") && r.contains("deviceno=" + number)));
        TextView deviceCode = current().requireView().findViewById(R.id.deviceCodeText);
        assertEquals("(" + number + ")", deviceCode.getText().toString());
    }

    @Test
    public void theAccessCodeScreenUnregistersADeviceWhoseRegistrationIsSwitchedOff() throws Exception {
        SettingPreferences.INSTANCE.setRegisterDeviceEnabled(false);
        SettingPreferences.INSTANCE.setMivaRiaEnabled(false);
        String device = DeviceIdentity.INSTANCE.getDeviceId();
        DeviceIdentity.INSTANCE.setDeviceCode("12345678"); // registered while it was on
        DeviceIdentity.INSTANCE.setDeviceRegistered(true);
        server.registered.add(device);
        c = IntroActivityTest.launchGranted();
        await(() -> DeviceIdentity.INSTANCE.getDeviceCode().isEmpty() && !DeviceIdentity.INSTANCE.getDeviceRegistered());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/reverse_device/register_cancel") && r.contains("deviceno=12345678")));
        assertFalse(server.registered.contains(device));
    }

    @Test
    public void noDeviceNumberFromTheGatewayOpensTheSettings() throws Exception {
        SettingPreferences.INSTANCE.setRegisterDeviceEnabled(true);
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        SettingPreferences.INSTANCE.setUpdateServerAddress(InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed);
        c = IntroActivityTest.launchGranted();
        // the closed port may refuse before the launch has settled, so the settings can be up already
        assertTrue(current() instanceof DeviceRegisterFragment || current() instanceof SettingFragment);
        await(() -> current() instanceof SettingFragment); // where the server is set
    }
}
