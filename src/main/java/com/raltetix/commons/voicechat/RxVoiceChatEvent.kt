package com.raltetix.commons.voicechat

import app.response.VoiceChatResponse
import io.reactivex.SingleEmitter
import io.reactivex.subjects.PublishSubject

/** The voice SDK's callbacks as Rx events; [request] carries the emitter the app answers a viewer request with. */
interface RxVoiceChatEvent {
    val onCancelRequest: PublishSubject<Unit>
    val onConnected: PublishSubject<Unit>
    val onDisconnected: PublishSubject<Unit>
    val onError: PublishSubject<Throwable>
    val onViewerRejectOrDeviceError: PublishSubject<VoiceChatResponse>
    val request: PublishSubject<SingleEmitter<VoiceChatResponse>>
}
