package app.errorlog

/**
 * Which side of a session the logging app is; stored by name in ClientInfo.app_type.
 */
enum class AppType {
	Host
}
