package app.voice;

/**
 * The session side that can be closed.
 */
public interface SignalingListener {
    // Closes the current peer session; true when one existed.
    boolean disconnect();
}
