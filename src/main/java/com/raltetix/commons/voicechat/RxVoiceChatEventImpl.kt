package com.raltetix.commons.voicechat

import bi.e_2
import callback.VoiceChatCallback
import model.VoiceChatResponse
import vg.k0_2
import vg.m0_2

/**
 * Each VoiceChatCallback method forwards its argument unchanged to the matching e_2 property.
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
        return k0_2.C<VoiceChatResponse> { emitter ->
            request.onNext(emitter)
        }.k()
    }


    /**
     * Declared after the methods but initialised in the constructor, so they exist before any
     * callback runs.
     */
    override val onCancelRequest: e_2<Unit> = e_2()
    override val onConnected: e_2<Unit> = e_2()
    override val onDisconnected: e_2<Unit> = e_2()
    override val onError: e_2<Throwable> = e_2()
    override val onViewerRejectOrDeviceError: e_2<VoiceChatResponse> = e_2()
    override val request: e_2<m0_2<VoiceChatResponse>> = e_2()
}
