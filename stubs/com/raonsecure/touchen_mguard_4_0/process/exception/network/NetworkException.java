// Stand-in for a vendor security SDK's exception (the SDK is not available): base of its network errors, naming the request.
package com.raonsecure.touchen_mguard_4_0.process.exception.network;

public class NetworkException extends Exception {
    public NetworkException(String requestId, String detail) {
        super(requestId + " :: " + detail);
    }
}
