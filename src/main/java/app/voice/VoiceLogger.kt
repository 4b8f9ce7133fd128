package app.voice

import android.util.Log

/** The voice SDK's log, under the tag "sdk_voice". */
interface VoiceLogger {
    fun info(message: String)
    fun error(throwable: Throwable)

    companion object : VoiceLogger {
        override fun info(message: String) {
            Log.i("sdk_voice", message)
        }

        override fun error(throwable: Throwable) {
            Log.e("sdk_voice", null, throwable)
        }
    }
}
