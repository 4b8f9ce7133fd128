/*
 * Contract for an object that supplies a kotlinx Flow through flow().
 */
package app.voice;

import kotlinx.coroutines.flow.Flow;

public interface FlowProvider {
    Flow flow();
}
