package app.voice

/**
 * Plain class, so equality is by reference, not by array contents.
 */
class MediaPacket2(val version: Int, val payloadType: Int, val payload: ByteArray) {

}
