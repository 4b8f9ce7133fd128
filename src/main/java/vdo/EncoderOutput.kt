package vdo

import android.media.MediaFormat

/** The encoder's format as the viewer is told it: size and current bitrate. */
class EncoderOutput(val format: MediaFormat) {
    val width: Int get() = format.getInteger(MediaFormat.KEY_WIDTH)
    val height: Int get() = format.getInteger(MediaFormat.KEY_HEIGHT)
    val bitrate: Int get() = format.getInteger(MediaFormat.KEY_BIT_RATE)

    fun applyBitrate(bitrate: Int) {
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
    }
}
