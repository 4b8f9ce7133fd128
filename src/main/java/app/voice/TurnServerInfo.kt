package app.voice

data class TurnServerInfo(
    val url: String,
    val port: Int,
    val username: String,
    val password: String,
) {
    /**
     * Replaces the generated data-class text so the label reads Info.
     */
    override fun toString(): String {
        return "Info(url=$url, port=$port, username=$username, password=$password)"
    }
}
