package app.voice;

/**
 * Returns Object, so callers must cast whatever load produces.
 */
public interface Fetcher {
    Object load(wi.f_2 completion);
}
