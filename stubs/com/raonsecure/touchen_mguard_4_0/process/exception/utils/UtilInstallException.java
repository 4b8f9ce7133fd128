// Stand-in for a vendor security SDK's exception (the SDK is not available): the agent download or install failed.
package com.raonsecure.touchen_mguard_4_0.process.exception.utils;

public class UtilInstallException extends UtilException {
    public UtilInstallException() {
        super("Install failed");
    }
}
