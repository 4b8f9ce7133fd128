package com.raltetix.rs.connection.mode;

import com.raltetix.rs.engine.window.WindowListManager;
import com.raltetix.rs.model.WindowInfo;

/**
 * How a legacy screen connects: the ConnectRequest type its code is sent with (1 = an access code
 * handed over or saved, 2 = a code typed on the keypad), and the service counters on offer.
 */
public final class ConnectMode {
    public static final int ACCESS_CODE = 1;
    public static final int MANUAL_CODE = 2;
    public static final int SAVED_CODE = 1;

    private static final ConnectMode INSTANCE = new ConnectMode();

    private ConnectMode() {
    }

    public static ConnectMode getInstance() {
        return INSTANCE;
    }

    /** The counters last loaded by WindowListManager (empty before the first load). */
    public WindowInfo[] getWindowInfos() {
        return WindowListManager.getInstance().getWindowList();
    }
}
