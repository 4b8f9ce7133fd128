package app.voice

/**
 * ICE transport data type
 */
data class IceData(
    val type: KmcChannel.MediaKind,
    val flags: Int,
    val sourceAddress: UInt,
    val targetAddress: UInt,
    val payload: ByteArray
) {

    /**
     * Payload is compared by content, since array equality is by reference; type is compared by
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is IceData -> other.type === this.type &&
                    other.flags == this.flags &&
                    other.sourceAddress == this.sourceAddress &&
                    other.targetAddress == this.targetAddress &&
                    other.payload contentEquals this.payload
            else -> false
        }
    }

    /**
     * Prints the payload bytes instead of the array reference.
     */
    override fun toString(): String {
        return "IceData($type, $flags, $sourceAddress, $targetAddress, ${payload.contentToString()})"
    }


}
