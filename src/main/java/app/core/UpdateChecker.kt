/*
 * Decides whether to offer an app update and runs the update check through the app.update checker,
 * which is fed by a relay download-info request. shouldShowUpdate combines a user setting, a
 * resource flag and UpdatePolicy. checkForUpdate forwards each checker callback to the caller's
 * lambdas, while checkUpdateNeeded reduces the callbacks to a single Boolean. Both checks build
 * the same relay URLs and send the device model, the OS release and the first app signature hash
 * as the device id.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.context.AppContext
import preference.SettingPreferences
import app.update.UpdateInstaller
import app.update.UpdateResult
import app.update.UpdateChecker as Updater
import app.util2.SignatureUtil
import com.raltetix.rs.activity.raltetix.R
import relay.RelayUrls
import relay.WebConnection

class UpdateChecker {
    fun shouldShowUpdate(bundle: Bundle?): Boolean {
        // All three must hold; the setting and resource checks come first, so UpdatePolicy is only
        // consulted when both pass.
        return SettingPreferences.autoUpdateEnabled && AppContext.Provider.resources().getBoolean(R.bool.IS_SUPPORT_UPDATE) && UpdatePolicy.shouldUpdate(bundle)
    }

    fun checkForUpdate(
        context: Context,
        onUpdate: (UpdateInstaller) -> Unit,
        onFinish: (Intent?) -> Unit,
        onError: (UpdateResult) -> Unit
    ) {
        val uri = RelayUrls.buildUrl("/relay/updating_android")
        val isMarkUpdate = context.resources.getBoolean(R.bool.IS_ONLY_MARKET_UPDATE)

        // getData returns the download file info fetched from the Gate3011 relay endpoint; onStart
        // does nothing.
        Updater<String>().checkUpdate(context, uri, isMarkUpdate,  object : Updater.UpdateCallback2<String> {
            override fun onStart() {}
            override fun getData(): String {
                val url: String = RelayUrls.buildUrl("/WebRelay/Gate3011")
                val model = Build.MODEL
                val version = Build.VERSION.RELEASE
                val deviceId = deviceId(context)

                return WebConnection().getDownloadFileInfo(url, model, version, deviceId)
            }

            override fun onCompleted(installer: UpdateInstaller) {
                onUpdate(installer)
            }

            override fun onLaunch(intent: Intent?) {
                onFinish(intent)
            }

            override fun onError(updateError: UpdateResult) {
                onError(updateError)
            }
        })
    }

    fun checkUpdateNeeded(context: Context, onResult: (Boolean) -> Unit) {
        // With proxyConfigEnabled off, no check runs and the result is true; with it on,
        // completion or launch give true and only an error gives false.
        if (SettingPreferences.proxyConfigEnabled) {
            val uri = RelayUrls.buildUrl("/relay/updating_android")
            val isMarkUpdate = context.resources.getBoolean(R.bool.IS_ONLY_MARKET_UPDATE)

            Updater<String>().checkUpdate(context, uri, isMarkUpdate,  object : Updater.UpdateCallback2<String> {
                override fun onStart() {}
                override fun getData(): String {
                    val url: String = RelayUrls.buildUrl("/WebRelay/Gate3011")
                    val model = Build.MODEL
                    val version = Build.VERSION.RELEASE
                    val deviceId = deviceId(context)

                    return WebConnection().getDownloadFileInfo(url, model, version, deviceId)
                }

                override fun onCompleted(installer: UpdateInstaller) {
                    onResult(true)
                }

                override fun onLaunch(intent: Intent?) {
                    onResult(true)
                }

                override fun onError(updateError: UpdateResult) {
                    onResult(false)
                }
            })
        } else onResult(true)
    }

    private fun deviceId(context: Context): String {
        // Takes the first entry, so the hash list must not be empty.
        val sign = SignatureUtil.getAppSignatureHashes(context)[0]
        return sign.toString()
    }
}
