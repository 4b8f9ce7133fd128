package app.voice;

import lk.Flow;

/**
 * Implemented by types that expose a single Flow for callers to collect.
 */
public interface FlowProvider {
    Flow flow();
}
