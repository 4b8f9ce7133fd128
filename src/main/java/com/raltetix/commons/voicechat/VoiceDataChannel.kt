/*
 * Connects the engine's packet stream to the VoiceChat's data channel listener in both directions.
 * While EngineController reports a connection, each packet goes to the latest listener pushed into
 * receiver. When the connection drops or a new listener arrives, switchMap drops the previous
 * packet subscription. Outgoing packets go straight to the engine controller.
 */
package com.raltetix.commons.voicechat

import domain.DataChannelListener
import domain.DataChannelResponser
import app.device.EngineController
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

internal class VoiceDataChannel : DataChannelResponser {
    /**
     * Because this is a BehaviorSubject, a listener pushed before the connection comes up is still
     * used once it does.
     */
    val receiver = BehaviorSubject.create<DataChannelListener>()
    val disposable = EngineController.connectionSubject
        .observeOn(Schedulers.io())
        .switchMap { available: Boolean ->
            if (available) {
                receiver
                    .switchMap { receiver: DataChannelListener ->
                        EngineController.getInstance()!!.controller.packets
                            .observeOn(Schedulers.io())
                            .doOnNext { packet ->
                                println(packet)
                                // Null data becomes an empty array, so the listener gets size 0
                                // rather than a null payload.
                                val payload = packet.data ?: ByteArray(0)
                                receiver.onReceivePackage(
                                    packet.payloadType,
                                    packet.msgId,
                                    payload,
                                    payload.size
                                )
                            }
                    }
            } else {
                // Emits nothing, which ends the previous inner stream, so no packets are delivered
                // while disconnected.
                Observable.empty<Any>()
            }
        }.subscribe()

    override fun sendPackage(payloadType: Int, msgId: Int) {
        EngineController.getInstance()!!.controller.sendMessage(payloadType, msgId)
    }

    override fun sendPackage(payloadType: Int, msgId: Int, data: ByteArray, size: Int) {
        EngineController.getInstance()!!.controller.sendMessage(payloadType, msgId, data, size)
    }
}
