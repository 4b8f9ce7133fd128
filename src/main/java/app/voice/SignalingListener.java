package app.voice;

/**
 * Declares nothing of its own; implementing Mapper is sufficient.
 */
public interface SignalingListener extends Mapper {
}
