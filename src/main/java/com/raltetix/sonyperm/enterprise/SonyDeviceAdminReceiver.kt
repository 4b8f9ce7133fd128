/*
 * Logs device-admin enable and disable events and holds one DevicePolicies instance in the
 * companion object, shared across receiver instances. onEnabled creates it, and a later
 * onDisableRequested releases its policies for this receiver's component.
 */
package com.raltetix.sonyperm.enterprise

import android.app.admin.DeviceAdminReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.velnenor.enterprise.DevicePolicies
import app.log.Logger2

/**
 * Handles enable and disable events for the device admin.
 */
class SonyDeviceAdminReceiver : DeviceAdminReceiver() {
	override fun onDisableRequested(context: Context, intent: Intent): CharSequence? {
		// Stays null until onEnabled runs in this process, so nothing is released in that case.
		if (devicePolicies == null) {
			Logger2.info("Device policy is null")
		} else {
			Logger2.info("Device policy is released")
			val applicationContext = context.applicationContext
			val componentName = buildComponentName(applicationContext)
			devicePolicies!!.releasePolicies(componentName)
		}
		// Null means no warning is shown in the disable confirmation.
		return null
	}

	override fun onDisabled(context: Context, intent: Intent) {
		Logger2.info("Device Admin was disabled")
	}

	override fun onEnabled(context: Context, intent: Intent) {
		Logger2.info("Device Admin was enabled")
		devicePolicies = DevicePolicies(context)
	}

	companion object {
		@JvmField
		var devicePolicies: DevicePolicies? = null

		/**
		 * Pairs the context's package name with this receiver's class name.
		 */
		fun buildComponentName(context: Context): ComponentName {
			return ComponentName(context.packageName, SonyDeviceAdminReceiver::class.java.name)
		}
	}
}
