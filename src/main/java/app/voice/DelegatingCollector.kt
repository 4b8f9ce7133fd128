/*
 * Replaces each MediaPacket2 with Unit, dropping its contents, and forwards that upstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class DelegatingCollector(
    private val upstream: FlowCollector<Unit>
) : FlowCollector<MediaPacket2> {

    override suspend fun emit(value: MediaPacket2) {
        upstream.emit(Unit)
    }
}
