package app.errorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import com.raltetix.rs.service.ErrorLogUploadService;
import com.raltetix.rscommon.errorlog.ELUploadService;
import com.raltetix.rscommon.errorlog.ErrorLogUploadJob;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorLoggerTest {

    @Test
    public void aLoggedErrorIsStoredScheduledAndUploaded() throws Exception {
        StringBuilder received = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collector/el", exchange -> {
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/collector/el";
        Context context = RuntimeEnvironment.getApplication();

        // RsupApplication has set up the reporter (ErrorLogReporter); its collector follows the update-server setting.
        preference.SettingPreferences.INSTANCE.setUpdateServerAddress("127.0.0.1:" + server.getAddress().getPort());
        preference.SettingPreferences.INSTANCE.setUpdateServerSslEnabled(false);
        ErrorLogger.log("60000", "app crashed", "{\"name\":\"detail\",\"value\":\"boom\"}");

        ErrorLogDatabase db = ErrorLogDatabase.Companion.getInstance(context);
        List<ErrorRecord> pending = db.getPendingErrors();
        assertEquals(1, pending.size());
        assertEquals("60000", pending.get(0).getErrorInfo().getErrorCode());
        assertEquals("Host", pending.get(0).getClientInfo().getAppType());

        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(ErrorUploader.Companion.getJobId());
        assertEquals(ErrorLogUploadJob.class.getName(), job.getService().getClassName());
        assertEquals(url, job.getExtras().getString(ELUploadService.getExtraApiUrl()));

        assertEquals(0, new ErrorUploader().uploadPending(context, url, (record, e) -> false));
        server.stop(0);
        assertTrue(received.toString().contains("app crashed"));
        assertTrue(db.getPendingErrors().isEmpty());
    }
}
