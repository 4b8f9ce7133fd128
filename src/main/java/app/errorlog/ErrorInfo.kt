/*
 * Plain mutable holder for one error entry, where id stays -1 and the other fields stay empty
 * until set by a caller or read back from the ErrorLog table.
 */
package app.errorlog

open class ErrorInfo {
	var id: Long
	var errorCode: String
	var errorMessage: String
	var timestamp: Long
	var correlationId: String
	var errorDetail: String
	var filePath: String

	/**
	 * The -1 id marks an entry that has no log_id yet; pendingErrors overwrites it with the row's
	 * log_id.
	 */
	constructor() {
		id = -1
		timestamp = 0L
		correlationId = ""
		errorDetail = ""
		filePath = ""
		errorCode = ""
		errorMessage = ""
	}

	constructor(code: String, message: String) : this() {
		errorCode = code
		errorMessage = message
	}

	override fun toString(): String {
		val buf = StringBuilder()
		buf.append("id=").append(id)
			.append(", errorCode=").append(errorCode)
			.append(", errorMessage=").append(errorMessage)
			.append(", timestamp=").append(timestamp)
			.append(", correlationId=").append(correlationId)
			.append(", errorDetail=").append(errorDetail)
			.append(", filePath=").append(filePath)
		return buf.toString()
	}
}
