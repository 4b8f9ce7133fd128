/*
 * Groups the objects of one WebRTC call: peer connection, observer, local stream, optional audio
 * track, sender and source, and the ICE servers used.
 */
package app.voice

import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpSender

data class RTCSession(
    val id: Long = 0L,
    val peerConnection: PeerConnection,
    val observer: PeerConnectionObserver,
    val stream: MediaStream,
    val track: AudioTrack?,
    val sender: RtpSender?,
    val iceServers: List<PeerConnection.IceServer>,
    val audioSource: AudioSource? = null
)
