package com.raltetix.android.plugin.library.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Receives the PackageInstaller status broadcast of Installer's sessions and hands it on as
 * (session id, status) pairs. A pending user action (negative status) starts the confirm screen.
 */
class InstallStatusReceiver : BroadcastReceiver() {
    companion object {
        private val results = MutableSharedFlow<Pair<Int, Int>>(extraBufferCapacity = 16)

        @JvmStatic
        val resultMapFlow: SharedFlow<Pair<Int, Int>> = results
    }

    override fun onReceive(context: Context, intent: Intent) {
        val sid = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            @Suppress("DEPRECATION")
            val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            confirm?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)?.let { context.startActivity(it) }
        }
        results.tryEmit(sid to status)
    }
}
