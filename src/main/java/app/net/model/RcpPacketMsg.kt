/*
 * Value type for a packet with a payload type, a message id and optional bytes.
 */
package app.net.model

data class RcpPacketMsg (val payloadType:Int,
                    val msgId:Int,
                    val data:ByteArray?){


    /**
     * Compares the payload by content rather than by array identity, so two null payloads match;
     * hashCode uses the same content, and 0 for null, to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RcpPacketMsg

        if (payloadType != other.payloadType) return false
        if (msgId != other.msgId) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = payloadType
        result = 31 * result + msgId
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }
}
