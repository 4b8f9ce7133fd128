package com.raltetix.android.plugin.library

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.log.Logger2
import com.raltetix.android.plugin.library.data.PlugInMeta
import com.raltetix.android.plugin.library.install.Installer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Whether the assistant (accessibility) plugin can be used, is installed and is switched on. */
object RsAccessibilityManager {

    /** The plugin installs through PackageInstaller sessions, which need Lollipop. */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun isPluginInstalled(context: Context): Boolean =
        PackageUtil.isAppInstalled(context, AccessibilityBinder.PLUGIN_PACKAGE_NAME)

    /** True when the plugin's accessibility service is among the enabled ones. */
    @JvmStatic
    fun isPluginEnabled(context: Context): Boolean {
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        val service = AccessibilityBinder.PLUGIN_PACKAGE_NAME + "/" + AccessibilityBinder.ACCESSIBILITY_SERVICE_NAME
        return enabled.split(':').any { it.equals(service, ignoreCase = true) }
    }

    /** The Play Store page of the plugin. */
    @JvmStatic
    fun getPluginInstallIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AccessibilityBinder.PLUGIN_PACKAGE_NAME))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    private val scope = CoroutineScope(Dispatchers.IO)

    private fun updateApi(url: String): UpdateApi = Retrofit.Builder()
        .baseUrl(if (url.endsWith("/")) url else "$url/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(UpdateApi::class.java)

    /** The newest plugin build that the update server at [url] offers. */
    suspend fun getAssistantMetaData(url: String): PlugInMeta = updateApi(url).getUpdateInfo()!!

    /**
     * Downloads the plugin that the update server at [url] offers and installs it. [onProgress] gets the
     * download percentage and returns false to stop; [onFinish] gets the PackageInstaller status
     * (0 = installed), or -1 when the download failed or was stopped.
     */
    fun installAssistantDirectly(context: Context, url: String, onFinish: (Int) -> Unit, onProgress: (Int) -> Boolean) {
        scope.launch {
            try {
                val api = updateApi(url)
                val body = api.downloadFile(api.getUpdateInfo()!!.url)!!
                val apk = File(context.cacheDir, "assistant.apk")
                if (body.copyTo(apk, onProgress)) Installer.install(context, apk, onFinish) else onFinish(-1)
            } catch (e: Exception) {
                Logger2.error("Fail to install assistant. Message=${e.message}")
                onFinish(-1)
            }
        }
    }
}
