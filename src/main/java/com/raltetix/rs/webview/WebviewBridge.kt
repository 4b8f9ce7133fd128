/*
 * Reads JSON messages sent from page JavaScript and calls the supplied close callback when the
 * action is CLOSE.
 */
package com.raltetix.rs.webview

import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject

class WebviewBridge(private val onClose: () -> Unit) {
	@Throws(JSONException::class)
	@JavascriptInterface
	fun sendMessage(message: String) {
		// A message that is not JSON or has no action field throws JSONException back to the
		// caller.
		val parsed = JSONObject(message).getString("action")
		if ("CLOSE" == parsed) {
			onClose()
		}
	}
}
