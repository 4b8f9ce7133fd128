// Stand-in for a vendor security SDK's exception (the SDK is not available): the agent app could not give the device id.
package com.raonsecure.touchen_mguard_4_0.process.exception.agent;

public class GetDeviceIDException extends Exception {
    public GetDeviceIDException(String message) {
        super(message);
    }
}
