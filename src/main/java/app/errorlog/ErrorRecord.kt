/*
 * Pairs one error with the client that reported it, as returned by pendingErrors.
 */
package app.errorlog

data class ErrorRecord(val clientInfo: ClientInfo, val errorInfo: ErrorInfo) {
	override fun toString(): String {
		val sb = StringBuilder()
		sb.append("Client={").append(clientInfo).append("}, ").append("Error={").append(errorInfo).append('}')
		return sb.toString()
	}
}
