package com.raltetix.commons.voicechat

/** The phone call state, from the audio mode (PhoneCallDetector). */
enum class CallState {
    UNKNOWN,
    IDLE,
    RINGING,
    OFFHOOK
}
