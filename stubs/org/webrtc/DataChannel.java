// Stand-in for WebRTC's DataChannel (the native engine can't load on the JVM); the app only receives it in callbacks.
package org.webrtc;

public class DataChannel {
    public String label() { return ""; }
}
