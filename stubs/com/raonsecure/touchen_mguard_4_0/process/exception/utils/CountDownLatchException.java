// Stand-in for a vendor security SDK's latch exception (the SDK is not available); only what app.api.LatchWaiter and its callers use.
package com.raonsecure.touchen_mguard_4_0.process.exception.utils;

public class CountDownLatchException extends Exception {
    public CountDownLatchException(String message) {
        super(message);
    }
}
