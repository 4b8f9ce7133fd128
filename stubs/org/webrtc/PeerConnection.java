// Stand-in for WebRTC's PeerConnection (the native engine can't load on the JVM): offer/answer and ICE candidates are
// plain text, and a connection reports CONNECTED once both descriptions are set and a remote candidate was added; its
// checks then reach the other side, which takes the address they come from as a (peer-reflexive) remote candidate.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);
        void onIceConnectionChange(IceConnectionState newState);
        void onIceConnectionReceivingChange(boolean receiving);
        void onIceGatheringChange(IceGatheringState newState);
        void onIceCandidate(IceCandidate candidate);
        void onIceCandidatesRemoved(IceCandidate[] candidates);
        void onAddStream(MediaStream stream);
        void onRemoveStream(MediaStream stream);
        void onDataChannel(DataChannel dataChannel);
        void onRenegotiationNeeded();
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) { this.urls = urls; }

            public Builder setUsername(String username) { this.username = username; return this; }
            public Builder setPassword(String password) { this.password = password; return this; }
            public IceServer createIceServer() { return new IceServer(urls, username, password); }
        }

        @Override
        public String toString() { return urls + " [" + username + "]"; }
    }

    /** The open connections by ufrag: where a connectivity check to a remote candidate arrives. */
    private static final Map<String, PeerConnection> BY_UFRAG = new ConcurrentHashMap<>();

    private final List<IceServer> iceServers;
    private final Observer observer;
    private final ExecutorService signaling;
    private final String ufrag = UUID.randomUUID().toString().substring(0, 8);
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private IceCandidate localCandidate;
    private SessionDescription local;
    private SessionDescription remote;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(List<IceServer> iceServers, Observer observer, ExecutorService signaling) {
        this.iceServers = iceServers;
        this.observer = observer;
        this.signaling = signaling;
        BY_UFRAG.put(ufrag, this);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp())));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            SignalingState next = next(sdp.type, true);
            if (next == null) {
                sdpObserver.onSetFailure("SetLocalDescription " + sdp.type + " in wrong state: " + signalingState);
                return;
            }
            local = sdp;
            changeSignaling(next);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            localCandidate = new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + (40000 + (ufrag.hashCode() & 0x3fff)) + " typ host ufrag " + ufrag);
            observer.onIceCandidate(localCandidate);
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            SignalingState next = next(sdp.type, false);
            if (next == null) {
                sdpObserver.onSetFailure("SetRemoteDescription " + sdp.type + " in wrong state: " + signalingState);
                return;
            }
            remote = sdp;
            changeSignaling(next);
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remote == null || closed) return false;
        signaling.execute(() -> {
            remoteCandidates.add(candidate);
            checkConnected();
        });
        return true;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        return new RtpSender(track);
    }

    public IceConnectionState iceConnectionState() { return iceState; }

    public SignalingState signalingState() { return signalingState; }

    public SessionDescription getLocalDescription() { return local; }

    public SessionDescription getRemoteDescription() { return remote; }

    public void close() {
        closed = true;
        BY_UFRAG.remove(ufrag);
    }

    public void dispose() { close(); }

    private String sdp() {
        return "v=0\r\no=- " + Math.abs(ufrag.hashCode()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=ice-ufrag:" + ufrag + "\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n";
    }

    private SignalingState next(SessionDescription.Type type, boolean isLocal) {
        if (closed) return null;
        if (type == SessionDescription.Type.OFFER && signalingState == SignalingState.STABLE) {
            return isLocal ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        }
        if (type == SessionDescription.Type.ANSWER
                && signalingState == (isLocal ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)) {
            return SignalingState.STABLE;
        }
        return null;
    }

    private void changeSignaling(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    private void checkConnected() {
        if (closed || iceState != IceConnectionState.NEW || signalingState != SignalingState.STABLE
                || local == null || remote == null || remoteCandidates.isEmpty()) return;
        iceState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(iceState);
        iceState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(iceState);
        observer.onIceConnectionReceivingChange(true);
        for (IceCandidate candidate : remoteCandidates) {
            PeerConnection other = BY_UFRAG.get(candidate.sdp.substring(candidate.sdp.lastIndexOf(' ') + 1));
            if (other != null) other.onCheck(localCandidate);
        }
    }

    /** A check from the other side, before or after its candidate came by signalling. */
    private void onCheck(IceCandidate from) {
        signaling.execute(() -> {
            if (closed || iceState != IceConnectionState.NEW) return;
            remoteCandidates.add(from);
            checkConnected();
        });
    }
}
