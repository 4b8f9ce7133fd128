/*
 * Bridges the VoiceChatCallback interface to RxJava: each callback pushes its argument, or Unit
 * when it has none, into a matching PublishSubject for subscribers. request() turns a synchronous
 * question into a Single that is answered through the request subject.
 */
package com.raltetix.commons.voicechat

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.PublishSubject
import callback.VoiceChatCallback
import app.response.VoiceChatResponse

/**
 * Each VoiceChatCallback method forwards its argument unchanged to the matching PublishSubject.
 */
class RxVoiceChatEventImpl : RxVoiceChatEvent, VoiceChatCallback {

    override fun onCancelRequest() {
        onCancelRequest.onNext(Unit)
    }

    override fun onConnected() {
        onConnected.onNext(Unit)
    }

    override fun onDisconnected() {
        onDisconnected.onNext(Unit)
    }

    override fun onError(throwable: Throwable) {
        onError.onNext(throwable)
    }

    override fun onViewerRejectOrError(type: VoiceChatResponse) {
        onViewerRejectOrDeviceError.onNext(type)
    }

    // Publishes the emitter and blocks until a subscriber answers the request
    override fun request(): VoiceChatResponse {
        // This blocks the calling thread. Whatever calls emitter.onSuccess supplies the return
        // value, and emitter.onError makes blockingGet throw. PublishSubject does not replay, so a
        // subscriber must already be attached to request or the emitter is never delivered.
        return Single.create<VoiceChatResponse> { emitter ->
            request.onNext(emitter)
        }.blockingGet()
    }


    override val onCancelRequest: PublishSubject<Unit> = PublishSubject.create()
    override val onConnected: PublishSubject<Unit> = PublishSubject.create()
    override val onDisconnected: PublishSubject<Unit> = PublishSubject.create()
    override val onError: PublishSubject<Throwable> = PublishSubject.create()
    override val onViewerRejectOrDeviceError: PublishSubject<VoiceChatResponse> = PublishSubject.create()
    override val request: PublishSubject<SingleEmitter<VoiceChatResponse>> = PublishSubject.create()
}
