// Stand-in for WebRTC's AudioSource (the native engine can't load on the JVM); only the members the app calls.
package org.webrtc;

public class AudioSource {
    public void dispose() { }
}
