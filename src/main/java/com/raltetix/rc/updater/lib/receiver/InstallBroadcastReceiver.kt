/*
 * Turns package install and removal broadcasts into calls on two optional listeners, giving the
 * package name from the intent's data URI and, for installs, the version code from PackageGuard.
 */
package com.raltetix.rc.updater.lib.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import guard.PackageGuard
import app.log.Logger2

class InstallBroadcastReceiver : BroadcastReceiver() {
    var packageAddedListener: ((packageName: String, versionCode: Int) -> Unit)? = null
    var packageRemovedListener: ((packageName: String) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) {
        // With no data URI the broadcast is ignored; in a "package:" URI the scheme-specific part
        // is the package name.
        intent.data?.run {
            val action = intent.action
            val packageName = schemeSpecificPart
            val versionCode = PackageGuard.getVersionCode(context, packageName)
            Logger2.debugFormat(
                this@InstallBroadcastReceiver.toString(),
                "onReceive() action : ${action}, packageName : ${packageName}, versionCode : ${versionCode}"
            )
            // Other actions match no branch, and a null listener drops the event.
            when {
                action == Intent.ACTION_PACKAGE_ADDED -> packageAddedListener?.invoke(packageName, versionCode)
                action == Intent.ACTION_PACKAGE_REMOVED -> packageRemovedListener?.invoke(packageName)
            }
        }
    }
}
