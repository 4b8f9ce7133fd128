/*
 * Sets up the shared ErrorLogger with this app's product, type, version and upload settings, and
 * sends error entries to it. initialize passes an ErrorLogConfig that names the upload job and
 * service classes and builds the collector URL. reportError then logs a code, a message and a JSON
 * detail built from the reason.
 */
package app.util2

import android.content.Context
import app.connection2.GateInfo
import app.context.AppContext
import app.errorlog.AppType
import app.errorlog.ErrorLogger
import app.errorlog.ProductInfo
import com.google.gson.Gson
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.service.ErrorLogUploadService
import com.raltetix.rscommon.errorlog.ErrorLogUploadJob

object ErrorLogReporter {
    private var enabled = true

    fun initialize(context: Context) {
        ErrorLogger.Companion.createInstance(
            context,
            ProductInfo("RemoteCall_MP", context.resources.getString(R.string.FLAVOR)),
            AppType.Host,
            context.resources.getString(R.string.VERSION_NAME),
            ErrorLogConfig()
        )
    }

    fun reportError(errorCode: String, errorMessage: String, reason: String, enableLog: Boolean = true) {
        // Logs only when the caller allows it and the USE_ERROR_LOG boolean resource is true.
        // Otherwise the call does nothing.
        if (enableLog && AppContext.AppContextHolder.getAppResources().getBoolean(R.bool.USE_ERROR_LOG)) {
            // Gson serializes the private fields, so the reason "timeout" becomes
            // {"name":"detail","value":"timeout"}.
            ErrorLogger.Companion.log(errorCode, errorMessage, Gson().toJson(ErrorDetail("detail", reason)))
        }
    }

    fun isEnabled() = enabled
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    class ErrorLogConfig : ErrorLogger.ErrorLogConfig {
        override val jobServiceName: String = ErrorLogUploadJob::class.java.name

        override val serviceName: String = ErrorLogUploadService::class.java.name

        /**
         * Built from GateInfo on every read instead of once, so it reflects whatever that instance
         * returns when the URL is read.
         */
        override val uploadUrl: String
            get() = GateInfo.getInstance().buildServicePage("collector/el")
    }

    class ErrorDetail(private var name: String, private var value: String) {
        fun getName() = name
        fun setName(name1: String) {
            name = name1
        }

        fun getValue() = value
        fun setValue(value1: String) {
            value = value1
        }
    }
}
