package vdo

/**
 * Picks the encoder bitrate for a screen size: it starts halfway and moves by a quarter when
 * frames go out early (up) or late (down), between an eighth and the whole of width*height*fps/8.
 */
class FrameSizer {
    private var minBitrate = 0
    private var maxBitrate = 0
    private var bitrate = 0

    fun setSize(width: Int, height: Int, frameRate: Int) {
        maxBitrate = width * height * frameRate / 8
        minBitrate = maxBitrate / 8
        bitrate = maxBitrate / 2
    }

    fun getBitrate(): Int = bitrate

    /** Raises the bitrate; false when it is already at the top. */
    fun isEarlyReady(): Boolean {
        if (bitrate >= maxBitrate) return false
        bitrate = minOf(maxBitrate, bitrate * 5 / 4)
        return true
    }

    /** Lowers the bitrate; false when it is already at the bottom. */
    fun isLateReady(): Boolean {
        if (bitrate <= minBitrate) return false
        bitrate = maxOf(minBitrate, bitrate * 3 / 4)
        return true
    }
}
