// Stand-in for a vendor security SDK's exception (the SDK is not available); thrown by app.net's validators.
package com.raonsecure.touchen_mguard_4_0.process.exception.network;

public class NetworkResponseFileUrlFormatException extends NetworkException {
    public NetworkResponseFileUrlFormatException(String requestId, String detail) {
        super(requestId, detail);
    }
}
