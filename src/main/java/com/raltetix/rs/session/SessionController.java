package com.raltetix.rs.session;

import app.connection2.GateInfo;

/** Drops the session query of an earlier attempt, so the next connect asks the server afresh. */
public final class SessionController {
    private SessionController() {
    }

    public static void reset() {
        GateInfo.getInstance().sessionKey = null;
    }
}
