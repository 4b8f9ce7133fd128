/*
 * AutoCloseable whose close does nothing, usable in try-with-resources without effect.
 */
package app.media;

public final class NoopCloseable implements AutoCloseable {
    @Override
    public final void close() {
    }
}
