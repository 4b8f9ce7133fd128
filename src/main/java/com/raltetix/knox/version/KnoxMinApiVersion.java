/*
 * Singleton that exposes a fixed minimum API level; get always returns 14.
 */
package com.raltetix.knox.version;

import org.jetbrains.annotations.NotNull;

public final class KnoxMinApiVersion {
    @NotNull
    public static final KnoxMinApiVersion INSTANCE = new KnoxMinApiVersion();

    private KnoxMinApiVersion() {
    }

    public final int get() {
        return 14;
    }
}
