package core

/**
 * The viewer's side of the session as the app sees it between bindEngine and unbindEngine: whether
 * it is bound, and the requests it left for later (the logcat command line of a log request).
 */
object RemoteController {
    /** Request type of a log request; its value is the viewer's "adb logcat ..." command line. */
    const val LOG_REQUEST = 3
    private const val DEFAULT_LOG_REQUEST = "adb logcat"

    @Volatile
    var bound = false
        private set

    @Volatile
    private var logRequestInfo: Any = DEFAULT_LOG_REQUEST

    fun bindRemote() {
        bound = true
    }

    fun unbindRemote() {
        bound = false
        logRequestInfo = DEFAULT_LOG_REQUEST
    }

    /** Keeps a request of the given type from the viewer and hands the value on. */
    @JvmStatic
    fun apply(type: Int, value: Any): Any {
        if (type == LOG_REQUEST) logRequestInfo = value
        return value
    }

    @JvmStatic
    fun getLogRequestInfo(): Any = logRequestInfo
}
