/*
 * Fetches the device ID through MdmClient's agent request and blocks the caller until the agent's
 * callback answers or the latch wait fails. The callback stores a CallResult with code 0 and the
 * value when the error check passes, or -2 with the exception message; a failed wait also gives
 * -2.
 */
package app.device2;

import com.raonsecure.touchen_mguard_4_0.process.exception.agent.GetDeviceIDException;
import com.raonsecure.touchen_mguard_4_0.process.exception.utils.CountDownLatchException;

import java.util.Objects;

import agent.MdmClient;

import app.api.CallResult;
import app.api.LatchWaiter;
import app.net.ErrorChecker;

public class DeviceIdProvider extends LatchWaiter {
    public CallResult getDeviceId() {
        // One count, released by the callback's countDown, lets await return.
        resetLatch(1);

        final DeviceIdProvider owner = this;
        MdmClient.getInstance().requestAgentSync((type, value) -> {
            try {
                new ErrorChecker().checkErrorCode(type, value);

                Objects.requireNonNull(owner.result);
                owner.result = new CallResult(0, "Success", value);
            } catch (GetDeviceIDException e) {
                String message = e.getMessage();
                owner.result = new CallResult(-2, message, "");
            }

            owner.countDown();
        });

        try {
            await(1L, "getDeviceId");
        } catch (CountDownLatchException e) {
            result = new CallResult(-2, e.getMessage(), "");
        }

        return result;
    }
}
