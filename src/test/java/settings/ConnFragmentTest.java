package settings;

import static app.device.EngineControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.IntroActivityTest;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.service.SupportService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;

import app.device.EngineController;
import app.device.EngineControllerTest;
import preference.SettingPreferences;
import standin.SupportServer;

/** The access-code screen as the launcher shows it, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ConnFragmentTest {
    static final int[] KEYS = {R.id.keypadNum0, R.id.keypadNum1, R.id.keypadNum2, R.id.keypadNum3, R.id.keypadNum4,
            R.id.keypadNum5, R.id.keypadNum6, R.id.keypadNum7, R.id.keypadNum8, R.id.keypadNum9};
    SupportServer server;
    ActivityController<IntroActivity> c;

    @Before
    public void setUp() throws Exception {
        server = new SupportServer(InetAddress.getLoopbackAddress(), "123456").start(0, 0);
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);
        c = IntroActivityTest.launchGranted();
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    void type(String code) {
        View keypad = IntroActivityTest.current(c).requireView().findViewById(R.id.keypadLayout);
        for (char d : code.toCharArray()) keypad.findViewById(KEYS[d - '0']).performClick();
        keypad.findViewById(R.id.keypadOk).performClick();
    }

    @Test
    public void sixDigitsAndOkStartASession() throws Exception {
        type("123456");
        await(() -> EngineController.connected);
        assertTrue(server.sessions.get(0).contains("roomID=room-123456&"));
        await(() -> IntroActivityTest.current(c) instanceof TermsFragment); // the consent that follows
    }

    @Test
    public void refusingTheTermsEndsTheSession() throws Exception {
        type("123456");
        await(() -> IntroActivityTest.current(c) instanceof TermsFragment);
        IntroActivityTest.current(c).requireView().findViewById(R.id.cancelButton).performClick();
        await(() -> !EngineController.connected);
        assertTrue(IntroActivityTest.current(c) instanceof ConnFragment);
        EngineControllerTest.awaitStopped(SupportService.class);
    }

    @Test
    public void theGatewaySettingNamesTheAuthServer() throws Exception {
        SettingPreferences.INSTANCE.setGatewayServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setGatewayServerSslEnabled(false);
        SettingPreferences.INSTANCE.setAuthServerAddress("127.0.0.1:9"); // no server there
        type("123456");
        await(() -> EngineController.connected);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/remotecall/123 ")));
    }

    @Test
    public void unknownCodeShowsItsError() throws Exception {
        type("999999");
        await(() -> IntroActivityTest.current(c).getChildFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) IntroActivityTest.current(c).getChildFragmentManager().findFragmentByTag("dialog");
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = dialog.requireDialog().findViewById(R.id.messageText);
        assertEquals(c.get().getString(R.string.error_61003), message.getText().toString());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void titleBarShowsEachScreensTitleWithItsMenuOrBack() {
        IntroActivity a = c.get();
        TextView title = a.findViewById(R.id.titleText);
        assertEquals(a.getString(R.string.common_app_name), title.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.titleBackButton).getVisibility());
        a.findViewById(R.id.titleMenuButton).performClick();
        a.findViewById(R.id.menuItemAbout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.about_new_title), title.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.titleMenuButton).getVisibility());
        a.findViewById(R.id.openSourceLicenceLink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.onBackPressed(); // Licence goes back to About
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IntroActivityTest.current(c) instanceof AboutFragment);
        a.findViewById(R.id.titleBackButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IntroActivityTest.current(c) instanceof ConnFragment);
        assertEquals(a.getString(R.string.common_app_name), title.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.titleMenuButton).getVisibility());
    }

    @Test
    public void menuOpensSettingsAndAbout() {
        for (int item : new int[]{R.id.menuItemSetting, R.id.menuItemAbout}) {
            c.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            View menu = c.get().findViewById(R.id.menuLayoutContainer);
            assertEquals(View.VISIBLE, menu.getVisibility());
            menu.findViewById(item).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, menu.getVisibility()); // the pick closes the menu
            assertTrue(IntroActivityTest.current(c) instanceof SettingFragment == (item == R.id.menuItemSetting));
            if (item == R.id.menuItemSetting) { // drawn over the keypad, each field with its label
                View settings = IntroActivityTest.current(c).requireView();
                assertTrue(settings.getBackground() != null);
                for (int label : new int[]{R.string.setting_server_address, R.string.setting_ssl, R.string.setting_auto_update, R.string.proxy_setting}) {
                    ArrayList<View> found = new ArrayList<>();
                    settings.findViewsWithText(found, c.get().getString(label), View.FIND_VIEWS_WITH_TEXT);
                    assertEquals(c.get().getString(label), 1, found.size()); // only visible views are searched
                }
            }
            assertTrue(IntroActivityTest.current(c) instanceof AboutFragment == (item == R.id.menuItemAbout));
            c.get().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(IntroActivityTest.current(c) instanceof ConnFragment);
        }
    }
}
