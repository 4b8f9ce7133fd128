/*
 * Wraps an AssistantError in an exception whose concrete subclass is chosen from the error's
 * ErrorCode. create builds the error from its parts and passes it to fromError. fromError maps
 * known codes to subclasses, and every other code becomes UnknownAssistantException.
 */
package com.raltetix.android.plugin.exception

import com.raltetix.android.plugin.common.AssistantError
import com.raltetix.android.plugin.common.ErrorCode

abstract class AssistantException(
    val error: AssistantError
) : Exception() {

    /**
     * Read from error on each access, so it always matches the wrapped error.
     */
    val errorCode: ErrorCode
        get() = error.errorCode

    companion object {

        /**
         * code defaults to 0 and msg to empty, so only errorCode is required.
         */
        fun create(code: Int = 0, errorCode: ErrorCode, msg: String = ""): AssistantException = fromError(
            AssistantError(
                code,
                errorCode,
                msg
            )
        )

        fun fromError(error: AssistantError): AssistantException {
            return when(error.errorCode) {
                ErrorCode.ERROR_SIGNATURE_NOT_MATCHED            -> UnsignedAssistantException(error)
                ErrorCode.ERROR_ALREADY_BINDING_CLIENT           -> AlreadyBoundException(error)
                ErrorCode.ERROR_NOT_FOUND_PACKAGE_NAME           -> PackageNameNotFoundException(error)
                ErrorCode.ERROR_BIND_ACCESSIBILITY_NOT_ENABLED   -> DisabledAccessibilityException(error)
                ErrorCode.ERROR_BIND_PLUGIN_NOT_INSTALLED        -> AssistantNotInstalledException(error)
                ErrorCode.ERROR_BIND_DEVICE_NOT_SUPPORTED        -> AssistantUnsupportedException(error)
                // ERROR_BIND_UNKNOWN and the else branch both produce UnknownAssistantException.
                ErrorCode.ERROR_BIND_UNKNOWN                     -> UnknownAssistantException(error)
                // Three key-input codes share one subclass, so callers must check errorCode to
                // tell them apart.
                ErrorCode.ERROR_NOT_FOUND_FOCUS_INPUT            -> AssistantKeyEventException(error)
                ErrorCode.ERROR_UNSUPPORTED_KEY                  -> AssistantKeyEventException(error)
                ErrorCode.ERROR_FAILED_INPUT_KEY                 -> AssistantKeyEventException(error)
                else                                             -> UnknownAssistantException(error)
            }
        }
    }
}
