/*
 * Requests a file URL from a server and turns the reply into a CallResult. requestVersion builds
 * and validates a device JSON packet, arms a one-count latch, starts an HTTP task and blocks until
 * the task's listener runs sendVersionRequest. That method validates the reply, stores the result
 * on the client and counts the latch down. Code 0 carries the file URL, and -1 carries an error
 * message.
 */
package app.versioncheck;

import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkException;
import com.raonsecure.touchen_mguard_4_0.process.exception.utils.CountDownLatchException;

import java.util.Objects;

import app.api.CallResult;
import app.api.LatchWaiter;
import app.data.ServerResponse;
import app.json.DeviceParams;
import app.net.FileUrlValidator;
import app.net.ResponseValidator;
import app.net2.HttpTask;

import org.json.JSONObject;

public class VersionCheckClient extends LatchWaiter {
    public static void sendVersionRequest(final VersionCheckClient client, final ResponseValidator validator, final FileUrlValidator urlValidator, final String data, final String extra) {
        try {
            validator.validateResponse(data);
            final ServerResponse resPacket = new ServerResponse();
            resPacket.parse(data);
            validator.validateResult(resPacket);
            urlValidator.validateUrl(resPacket.fileUrl);
            Objects.requireNonNull(client.result);
            client.result = new CallResult(0, "Success", resPacket.fileUrl);
        } catch (NetworkException exception) {
            // A network exception still reaches the countDown below, so the waiting caller is
            // released with an error result.
            client.result = new CallResult(-1, exception.getMessage(), "");
        }
        client.countDown();
    }

    public CallResult requestVersion(String aaid, String serverUrl) {
        try {
            final String tag = "[Version Check API]";
            ResponseValidator validator = new ResponseValidator(tag);
            FileUrlValidator urlValidator = new FileUrlValidator(tag);

            DeviceParams params = new DeviceParams();
            JSONObject packet = params.buildDeviceJson(aaid);
            validator.validateJson(packet);

            // The latch is armed before the task starts, so a fast reply cannot count down an
            // unarmed latch.
            resetLatch(1);
            // Every backslash is stripped from the serialized JSON, so slashes that org.json
            // writes as \/ are sent as plain /.
            HttpTask task = new HttpTask(serverUrl + "/all/selectAgentLastest.do", packet.toString().replace("\\", ""));
            task.listener = (data, extra) -> sendVersionRequest(this, validator, urlValidator, data, extra);
            task.start();

            try {
                await(1L, "getFileUrl");
            } catch (CountDownLatchException exception) {
                // A failed wait replaces the result with a -1 failure carrying the exception's
                // message.
                result = new CallResult(-1, exception.getMessage(), "");
            }
        } catch (NetworkException exception) {
            result = new CallResult(-1, exception.getMessage(), "");
        }

        return result;
    }
}
