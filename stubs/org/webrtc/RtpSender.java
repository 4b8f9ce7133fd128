// Stand-in for WebRTC's RtpSender (the native engine can't load on the JVM); only the members the app calls.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;

    RtpSender(MediaStreamTrack track) { this.track = track; }

    public MediaStreamTrack track() { return track; }
    public void dispose() { }
}
