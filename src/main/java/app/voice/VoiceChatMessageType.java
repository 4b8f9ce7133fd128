/*
 * Voice chat message kinds, each with a fixed code running from 100 (RTCVoiceChatRequest) to 107
 * (RTCVoiceChatDenyMic), one apart in declaration order.
 */
package app.voice;

public enum VoiceChatMessageType {
    RTCVoiceChatRequest(100),
    RTCVoiceChatResponse(101),
    RTCVoiceChatReady(102),
    RTCVoiceChatSDP(103),
    RTCVoiceChatCandidate(104),
    RTCVoiceChatDisconnect(105),
    RTCVoiceChatError(106),
    RTCVoiceChatDenyMic(107);

    public final int code;

    VoiceChatMessageType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
