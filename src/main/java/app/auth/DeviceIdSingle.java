/*
 * Turns the MdmClient callback into an RxJava Single that emits the callback data when
 * ErrorChecker accepts the result code, or fails with the caught GetDeviceIDException.
 */
package app.auth;

import agent.MdmClient;
import app.net.ErrorChecker;
import com.raonsecure.touchen_mguard_4_0.process.exception.agent.GetDeviceIDException;
import io.reactivex.Single;

public class DeviceIdSingle {

    public Single<String> fetchDeviceId() {
        // Single.create runs this body on each subscription, so every subscriber starts its own
        // request.
        return Single.create(emitter ->
                MdmClient.getInstance().requestAgentSync((resultCode, resultData) -> {
                    try {
                        new ErrorChecker().checkErrorCode(resultCode, resultData);
                        emitter.onSuccess(resultData);
                    } catch (GetDeviceIDException e) {
                        emitter.onError(e);
                    }
                })
        );
    }
}
