package com.raltetix.control;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A back-end that puts the viewer's input on the device.
 */
public interface Controllable {
    ControllableType getType();

    /** Answers whether the update server at url has a newer build of this back-end; built-in ones have none. */
    default void shouldUpdate(String url, Function1<Boolean, Unit> result) {
        result.invoke(false);
    }

    /** Starts updating this back-end from the update server at url; result gets the status codes. */
    default void startUpdate(String url, Function1<Integer, Unit> result) {
        throw new UnsupportedOperationException(getType() + " is not updated separately");
    }
}
