/*
 * Turns each Unit signal into one OFFER SdpType for the downstream collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class OfferEmitter(
    private val downstream: FlowCollector<SdpType>,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        downstream.emit(SdpType.OFFER)
    }
}
