package com.raltetix.control.util;

import ql.l_2;

public final class HolderActivityKt {
    @l_2
    private static final String KEY_TARGET = "target";
    /**
     * In milliseconds: 30000 is thirty seconds.
     */
    private static final long WAIT_RESULT_TIMEOUT = 30000;
}
