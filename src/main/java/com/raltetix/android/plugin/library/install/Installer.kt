/*
 * Installs an APK file through the platform PackageInstaller. It creates a full-install session,
 * streams the file into it, and commits with a broadcast PendingIntent aimed at
 * InstallStatusReceiver. A coroutine on the shared default-dispatcher scope collects
 * InstallStatusReceiver.resultMapFlow and passes results for this session's id to the callback.
 * Writing must finish before the commit, and the session is closed after the commit.
 */
package com.raltetix.android.plugin.library.install

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal object Installer {

    private val scope = CoroutineScope(Dispatchers.Default)

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun install(context: Context, apkFile: File, resultCallback: (result: Int) -> Unit) {

        val packageInstaller = context.packageManager.packageInstaller
        val sessionParams = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        // Only Android 12 and later have this setter; there it asks that the install proceed
        // without user confirmation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sessionParams.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sessionParams.setPackageSource(PackageInstaller.PACKAGE_SOURCE_OTHER)
        }

        // This id is the key that later matches broadcast results to this install.
        val sid = packageInstaller.createSession(sessionParams)
        val session = packageInstaller.openSession(sid)

        try {
            // The apk stream is closed before the session stream.
            val `in` = FileInputStream(apkFile)
            // An offset of 0 and a length of -1 mean the total size is not declared in advance.
            session.openWrite("package", 0, -1).use { out ->
                `in`.use { it.copyTo(out) }
            }
        } catch (e: Exception) {
            // A failed write discards the session and rethrows the original error, so neither the
            // commit nor the callback ever happens.
            session.abandon()
            throw e
        }

        val intent = Intent(context.applicationContext, InstallStatusReceiver::class.java).apply {
            action = "raltetix.install.application"
        }

        // The mutable flag lets the installer add its status extras to the broadcast.
        val flags = PendingIntent.FLAG_MUTABLE
        val pendingIntent = PendingIntent.getBroadcast(context, 356545, intent, flags)


        scope.launch {
            InstallStatusReceiver.resultMapFlow.collect {
                val (inputSid, resultCode) = it
                if(sid == inputSid) {
                    // Negative codes are dropped: -1 never reaches the callback, while 0 does.
                    if(resultCode >= 0) {
                        resultCallback(resultCode)
                    }
                }
            }
        }

        try {
            session.commit(pendingIntent.intentSender)
        } finally {
            // The session is closed even when the commit throws.
            session.close()
        }
    }

}
