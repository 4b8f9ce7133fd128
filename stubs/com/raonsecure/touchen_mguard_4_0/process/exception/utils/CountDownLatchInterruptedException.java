// Stand-in for a vendor security SDK's latch exception (the SDK is not available); thrown when a latch wait is interrupted.
package com.raonsecure.touchen_mguard_4_0.process.exception.utils;

public class CountDownLatchInterruptedException extends CountDownLatchException {
    public CountDownLatchInterruptedException(String message) {
        super(message);
    }
}
