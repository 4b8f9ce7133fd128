/*
 * Sends stored error records to a server and schedules retries. uploadPending reads pending
 * records from ErrorLogDatabase and posts each one as a multipart form through uploadItem. On
 * success it marks the record uploaded and deletes its logcat attachment. On an exception, the
 * caller's callback chooses between deleting the record and keeping it. The companion schedules a
 * later run: a JobScheduler job with a minimum delay on Lollipop and later, or an RTC_WAKEUP alarm
 * firing a service intent before it.
 */
package app.errorlog

import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import android.util.Log

import com.raltetix.rscommon.errorlog.ELUploadService

import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlin.math.roundToInt

class ErrorUploader {
    companion object {
        private const val CRLF = "\r\n"
        /**
         * Shared with ErrorLogger.scheduleUpload. JobScheduler keeps one pending job per id, so
         * any new schedule from either class replaces the previous one.
         */
        val jobId = 100001234

        /**
         * after is a delay in milliseconds. It becomes the minimum latency of a job, or the lower
         * bound of the random alarm time.
         */
        fun scheduleUpload(context: Context, serviceClassName: String, apiUrl: String, after: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJob(context, serviceClassName, apiUrl, after.toLong())
            } else {
                // Retry at a random time within six hours, but not earlier than `after` ms
                scheduleAlarm(
                    context, serviceClassName, apiUrl,
                    System.currentTimeMillis() + after + (Math.random() * (21600000 - after)).roundToInt()
                )
            }
        }

        /**
         * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, with
         * its extras updated, so a new alarm replaces the earlier one. Only the URL extra is
         * attached here. An unknown class name is logged and no alarm is set.
         */
        fun scheduleAlarm(context: Context, className: String, uploadUrl: String, atUtcTime: Long) {
            try {
                val intent = Intent(context, Class.forName(className)).apply {
                    putExtra(ELUploadService.extraApiUrl, uploadUrl)
                }
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    atUtcTime,
                    PendingIntent.getService(
                        context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                Log.i(ErrorLogger.TAG, "Upload will retry at UTC $atUtcTime")
            } catch (e: ClassNotFoundException) {
                // ClassNotFoundException of App Service class
                Log.w(ErrorLogger.TAG, Log.getStackTraceString(e))
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        fun scheduleJob(context: Context, className: String, uploadUrl: String, delay: Long) {
            val bundle = PersistableBundle()
            bundle.putString(ELUploadService.extraApiUrl, uploadUrl)
            val jobInfo = JobInfo.Builder(
                jobId,
                ComponentName(context, Class.forName(className).name)
            )
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .setMinimumLatency(delay)
                .build()
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(jobInfo)
        }
    }

    /**
     * Returns the number of records the callback chose to keep after an exception. Records whose
     * upload got a non-200 reply are skipped by continue, stay pending and are not counted.
     */
    fun uploadPending(context: Context, apiUrl: String, isRemoveFunc: (ErrorRecord, Exception?) -> Boolean): Int {
        var leftCount = 0
        val db = ErrorLogDatabase.getInstance(context)
        Log.i(ErrorLogger.TAG, "Upload to $apiUrl")
        for (error in db.pendingErrors) {
            Log.i(ErrorLogger.TAG, "Upload: ErrorItem '${error.errorInfo.errorMessage}' at ${error.errorInfo.timestamp}")
            // isUploaded takes the try block's last value, the result of markUploaded, so an
            // attachment is deleted only when its row was marked.
            val isUploaded = try {
                if (!uploadItem(apiUrl, error)) {
                    continue
                }
                Log.i(ErrorLogger.TAG, "Uploaded OK")
                db.markUploaded(error.errorInfo.id)
            } catch (e: Exception) {
                // The callback receives the record and the exception rethrown by uploadItem.
                // Returning true deletes the row, and the attachment goes only if that deletion
                // succeeds.
                val isRemove = isRemoveFunc(error, e)
                if (isRemove) {
                    Log.i(ErrorLogger.TAG, "Delete current error log item...")
                    if (db.deleteError(error.errorInfo.id)) {
                        if (error.errorInfo.filePath.isNotEmpty()) {
                            File(error.errorInfo.filePath).delete()
                            Log.i(ErrorLogger.TAG, "Delete attachment: ${error.errorInfo.filePath}")
                        }
                    }
                } else {
                    leftCount++
                }
                continue
            }
            if (isUploaded) {
                if (error.errorInfo.filePath.isNotEmpty()) {
                    File(error.errorInfo.filePath).delete()
                    Log.i(ErrorLogger.TAG, "Delete attachment: ${error.errorInfo.filePath}")
                }
            }
        }
        return leftCount;
    }

    /**
     * Eleven characters (0..10 inclusive) follow the fixed prefix. Each index is round(random*100)
     * mod 62. Example: 0.7 gives 70, and 70 mod 62 = 8, the letter i.
     */
    private fun createBoundary(): String {
        val boundaryChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val builder = StringBuffer("----------ELUploadBoundary")
        for (i in 0..10) {
            builder.append(boundaryChars[Math.round(Math.random() * 100).toInt() % boundaryChars.length])
        }
        return builder.toString()
    }

    /**
     * Returns true only for HTTP 200 and false for any other status. Any exception is logged and
     * rethrown, so uploadPending's callback decides what happens to the record.
     */
    private fun uploadItem(uploadUrl: String, error: ErrorRecord): Boolean {
        var conn: HttpURLConnection? = null
        try {
            val url = URL(uploadUrl)
            val boundary = createBoundary()
            val multipartContentType = "multipart/form-data; boundary=$boundary"
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doInput = true
            connection.doOutput = true
            connection.addRequestProperty("Content-Type", multipartContentType)
            connection.addRequestProperty(
                "X-Client-Info",
                error.clientInfo.getData().replace("[\\r\\n]".toRegex(), "")
            )
            // Disconnected in finally only once the request body is being written
            conn = connection
            val toBytes = fun(text: String): ByteArray {return text.toByteArray()}
            // Each part is a delimiter line, its headers, a blank line, then the value followed by
            // CRLF. Kotlin's toByteArray encodes as UTF-8, which matches the declared charset.
            val addFormField = fun(boundary:String, fieldName: String, value: String): ByteArray {
                return toBytes(StringBuilder().run {
                append("--").append(boundary).append("").append(CRLF)
                    .append("Content-Type: text/plain; charset=UTF-8").append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"").append(CRLF)
                    .append("").append(CRLF)
                    .append("").append(value).append("").append(CRLF)
                    .toString() })
            }
            connection.outputStream.run {
                write(addFormField(boundary, "errorCode", error.errorInfo.errorCode))
                write(addFormField(boundary, "errorMessage", error.errorInfo.errorMessage))
                write(addFormField(boundary, "timestamp", error.errorInfo.timestamp.toString()))
                write(addFormField(boundary, "correlationId", error.errorInfo.correlationId))
                write(addFormField(boundary, "errorDetail", error.errorInfo.errorDetail))
                if (error.errorInfo.filePath.isNotEmpty()) {
                    val att = File(error.errorInfo.filePath)
                    if (att.exists()) {
                        Log.i(ErrorLogger.TAG, "Attachment: ${error.errorInfo.filePath}")
                        write(toBytes("--" + boundary + CRLF)) // --  Delimiter
                        write(toBytes("Content-Type: application/octet-stream" + CRLF))
                        write(toBytes("Content-Disposition: form-data; filename=\"" + att.name + "\"; name=\"file\"" + CRLF + CRLF))
                        // Streamed in chunks of up to 1 MiB. read returns -1 at end of file, which
                        // ends the loop.
                        att.inputStream().use { input ->
                        val buffer = ByteArray(1024 * 1024)
                        do {
                            val read = input.read(buffer)
                            if (read <= 0) break
                            write(buffer, 0, read)
                        } while (true)
                        }
                        write(toBytes(CRLF))
                    } else {
                        Log.w(ErrorLogger.TAG, "Attachment set, but file not exists: ${error.errorInfo.filePath}")
                    }
                }
                // End of form field
                write(toBytes("--" + boundary + "--" + CRLF))
                flush()
            }
            // Reading responseCode completes the request and waits for the server's status. The
            // response body is only logged.
            return if (connection.responseCode == 200) {
                val data = InputStreamReader(connection.inputStream, "UTF-8").readText()
                Log.i(ErrorLogger.TAG, "ErrorLog upload response: $data")
                true
            } else {
                Log.w(ErrorLogger.TAG, "ErrorLog upload failed: HTTP ${connection.responseCode} ${connection.responseMessage}")
                false
            }
        } catch (e: Exception) {
            Log.w(ErrorLogger.TAG, "ErrorLog exception: $e")
            throw e
        } finally {
            // Releases the connection on every path, including the rethrow above.
            conn?.disconnect()
        }
    }
}
