/*
 * Manages a connection to an assistant plugin service in another package and relays its events to
 * one AccessibilityBinderCallback. A caller first sets the callback with setBinderCallback, then
 * calls bind. Once the service connects, the binder is wrapped as RsAssistant2, a remote callback
 * is registered on it, and it is stored for getAssistant. bound and bindRequested track state
 * across connection, disconnection, the remote onUnbind and unbind. The self-referencing type
 * parameter lets setBinderCallback return the subclass type for chaining.
 */
package com.raltetix.android.plugin.library

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.raltetix.android.plugin.common.AssistantError
import com.raltetix.android.plugin.common.ErrorCode
import com.raltetix.android.plugin.common.RsAssistant2
import com.raltetix.android.plugin.common.RsAssistantCallback
import com.raltetix.android.plugin.library.callback.AccessibilityBinderCallback

abstract class AccessibilityBinder<T : AccessibilityBinder<T>> {
	companion object {
		const val ACCESSIBILITY_SERVICE_NAME = "com.raltetix.android.plugin.assistant.RsAccessibilityService"
		const val PLUGIN_PACKAGE_NAME        = "com.raltetix.android.plugin.assistant"
		const val PLUGIN_NAME                = "com.raltetix.android.plugin.assistant.RsPluginService"
	}

	private var assistant: RsAssistant2? = null
	private var callback: AccessibilityBinderCallback? = null

	/**
	 * Read once, when the instance is created. If it is null then, bind throws and unbind reaches
	 * no service.
	 */
	private val context: Context? = RsAccessibilityProvider.context

	private var bound = false
	private var bindRequested = false

	private val connection = object : ServiceConnection {

		override fun onServiceConnected(name: ComponentName?, ibinder: IBinder?) {
			bound = true
			val binder = RsAssistant2.Stub.asInterface(ibinder)

			// The remote callback is registered and the assistant stored before onConnected runs,
			// so getAssistant already returns the binder inside that call.
			setAssistantCallback(binder)
			setAssistant(binder)

			callback?.onConnected()
		}

		// bindRequested stays true here, so a later unbind still releases the connection.
		override fun onServiceDisconnected(name: ComponentName?) {
			assistant    = null
			bound        = false

			callback?.onDisconnected()
		}
	}

	fun setAssistant(assistant: RsAssistant2?) {
		this.assistant = assistant
	}

	fun getContext(): Context?         = this@AccessibilityBinder.context
	fun getAssistant(): RsAssistant2?  = this@AccessibilityBinder.assistant

	fun unbind() {
		// A requested bind counts even if the service never connected, so a pending connection is
		// still released.
		if (bound || bindRequested) {
			try {
				assistant?.startMonitoring()
				context?.unbindService(connection)
				assistant     = null
				bound         = false
				bindRequested = false
			} catch (e: Exception) {
                // A failure in either call is reported as ERROR_BIND_UNKNOWN with code -1. The
                // state fields keep their old values because the assignments are skipped.
                callback?.onError(
                    AssistantError(
                        -1,
                        ErrorCode.ERROR_BIND_UNKNOWN,
                        e.message ?: ""
                    )
                )
			}
		}
	}

	fun isBound(): Boolean = bound

	fun setAssistantCallback(c: RsAssistant2?) {

		c?.registerCallback(object : RsAssistantCallback.Stub() {
			override fun onError(error: AssistantError) {
				callback?.onError(error)
			}

			override fun onChangedAvailable(available: Boolean) {
				callback?.onStateChange(available)
			}

			override fun onKeyError(error: AssistantError) {
				callback?.onKeyError(error)
			}

			// The service reports unbinding itself: state is cleared as in onServiceDisconnected,
			// but bindRequested is left set.
			override fun onUnbind() {
				this@AccessibilityBinder.assistant = null
				this@AccessibilityBinder.bound       = false

				callback?.onDisconnected()
			}

			override fun onCheckUpdateResult(state: Int, current: Int, latest: Int) {
				callback?.onCheckUpdateResult(state, current, latest)
			}

			override fun onAppUpdateResult(result: Int) {
				callback?.onAppUpdateResult(result)
			}
		})
	}

	fun setBinderCallback(callback: AccessibilityBinderCallback): T {
		this.callback = callback

		@Suppress("UNCHECKED_CAST")
		return this as T
	}

	/**
	 * Requires a callback and a context. It returns whether bindService accepted the request, and
	 * onConnected arrives later.
	 */
	fun bind(): Boolean {
		if (callback == null) {
			throw IllegalArgumentException("You must set binder callback.")
		}

		val ctx = context ?: throw IllegalArgumentException("Context is not attach.")

		try {
			val intent = Intent()
			intent.setClassName(PLUGIN_PACKAGE_NAME, PLUGIN_NAME)
			// bindRequested is set only on acceptance, so unbind skips a rejected bind.
			return ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE).also { if (it) bindRequested = true }
		} catch (e: Exception) {
            callback?.onError(
                AssistantError(
                    -1,
                    ErrorCode.ERROR_BIND_UNKNOWN,
                    e.message ?: ""
                )
            )
		}
		// Reached only after an exception, which has already been reported to the callback.
		return false
	}
}
