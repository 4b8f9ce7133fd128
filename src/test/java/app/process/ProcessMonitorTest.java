package app.process;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.device.EngineController;
import app.device.EngineControllerTest;
import app.util2.ByteConverter;
import core.RemoteController;
import standin.SupportServer;

/** The viewer's device information over a session with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProcessMonitorTest {
    Application app;
    SupportServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = EngineControllerTest.startServer();
        assertNull(EngineControllerTest.connect("123456"));
    }

    @After
    public void tearDown() throws Exception {
        EngineController.destroyInstance();
        server.stop();
    }

    static ActivityManager.RunningAppProcessInfo process(int pid, String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        return info;
    }

    /** The viewer's next answer on the data channel to a device-info request (payload 231). */
    SupportServer.Frame answer() throws InterruptedException {
        SupportServer.Frame frame;
        do {
            frame = server.received.poll(10, TimeUnit.SECONDS);
        } while (frame != null && (frame.channel != 2 || frame.type != 231));
        return frame;
    }

    /** No engine lists the processes here, so the list is ActivityManager's; the viewer asks and gets the items in one answer. */
    @Test
    public void processListReachesTheViewerAndFindsTheEngineProcess() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process(4242, "com.example.browser"), process(4243, "com.raltetix.rsperm.i")));

        server.sendInfoRequest(SupportServer.PROCESSES, "");
        byte[] item = answer().data;
        assertEquals(1, item[0]);
        int length = ByteConverter.readIntLEAt(item, 1);
        String[] fields = new String(item, 9, length - 2, StandardCharsets.UTF_16LE).split("&/");
        assertEquals("com.example.browser", fields[0]);
        assertEquals("0 %", fields[1]);
        assertEquals("1", fields[3]);
        assertEquals(1, item[9 + length]); // the second item follows
        assertTrue(ProcessMonitor.hasProtectedProcess(app));
    }

    /** The viewer kills a listed process: its package is stopped and the viewer gets the list again. */
    @Test
    public void killRequestStopsTheProcessAndSendsTheListAgain() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process(4242, "com.example.browser")));
        server.sendInfoRequest(SupportServer.PROCESSES, "");
        assertEquals(SupportServer.PROCESSES, answer().id);

        server.sendInfoRequest(SupportServer.KILL, "com.example.browser");
        assertEquals(SupportServer.PROCESSES, answer().id);
        assertEquals("com.example.browser", shadowOf(am).getBackgroundPackage());
    }

    /** The chart: memory and storage use, then CPU, which stays 0 as its shell command is a hidden string. */
    @Test
    public void chartPacketCarriesMemoryStorageAndCpu() {
        byte[] packet = new ProcessMonitor(app).getChartInfoPacket();
        int length = ByteConverter.readIntLEAt(packet, 0);
        assertEquals(packet.length - 4, length);
        String[] chart = new String(packet, 4, length - 2, StandardCharsets.UTF_16LE).split("&&");
        assertEquals(3, chart.length);
        assertEquals("0", chart[2]);
    }

    /**
     * Logcat is read through a hidden shell path here, so the viewer's log request ends in its "logcat
     * failed" event (231/32); the viewer's command line is kept for the reader (ProvisionFunction).
     */
    @Test
    public void logRequestThatCannotReadLogcatTellsTheViewer() throws Exception {
        server.sendInfoRequest(SupportServer.LOG, "adb logcat -s Tag");
        SupportServer.Frame frame = answer();
        assertArrayEquals(new int[]{2, 231, 32}, new int[]{frame.channel, frame.type, frame.id});
        assertEquals("adb logcat -s Tag", RemoteController.getLogRequestInfo());
    }
}
