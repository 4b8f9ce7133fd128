/*
 * Installs the files from an update check one at a time through a web install page. On
 * construction, the entry for this app's own package is moved to the end of the list. install
 * registers a package-change receiver whose callback drops the first file and calls launch again.
 * launch either opens the page for the remaining list or, once the list is empty, passes the start
 * package's launch intent and unregisters the receiver. With openMarket, both install and launch
 * only open the store page for this app.
 */
package app.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import com.raltetix.rc.updater.lib.receiver.InstallBroadcastReceiver

class UpdateInstaller(
    val context: Context,
    val installInfo: InstallInfo,
    val openMarket: Boolean
) {
    val receiver = InstallBroadcastReceiver()

    init {
        UpdateUtils.moveMatchingToEnd(installInfo, context.packageName)
    }

    fun launch(onLaunch: (Intent) -> Unit) {
        if (openMarket) {
            val packageName = context.packageName
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // Falls back to the web store page when no app handles the market: scheme.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
            return
        }

        if (installInfo.files.isEmpty()) {
            val intent = context.packageManager.getLaunchIntentForPackage(installInfo.startPackageName)
            // Requires the start package to have a launch intent, since a null intent fails here.
            onLaunch(intent!!)
            UpdateUtils.unregisterReceiver(receiver, context)
            return
        }

        openUrl(UpdateUtils.buildUpdateUrl(installInfo, context))
    }

    fun install(onCompleted: (Intent) -> Unit) {
        if (openMarket) {
            launch(onCompleted)
            return
        }

        UpdateUtils.registerReceiver(receiver, context) { _, _ ->
            UpdateUtils.removeFirstEntry(installInfo)
            launch(onCompleted)
        }

        launch(onCompleted)
    }

    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        context.startActivity(intent)
    }
}
