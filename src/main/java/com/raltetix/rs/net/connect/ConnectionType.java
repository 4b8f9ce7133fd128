package com.raltetix.rs.net.connect;

/** What the agree screen connects with; type is the ConnectRequest type (0 phone number, 1 access code). */
public enum ConnectionType {
    PHONE_NUMBER((short) 0), ACCESS_CODE((short) 1);

    public final short type;

    ConnectionType(short type) {
        this.type = type;
    }
}
