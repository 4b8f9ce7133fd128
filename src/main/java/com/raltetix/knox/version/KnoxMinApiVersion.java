package com.raltetix.knox.version;

import ql.l_2;

public final class KnoxMinApiVersion {
    @l_2
    public static final KnoxMinApiVersion INSTANCE = new KnoxMinApiVersion();

    private KnoxMinApiVersion() {
    }

    /**
     * A fixed value of 14 that does not depend on the device.
     */
    public final int get() {
        return 14;
    }
}
