// Stand-in for a vendor security SDK's exception (the SDK is not available): no activity, or it is finishing.
package com.raonsecure.touchen_mguard_4_0.process.exception.utils;

public class UtilActivityEmptyException extends UtilException {
    public UtilActivityEmptyException() {
        super("Activity is empty");
    }
}
