/*
 * Receives log text from release, null when absent, with its byte length.
 */
package net.talletra;

public interface LogListener {
    void onLog(String log, int length);
}
