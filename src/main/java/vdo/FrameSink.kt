package vdo

import app.device.EngineController
import app.log.Logger2
import app.util2.ByteConverter
import java.nio.ByteBuffer

/**
 * Sends the encoded screen (H.264) to the viewer on the session's data channel. The viewer's
 * screen message numbers are not in this source, so PAYLOAD_SCREEN and its message ids are this
 * app's own.
 */
class FrameSink(private val isPowerScreen: Boolean) {
    /** Screen info (width, height, density, bitrate, power screen; little-endian ints). */
    fun attach(size: ScreenSize, output: EncoderOutput) {
        val info = intArrayOf(size.width, size.height, size.density, output.bitrate, if (isPowerScreen) 1 else 0)
        val data = info.fold(ByteArray(0)) { bytes, value -> bytes + ByteConverter.intToBytesLE(value) }
        Logger2.info("Screen attached :: ${size.width}x${size.height}/${size.density}")
        channel()?.sendMessage(PAYLOAD_SCREEN, MSG_SCREEN_INFO, data, data.size)
    }

    /** True while the session is coming back up: frames sent now would be lost. */
    fun isStarting(): Boolean = EngineController.reconnecting

    fun onProjectionDenied() {
        Logger2.warn("Screen capture denied")
        channel()?.sendEvent(PAYLOAD_SCREEN, MSG_CAPTURE_DENIED)
        EngineController.getInstance()?.closeAgentIfIdle()
    }

    fun sendBuffer(buffer: ByteBuffer) {
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        channel()?.sendMessage(PAYLOAD_SCREEN, MSG_FRAME, data, data.size)
    }

    private fun channel() = EngineController.getInstance()?.controller

    companion object {
        const val PAYLOAD_SCREEN = 250
        const val MSG_SCREEN_INFO = 1
        const val MSG_FRAME = 2
        const val MSG_CAPTURE_STARTED = 3
        const val MSG_CAPTURE_DENIED = 4
    }
}
