/*
 * Helpers for UpdateInstaller. They build the install-page URL whose updateList query carries a
 * JSON array of the remaining files. They also register the package-change receiver and reorder or
 * trim InstallInfo.files in place. Only the first array entry is flagged isUpdateNeeded, which
 * matches install's one-file-at-a-time flow, where removeFirstEntry advances the list after each
 * package broadcast.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.raltetix.rc.updater.lib.receiver.InstallBroadcastReceiver
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object UpdateUtils {
    fun joinPath(fileInfo: FileInfo, path: String?): String {
        val fileName = fileInfo.fileName
        // For example, path "/dl" with "a.apk" or "/a.apk" both give "/dl/a.apk".
        return path + (if (!fileName.startsWith("/")) "/$fileName" else fileName)
    }

    fun buildFileJson(installInfo: InstallInfo, context: Context): String {
        val jsonArray = JSONArray()
        for (index in installInfo.files.indices) {
            val fileInfo = installInfo.files[index]
            val fileObject = JSONObject()

            try {
                var path: String? = null
                try {
                    val url = URL(installInfo.downDefaultAddress)
                    path = url.path
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
                fileObject.put("filePath", joinPath(fileInfo, path))
                // Only the head of the list is marked as the file to install now.
                fileObject.put("isUpdateNeeded", index == 0)
                fileObject.put("serverInfo", "")
                fileObject.put("packageName", fileInfo.packageName)
                fileObject.put("marketUri", fileInfo.marketUri)

                // A JSONException skips this file, and put pads the gap with null if a later index
                // is written.
                jsonArray.put(index, fileObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val json = jsonArray.toString()
        // Strips every backslash, which removes the "\/" escaping that org.json puts on slashes in
        // paths, along with any other backslash in the values.
        return json.replace("\\", "")
    }

    fun buildUpdateUrl(installInfo: InstallInfo, context: Context): String {
        val builder = StringBuilder()
        builder.append(installInfo.installUrl)
        builder.append("?updateList=")
        // Form-encodes the JSON in UTF-8 so it survives as a single query value.
        builder.append(URLEncoder.encode(buildFileJson(installInfo, context), "UTF-8"))
        return builder.toString()
    }

    /***
     * PACKAGE_ADDED, PACKAGE_REPLACED, PACKAGE_REMOVED 브로드캐스트 등록
     */
    fun registerReceiver(receiver: InstallBroadcastReceiver, context: Context, listener: (String, Int) -> Unit) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        // Package broadcasts carry package: data URIs, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package")

        receiver.packageAddedListener = listener
        context.registerReceiver(receiver, filter)
    }

    /**
     * Moves only the first match and keeps the order of the others, e.g. [A, self, B] becomes [A,
     * B, self]; returning right away avoids iterating over shifted indices.
     */
    fun moveMatchingToEnd(installInfo: InstallInfo, packageName: String) {
        for (index in installInfo.files.indices) {
            if (installInfo.files[index].packageName == packageName) {
                val fileInfo = installInfo.files[index]
                installInfo.files.removeAt(index)
                installInfo.files.add(fileInfo)
                return
            }
        }
    }

    fun removeFirstEntry(installInfo: InstallInfo) {
        // Does nothing on an empty list, so an extra broadcast cannot throw here.
        if (installInfo.files.isEmpty()) return
        installInfo.files.removeAt(0)
    }

    fun unregisterReceiver(receiver: InstallBroadcastReceiver, context: Context) {
        context.unregisterReceiver(receiver)
    }


    /**
     * 리시버 해제
     */
    fun unregister(receiver: InstallBroadcastReceiver, context: Context) {
        context.unregisterReceiver(receiver)
    }
}
