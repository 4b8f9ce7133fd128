package com.raltetix.rscommon.errorlog

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.util.Log
import app.errorlog.ErrorLogger
import app.errorlog.ErrorRecord
import app.errorlog.ErrorUploader

/**
 * Base for the JobScheduler path of the error log upload. A subclass can override isExpired to
 * change which pending items are treated as expired.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
abstract class ELUploadJob : JobService() {

    override fun onStartJob(jobParameters: JobParameters?): Boolean {

        Log.i(ErrorLogger.TAG, "Upload service(Job) start...")
        var shouldReschedule = false

        try {

            val apiUrl = if (jobParameters != null && jobParameters.extras != null) jobParameters.extras.getString(ELUploadService.extraApiUrl) else null
            val className = if (jobParameters != null && jobParameters.extras != null) jobParameters.extras.getString(ELUploadService.extraClassName) else null

            if(apiUrl.isNullOrEmpty()) {
                Log.w(ErrorLogger.TAG, "No API URL for ErrorLog upload")
            } else if(className.isNullOrEmpty()) {
                Log.w(ErrorLogger.TAG, "Classname not provieded")
            } else {
                // The lambda sends each item and its exception to isExpired, so an override in a
                // subclass takes effect here.
                val failedCount = ErrorUploader().uploadPending(this, apiUrl) { item, exception -> isExpired(item, exception) }
                if (failedCount <= 0) {
                    Log.i(ErrorLogger.TAG, "All uploaded.")
                } else {
                    shouldReschedule = true
                    Log.w(ErrorLogger.TAG, "Failed $failedCount items. Will schedule for rerun...")
                }
            }

        } catch (e: Exception) {
            Log.w(ErrorLogger.TAG, "ErrorLog Exception: $e")
            // Any exception, including a missing URL extra being read badly, asks for a
            // reschedule.
            shouldReschedule = true
        }

        // The upload already ran synchronously above, so the job is finished here. A true flag
        // asks the scheduler to run it again under its retry policy.
        jobFinished(jobParameters, shouldReschedule)

        return true
    }

    // items older than one day are treated as expired
    open fun isExpired(item: ErrorRecord, exception: Exception?) : Boolean {
        // 86400000 ms is 24 hours.
        return System.currentTimeMillis() - item.errorInfo.timestamp > 86400000
    }

    override fun onStopJob(job: JobParameters?): Boolean {
        // return false to drop the job, or true to retry it when possible
        return true
    }
}
