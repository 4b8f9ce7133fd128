package com.raltetix.control;

/**
 * A back-end that puts the viewer's input on the device.
 */
public interface Controllable {
    ControllableType getType();
}
