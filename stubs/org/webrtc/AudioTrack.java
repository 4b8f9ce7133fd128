// Stand-in for WebRTC's AudioTrack (the native engine can't load on the JVM); only the members the app calls.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) { super(id); }
}
