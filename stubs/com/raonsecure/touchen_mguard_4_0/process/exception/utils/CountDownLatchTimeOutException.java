// Stand-in for a vendor security SDK's latch exception (the SDK is not available); thrown when a latch wait times out.
package com.raonsecure.touchen_mguard_4_0.process.exception.utils;

public class CountDownLatchTimeOutException extends CountDownLatchException {
    public CountDownLatchTimeOutException(String message) {
        super(message);
    }
}
