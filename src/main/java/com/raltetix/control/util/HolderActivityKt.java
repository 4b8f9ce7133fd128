/*
 * Private constants: a key string and a timeout value of 30000.
 */
package com.raltetix.control.util;

import org.jetbrains.annotations.NotNull;

public final class HolderActivityKt {
    @NotNull
    private static final String KEY_TARGET = "target";
    private static final long WAIT_RESULT_TIMEOUT = 30000;
}
