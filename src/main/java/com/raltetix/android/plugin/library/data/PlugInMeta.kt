package com.raltetix.android.plugin.library.data

/** The update server's update.json: the newest plugin build and where its APK is. */
data class PlugInMeta(val versionCode: Int, val url: String)
