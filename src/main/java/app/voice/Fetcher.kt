package app.voice

/**
 * One side of the SDP exchange, run by SignalDispatchContinuation.
 */
interface Fetcher {
    suspend fun load()
}
