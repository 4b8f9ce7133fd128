/*
 * Records client errors in a local database and starts their upload. Construction goes through
 * createInstance. It resolves a persistent device id and registers client info in
 * ErrorLogDatabase, which returns the errorLogId that every later record is stored under. It then
 * publishes itself as the shared instance and schedules an upload. The static log and setCorrId
 * calls reach that instance. Each record carries the current correlation id and the path of a
 * logcat dump, and each write asks for another upload, through JobScheduler or, before Lollipop, a
 * started service named in ErrorLogConfig.
 */
package app.errorlog

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import android.provider.Settings
import android.util.Log

import app.device.IdValidator

import com.raltetix.rscommon.errorlog.ELUploadService

import java.io.File
import java.util.UUID

import kotlin.jvm.JvmStatic

class ErrorLogger private constructor(context: Context, product: ProductInfo, appType: AppType, appVersion: String, config: ErrorLogConfig?) {
    /**
     * Names the upload endpoint and the service classes that scheduleUpload resolves by
     * reflection: jobServiceName on Lollipop and later, serviceName before it. Passing a null
     * config turns scheduling off.
     */
    interface ErrorLogConfig {
        val uploadUrl: String
        val serviceName: String
        val jobServiceName: String
    }

    /**
     * Row key returned by insertClientInfo; every record from this logger is inserted under it so
     * it can be tied to that client info.
     */
    private val errorLogId: Long
    private val androidIdKey = "pref_android_id"
    private val prefsName = "rserrorlog"
    /**
     * Correlation id copied into each new record. It starts empty and changes only through
     * setCorrId, so a new value affects only records written afterwards.
     */
    private var corrId: String
    private var context: Context? = context
    private var config: ErrorLogConfig? = config

    init {
        val androidId = resolveAndroidId(context)
        errorLogId = ErrorLogDatabase.getInstance(context).insertClientInfo(product, appType, appVersion, androidId)
        corrId = ""
        // Published before scheduleUpload runs, so log() calls reach this object from this point
        // of construction onward.
        instance = this
        Log.i(TAG, "ErrorLog initialized. android_id=$androidId")
        scheduleUpload()
    }

    /**
     * A stored id wins, so the value stays the same across runs once saved. On first run the
     * system ANDROID_ID is used unless IdValidator rejects it, in which case a random UUID
     * replaces it. Either value is saved with commit, which writes synchronously. Any exception is
     * swallowed, and whatever androidId held at that moment is returned.
     */
    fun resolveAndroidId(context: Context): String {
        var androidId = ""
        try {
            val sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            if (sp.contains(androidIdKey)) {
                androidId = sp.getString(androidIdKey, "")!!
                Log.d(TAG, "android_id from stored set: $androidId")
            } else {
                androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
                if (IdValidator.isInvalid(androidId)) {
                    androidId = UUID.randomUUID().toString()
                    Log.d(TAG, "Generate random UUID as android_id: $androidId")
                } else {
                    Log.d(TAG, "android_id: $androidId")
                }
                val editor = sp.edit()
                editor.putString(androidIdKey, androidId)
                editor.commit()
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to generate android_id")
        }
        return androidId
    }

    /**
     * Runs entirely on the caller's thread, including the blocking logcat dump, so each call costs
     * at least one process launch and wait.
     */
    fun writeRecord(errorCode: String, errorMessage: String, errorDetail: String) {
        val error = ErrorInfo(errorCode, errorMessage)
        error.timestamp = System.currentTimeMillis()
        error.correlationId = corrId
        error.errorDetail = errorDetail
        // A failed dump stores an empty path, which uploadItem and uploadPending treat as having
        // no attachment.
        error.filePath = dumpLogcat() ?: ""
        val db = ErrorLogDatabase.instanceOrNull()
        // instanceOrNull() may give null. The record is then dropped, but an upload is still
        // scheduled.
        db?.insertError(errorLogId, error)
        scheduleUpload()
    }

    /**
     * Writes this process's log buffer to filesDir/logs/<current millis>.log and returns its path.
     * It returns null when the directory can't be created or written, when logcat can't start, or
     * when the wait is interrupted.
     */
    fun dumpLogcat(): String? {
        val tempFile = File(context?.filesDir?.absolutePath + "/logs/${System.currentTimeMillis()}.log")
        tempFile.parentFile.run {
            if (!exists()) {
                if (!mkdirs()) {
                    Log.i(TAG, "mkdir failed on ${absolutePath}")
                    return null
                }
            } else if (!canWrite()) {
                Log.i(TAG, "No write permission on ${absolutePath}")
                return null
            }
        }
        // exec starts logcat, and the dump is awaited before the path is returned. -d dumps the
        // buffer and exits, and --pid limits it to this process.
        try {
            val process = Runtime.getRuntime().exec(
                arrayOf(
                    "logcat", "-v", "threadtime",
                    "--pid=${android.os.Process.myPid()}",
                    "-d", "-f", tempFile.absolutePath
                )
            )
            try {
                // Closing stdin first leaves logcat no input to wait on. The finally block closes
                // the other pipes and destroys the process even if waitFor throws.
                process.outputStream.close()
                process.waitFor()
            } finally {
                process.inputStream.close()
                process.errorStream.close()
                process.destroy()
            }
        } catch (e: java.io.IOException) {
            // Without logcat the record is still stored, with no attachment.
            Log.w(TAG, "logcat not started: $e")
            return null
        } catch (e: InterruptedException) {
            // Restores the interrupt flag so callers can still see the interruption after it is
            // caught here.
            Thread.currentThread().interrupt()
            Log.w(TAG, "logcat dump interrupted: $e")
            return null
        }
        Log.i(TAG, "Dump current logs to ${tempFile.absolutePath}")
        return tempFile.absolutePath
    }

    /**
     * Does nothing when config is null. On Lollipop and later it schedules a job under
     * ErrorUploader.jobId with no minimum latency, so the job can run once any network is
     * available. Scheduling the same id again replaces the pending job, so many writes leave one
     * job. Earlier versions start the named service directly. Both paths pass the upload URL and
     * the service's own class name.
     */
    fun scheduleUpload() {
        config?.run {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.i(TAG, "JobService class name: $jobServiceName")
                    val serviceClass = Class.forName(jobServiceName)
                    val bundle = PersistableBundle()
                    bundle.putString(ELUploadService.extraApiUrl, uploadUrl)
                    bundle.putString(ELUploadService.extraClassName, jobServiceName)
                    val jobInfo = JobInfo.Builder(
                        ErrorUploader.jobId,
                        ComponentName(context!!, serviceClass.name)
                    )
                            .setExtras(bundle)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .build()
                    (context?.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(
                            jobInfo
                    )
                } else {
                    Log.i(TAG, "IntentService class name for uploading: $serviceName")
                    val service = Class.forName(serviceName)
                    val intent = Intent(context, service)
                    intent.putExtra(ELUploadService.extraApiUrl, uploadUrl)
                    intent.putExtra(ELUploadService.extraClassName, serviceName)
                    context?.run {
                        context!!.startService(intent)
                    }
                }
            } catch (e: ClassNotFoundException) {
                // ClassNotFoundException of App Service class
                Log.w(TAG, Log.getStackTraceString(e))
            }
        }
    }

    companion object {
        val TAG = "RSErrorLog"

        /**
         * Volatile so that a logger created on one thread is visible to log() and setCorrId on
         * other threads.
         */
        @Volatile
        var instance: ErrorLogger? = null
        @JvmStatic
        fun log(errorCode: String, errorMessage: String, reason: String) {
            instance?.writeRecord(errorCode, errorMessage, reason)
        }

        @JvmStatic
        fun createInstance(context: Context, product: ProductInfo, appType: AppType, version: String, config: ErrorLogConfig?): ErrorLogger {
            val h = instance
            if(h != null){
                return h
            }else{
                return ErrorLogger(context, product, appType, version, config)
            }
        }

        @JvmStatic
        fun setCorrId(corID: String) {
            instance?.corrId = corID
        }

    }
}
