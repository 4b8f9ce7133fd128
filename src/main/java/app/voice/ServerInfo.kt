/*
 * Holds a list of TURN server entries, and its equality, hash and string form all come from that
 * list.
 */
package app.voice

class ServerInfo(infos: ArrayList<TurnServerInfo>) {
    val infos: List<TurnServerInfo> = infos

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerInfo) return false
        return infos == other.infos
    }

    override fun hashCode(): Int = infos.hashCode()

    override fun toString(): String = "ServerInfo(infos=$infos)"
}
