package app.voice

/** Waits until the current peer connection's ICE state is connected. */
interface IceConnectionWaiter {
    suspend fun waitForIceConnection()
}
