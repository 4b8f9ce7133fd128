package com.raltetix.android.plugin.library

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Started by the system with the app, before any activity: it only keeps the application context
 * for the plugin library (AccessibilityBinder reads it). It serves no data.
 */
class RsAccessibilityProvider : ContentProvider() {
    companion object {
        var context: Context? = null
            private set
    }

    override fun onCreate(): Boolean {
        Companion.context = getContext()?.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
