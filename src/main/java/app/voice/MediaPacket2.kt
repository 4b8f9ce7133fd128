/*
 * Holds a packet's payload type, message id and raw payload bytes.
 */
package app.voice

class MediaPacket2(val payloadType: Int, val messageId: Int, val payload: ByteArray) {

}
