package com.raltetix.rs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.device.EngineControllerTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.raltetix.rs.activity.AutoReconnectActivity;
import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.edit.SurveyActivity;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.chat.ChatMessage;
import com.raltetix.rs.webview.WebviewBridge;
import com.raltetix.vdo.VdoMediaProjectionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.connection.ReconnectManager;
import app.device.EngineController;
import app.device.EngineControllerTest;
import app.floating.FloatingView;
import remote.config.RemoteSettings;
import standin.SupportServer;

/** The session as the program runs it: access code, SupportService, the viewer's commands through AgentService, a relay drop. */
@RunWith(RobolectricTestRunner.class)
public class SupportSessionTest {
    Application app;
    SupportServer server;
    final List<ServiceController<?>> supportServices = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EngineControllerTest.goOnline();
        server = EngineControllerTest.startServer();
        RemoteSettings.isRunning = false;
        assertEquals(null, EngineControllerTest.connect("123456"));
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<?> c : supportServices) c.destroy(); // its widgets are the process's, as is the next test's
        shadowOf(Looper.getMainLooper()).idle();
        EngineController.destroyInstance();
        server.stop();
    }

    /** Runs the next start of the given service (of the given AgentService type, if one), as the system would. */
    <T extends Service> T run(Class<T> service, String type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(service.getName())
                        && (type == null || type.equals(i.getStringExtra("type")))) found[0] = i;
            }
            return found[0] != null;
        });
        ServiceController<T> controller = Robolectric.buildService(service, found[0]).create().startCommand(0, 1);
        if (controller.get() instanceof SupportService) supportServices.add(controller);
        return controller.get();
    }

    <T extends Service> T run(Class<T> service) throws InterruptedException {
        return run(service, null);
    }

    boolean viewerGot(int channel, int type, int id) {
        return server.received.stream().anyMatch(f -> f.channel == channel && f.type == type && f.id == id);
    }

    @Test
    public void validCodeRunsSupportServiceInTheForegroundAndOpensTheChat() throws Exception {
        SupportService service = run(SupportService.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        run(AgentService.class);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void exitAskedFromTheChatEndsTheSession() throws Exception {
        run(SupportService.class);
        server.sendAgentCommand("chat_exit"); // as the floating widget's exit button opens the chat
        run(AgentService.class, "chat_exit");
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals("exit", exit.getStringExtra("type"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, exit).setup().get();
        DialogFragment prompt = (DialogFragment) chat.getCurrentFragment().getChildFragmentManager().findFragmentByTag("dialog");
        prompt.requireDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> !EngineController.connected);
        shadowOf(app).clearNextStartedActivities();
        run(AgentService.class, "close"); // a normal end: the times and Quit, no Reconnect; then the survey
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(SurveyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        await(() -> close.findViewById(R.id.supportTimeLayout).getVisibility() == View.VISIBLE
                && close.findViewById(R.id.reconnectButton).getVisibility() == View.GONE);
        EngineControllerTest.awaitStopped(VdoMediaProjectionService.class); // the capture's foreground service goes with it
    }

    @Test
    public void callRequestFromTheChatSendsThePhoneNumber() throws Exception {
        run(SupportService.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("010-1234-5678");
        Intent call = new Intent(app, ChatActivity.class).putExtra("type", "call"); // the floating widget's call button
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, call).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) chat.getCurrentFragment().getChildFragmentManager().findFragmentByTag("dialog");
        dialog.requireDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> viewerGot(1, 231, 60));
        SupportServer.Frame number = server.received.stream().filter(f -> f.type == 231 && f.id == 60).findFirst().get();
        assertEquals("01012345678\0", new String(number.data, StandardCharsets.UTF_16LE));
    }

    @Test
    public void viewerLocksTheScreenAndAsksForItBack() throws Exception {
        run(SupportService.class);
        run(AgentService.class);
        server.sendLockRequest();
        run(AgentService.class);
        await(() -> viewerGot(1, 231, 191) && RemoteSettings.isRunning); // the lock thread marks the lock after telling the viewer

        shadowOf(app).clearNextStartedActivities();
        server.sendUnlockRequest();
        run(AgentService.class);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenUnlockDialog.class.getName(), prompt.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(ScreenUnlockDialog.class, prompt).setup().get();
        dialog.findViewById(R.id.accept).performClick();
        await(() -> viewerGot(2, 231, 193));
        assertFalse(RemoteSettings.isRunning);
    }

    /** The relay is dropped for good: the close screen that AgentService opens, built as the system would. */
    CloseActivity closeScreenAfterLostRelay() throws Exception {
        run(SupportService.class);
        server.refuseRelay = true;
        server.dropRelay();
        await(() -> ReconnectManager.stateSubject.getValue() == ReconnectManager.STATE_DISCONNECTED);
        shadowOf(app).clearNextStartedActivities();
        run(AgentService.class, "close");
        Intent close = shadowOf(app).getNextStartedActivity();
        assertEquals(CloseActivity.class.getName(), close.getComponent().getClassName());
        return Robolectric.buildActivity(CloseActivity.class, close).setup().get();
    }

    @Test
    public void lostRelayStopsTheServiceAndTheCloseScreenReconnectsThroughReconnectManager() throws Exception {
        CloseActivity close = closeScreenAfterLostRelay();
        EngineControllerTest.awaitStopped(SupportService.class, VdoMediaProjectionService.class); // the capture ends with the session
        server.refuseRelay = false;
        close.findViewById(R.id.reconnectButton).performClick();
        await(() -> EngineController.connected && ReconnectManager.stateSubject.getValue() == ReconnectManager.STATE_IDLE);
        EngineControllerTest.awaitConsent(); // and the session asks for the capture again
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/SupportApp/retry_info")));
        assertNotNull(shadowOf(run(SupportService.class)).getLastForegroundNotification()); // the session's service again
        // and the close screen's countdown, ended by the reconnection, does not quit it
        assertEquals(ReconnectManager.STATE_IDLE, (int) ReconnectManager.stateSubject.getValue());
    }

    @Test
    @Config(qualifiers = "zh-rCN") // a supported language that is named with its region
    public void theSurveyOpensAfterTheEndAndClosesThroughItsBridge() throws Exception {
        closeScreenAfterLostRelay();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), intent.getComponent().getClassName());
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        String page = shadowOf(survey.getBinding().survey).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://" + server.httpAddress() + "/SupportApp/survey?guid=guid-123456&lang=zh_CN"));
        ((WebviewBridge) shadowOf(survey.getBinding().survey).getJavascriptInterface("WebviewBridge")).sendMessage("{\"action\":\"CLOSE\"}");
        assertTrue(survey.isFinishing());
    }

    @Test
    public void relayDropShowsTheReconnectScreen() throws Exception {
        run(SupportService.class);
        shadowOf(app).clearNextStartedActivities();
        server.refuseRelay = true; // the channels try to reconnect (in vain: they outlast the reopen)
        server.dropRelay();
        run(SupportService.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EngineController.ACTION_START_AUTO_RECONNECT, intent.getAction());
        ActivityController<AutoReconnectActivity> screen = Robolectric.buildActivity(AutoReconnectActivity.class, intent).setup();
        ImageView progress = screen.get().findViewById(R.id.reconnection_progress_image_view);
        assertTrue(((AnimationDrawable) progress.getDrawable()).isRunning());

        screen.get().findViewById(R.id.quitButton).performClick(); // the user gives up: the screen closes
        run(SupportService.class);
        screen.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(screen.get().isFinishing());
        server.refuseRelay = false; // and the next session starts as new, with its foreground service
        assertEquals(null, EngineControllerTest.connect("123456"));
        assertNotNull(shadowOf(run(SupportService.class)).getLastForegroundNotification());
    }

    @Test
    public void viewerLinesShowInTheLegacyChat() throws Exception {
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class).setup().get();
        ListView list = chat.findViewById(R.id.chatlist);
        int before = list.getAdapter().getCount();
        server.sendChat("hello from the viewer");
        await(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("hello from the viewer", ((ChatMessage) list.getAdapter().getItem(before)).message);
    }

    @Test
    public void viewerBrowsesADeviceFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        Files.write(new File(folder, "note.txt").toPath(), new byte[3]);
        run(SupportService.class); // its FileQueryManager answers the viewer's folder queries
        server.send(SupportServer.DATA_CHANNEL, SupportServer.FTP, 31, "%sd%".getBytes(StandardCharsets.UTF_16LE));
        await(() -> viewerGot(2, 209, 33));
        SupportServer.Frame listing = server.received.stream().filter(f -> f.type == 209 && f.id == 32).findFirst().get();
        String text = new String(listing.data, StandardCharsets.UTF_16LE);
        assertTrue(text.contains(folder.getAbsolutePath()) && text.contains("note.txt"));
    }

    @Test
    public void theFloatingWidgetStartsClosedOpensItsButtonsAndLeavesWithItsFrame() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        run(SupportService.class);
        shadowOf(Looper.getMainLooper()).idle();
        View root = FloatingView.getRootView();
        assertEquals(View.GONE, FloatingView.getLeftPanel().getVisibility());
        assertEquals(View.GONE, FloatingView.getRightPanel().getVisibility());
        assertTrue(FloatingView.getLeftArrow().isShown() && FloatingView.getLeftArrow().getWidth() > 0);

        FloatingView.getMainButton().performClick(); // at the right edge the right-side menu opens
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.sub_callbtn2, R.id.sub_chatbtn2, R.id.sub_voice_chat2, R.id.sub_exitbtn2}) {
            View button = root.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }

        WindowManager windows = app.getSystemService(WindowManager.class);
        supportServices.remove(0).destroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().noneMatch(v -> v.getClass().getName().endsWith("FrameView")));
    }
}
