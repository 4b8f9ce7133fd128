package message

/** The MDM client's log lines, in the "back (resultCode: …, msg: …)" form its calls log. */
object LogMessages {
    @JvmStatic
    fun formatMessage(message: String?): String = "back (msg: $message)"

    @JvmStatic
    fun formatError(code: Int, value: String?): String = "back (resultCode: $code, msg: $value)"

    @JvmStatic
    fun formatResult(code: Int, message: String?): String = "back (resultCode: $code, msg: $message)"
}
