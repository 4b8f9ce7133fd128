/*
 * Declares one no-argument dispose operation for implementers to provide.
 */
package app.media;

public interface Disposable {
    void dispose();
}
