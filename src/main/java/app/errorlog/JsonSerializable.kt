/*
 * Lets an implementer build JSON text as "key": "value" pieces, with null values written as empty
 * strings.
 */
package app.errorlog

interface JsonSerializable {
	fun toJson(): String

	fun jsonField(key: String, value: String?): String {
		val sb = StringBuilder()
		sb.append('"')
			.append(key)
			.append("\": \"")
			.append(escapeJson(value ?: ""))
			.append('"')
		return sb.toString()
	}

	/**
	 * Only double quotes are escaped; all other characters pass through unchanged.
	 */
	fun escapeJson(str: String): String {
		return str.replace("\"", "\\\"")
	}
}
