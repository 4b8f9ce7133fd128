// Stand-in for a vendor security SDK's exception (the SDK is not available): base of its helper errors.
package com.raonsecure.touchen_mguard_4_0.process.exception.utils;

public class UtilException extends Exception {
    public UtilException(String message) {
        super(message);
    }
}
