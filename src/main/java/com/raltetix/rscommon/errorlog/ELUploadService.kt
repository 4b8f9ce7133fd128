package com.raltetix.rscommon.errorlog

import android.app.IntentService
import android.content.Intent
import android.util.Log
import app.errorlog.ErrorLogger
import app.errorlog.ErrorRecord
import app.errorlog.ErrorUploader

/**
 * IntentService handles one intent at a time on its own worker thread.
 */
abstract class ELUploadService : IntentService("RSErrorLogUploadService") {

    public override fun onHandleIntent(intent: Intent?) {
        Log.i(ErrorLogger.TAG, "Upload service start...")

        try {

            val apiUrl = intent?.getStringExtra(extraApiUrl)
            val className = intent?.getStringExtra(extraClassName)

            // The class name is required because scheduleUpload needs it to start this service
            // again.
            if(apiUrl.isNullOrEmpty()) {
                Log.w(ErrorLogger.TAG, "No API URL for ErrorLog upload!!!")
            } else if(className.isNullOrEmpty()) {
                Log.w(ErrorLogger.TAG, "Class name that implements IntentService not found")
            } else {
                // failedCount above zero schedules one more run in 3600000 ms. That run repeats
                // this check.
                val failedCount = ErrorUploader().uploadPending(this, apiUrl) { item, exception -> isExpired(item, exception) }
                if (failedCount > 0) {
                    Log.w(ErrorLogger.TAG, "Failed $failedCount items. Schedule next run...")
                    // retry in one hour
                    ErrorUploader.scheduleUpload(this, className, apiUrl, 3600000)
                } else {
                    Log.i(ErrorLogger.TAG, "All uploaded")
                }
            }

        } catch (e: Exception) {
            // Exceptions are only logged here. Unlike ELUploadJob, no further run is scheduled.
            Log.w(ErrorLogger.TAG, "ErrorLog Exception: $e")
        }
    }

    // items older than one day are treated as expired
    open fun isExpired(item: ErrorRecord, exception: Exception?) : Boolean {
        // 86400000 ms is 24 hours.
        return System.currentTimeMillis() - item.errorInfo.timestamp > 86400000
    }
    
    /**
     * These keys are also read by ELUploadJob, so both paths share the same extras.
     */
    companion object {
        @JvmStatic
        val extraApiUrl = "extra_errorlog_api_url"
        @JvmStatic
        val extraClassName = "extra_errorlog_service_classname"
    }

}
