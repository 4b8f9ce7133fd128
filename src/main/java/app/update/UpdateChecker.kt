/*
 * Runs an update check on a background thread and reports one outcome through the caller's
 * callback. The response text comes from getData, must be a JSON object with retcode "100", and is
 * parsed into an InstallInfo. Any failure goes to onError. If no listed file passes the
 * PackageGuard.isVersionBelow filter, a launch intent for StartPackageName goes to onLaunch;
 * otherwise an UpdateInstaller goes to onCompleted. The running worker is kept in the companion
 * object, so every UpdateChecker instance shares it.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.log.Logger2
import guard.PackageGuard
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UpdateChecker<T> {

    /**
     * getData, onError, onLaunch and onCompleted are all invoked on the worker thread, not the
     * main thread, and at most one of the last three ends each run.
     */
    interface UpdateCallback2<T> {
        fun onStart()

        fun getData(): T
        fun onCompleted(installer: UpdateInstaller)

        /**
         * Receives null when the start package has no launch intent.
         */
        fun onLaunch(intent: Intent?)
        fun onError(updateResult: UpdateResult)
    }

    fun checkUpdate(context: Context, installationWebUrl: String, openMarket: Boolean, updateInterface: UpdateCallback2<T>) {
        // A call made while the previous worker is still alive returns at once, so its callback is
        // never invoked.
        if (worker != null && worker!!.isAlive) {
            Logger2.debug("isAlive")
            return
        }

        worker = Thread {
            Logger2.debug("onPrepare")
            val responseData = updateInterface.getData()
            Logger2.info("original result data \r $responseData")
            // The data is cast to CharSequence and then to String, so getData must yield a String
            // for this path to work.
            if ((responseData as CharSequence).isEmpty()) {
                updateInterface.onError(UpdateResult(UpdateResult.ErrorCode.ERROR_JSON_NULL_OR_EMPTY))
                return@Thread
            }
            val updateResponse = responseData as String

            // Validity is checked first because isCode999, isUnknownCode and getRetMessage
            // construct a JSONObject that would throw on bad text.
            if (isJsonInvalid(updateResponse)) {
                updateInterface.onError(UpdateResult(UpdateResult.ErrorCode.ERROR_JSON_INVALID_FORMAT))
                return@Thread
            }

            // 999 is tested before the generic check, since "999" is also not "100"; retcode "999"
            // gives ERROR_INVALID_RESPONSE_999 with retmsg, "200" gives UNKNOWN, and "100" passes.
            if (isCode999(updateResponse)) {
                updateInterface.onError(UpdateResult(UpdateResult.ErrorCode.ERROR_INVALID_RESPONSE_999, getRetMessage(updateResponse)))
                return@Thread
            }

            if (isUnknownCode(updateResponse)) {
                updateInterface.onError(UpdateResult(UpdateResult.ErrorCode.ERROR_INVALID_RESPONSE_UNKNOWN))
                return@Thread
            }

            // Missing keys make getString throw JSONException, and parseInstallFiles rethrows a
            // bad VersionCode, so both become ERROR_JSON_INVALID_FORMAT.
            val installInfo = try {
                parseUpdateInfo(context, installationWebUrl, JSONObject(updateResponse))
            } catch (e: JSONException) {
                updateInterface.onError(UpdateResult(UpdateResult.ErrorCode.ERROR_JSON_INVALID_FORMAT))
                return@Thread
            }

            Logger2.debug("onCompleted : $installInfo")
            // An empty InstallFiles array also lands here.
            if (installInfo.files.isEmpty()) {
                val intent = context.packageManager.getLaunchIntentForPackage(installInfo.startPackageName)
                updateInterface.onLaunch(intent)
                return@Thread
            }

            updateInterface.onCompleted(UpdateInstaller(context, installInfo, openMarket))
        }
        worker!!.start()
    }

    fun parseUpdateInfo(context: Context, installationWebUrl: String, json: JSONObject): InstallInfo {
        // Data, and inside it InstallFiles, are read as strings and parsed a second time as JSON.
        val downObject = json.getString("DownDefaultAddress")
        val dataString = json.getString("Data")
        val dataObject = JSONObject(dataString)

        val dataName = dataObject.getString("Name")
        val dataOs = dataObject.getString("OS")
        val startPackageName = dataObject.getString("StartPackageName")
        val startClassName = dataObject.getString("StartClassName")

        val files = parseInstallFiles(dataObject, context)

        return InstallInfo(installationWebUrl, downObject, dataName, dataOs, startPackageName, startClassName, files)
    }

    private fun parseInstallFiles(dataObject: JSONObject, context: Context): MutableList<FileInfo> {
        val installFilesString = dataObject.getString("InstallFiles")
        val installFilesArray = JSONArray(installFilesString)

        val files: MutableList<FileInfo> = ArrayList()
        val length = installFilesArray.length()
        for (i in 0 until length) {
            val fileObject = installFilesArray.getJSONObject(i)
            val versionCode: Int
            // A non-integer VersionCode posts a toast to the main looper, since Toast needs a
            // looper thread, then fails the parse, which reports ERROR_JSON_INVALID_FORMAT.
            versionCode = try {
                fileObject.getInt("VersionCode")
            } catch (e: JSONException) {
                // Show the bad VersionCode on the main thread, then fail the parse
                val mainLooper = Looper.getMainLooper()
                val mainThreadHandler = Handler(mainLooper)
                mainThreadHandler.postDelayed(FailToastRunnable(context, fileObject), 0)
                throw e
            }

            val versionName = fileObject.getString("VersionName")
            val packageName = fileObject.getString("PackageName")
            val downUrl = fileObject.getString("DownUrl")
            // isNull is true for both a missing key and a JSON null, and either case gives an
            // empty marketUri.
            val isNull = fileObject.isNull("MarketUri")
            val marketUri = if (isNull) "" else fileObject.getString("MarketUri")

            val fileInfo = FileInfo(versionCode, versionName, packageName, downUrl, marketUri)
            // Only files passing isVersionBelow for their VersionCode are kept, in server order.
            if (PackageGuard.isVersionBelow(context, packageName, versionCode)) {
                files.add(fileInfo)
            }
        }
        return files
    }

    /**
     * Returns retmsg, or empty text when it is absent.
     */
    private fun getRetMessage(updateResponse: String?): String {
        val jsonObject = JSONObject(updateResponse)
        val retMessage = jsonObject.optString("retmsg")
        return retMessage ?: ""
    }

    private fun isJsonInvalid(updateResponse: String?): Boolean {
        return try {
            JSONObject(updateResponse)
            false
        } catch (e: Exception) {
            true
        }
    }

    private fun isUnknownCode(updateResponse: String?): Boolean {
        val jsonObject = JSONObject(updateResponse)
        val retCode = jsonObject.optString("retcode")
        // optString turns a numeric 100 into "100", so both forms match.
        return retCode != "100"
    }

    private fun isCode999(updateResponse: String?): Boolean {
        val jsonObject = JSONObject(updateResponse)
        val retCode = jsonObject.optString("retcode")
        // A numeric 999 matches as well, because optString stringifies it.
        return retCode == "999"
    }

    class FailToastRunnable(private val context: Context, private val fileObject: JSONObject) : Runnable {
        override fun run() {
            // Shows the raw VersionCode value that getInt rejected.
            Toast.makeText(context, "Update Fail!\nCheck VersionCode : ${fileObject.getString("VersionCode")}", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * Static, so a check started from any instance blocks checks from every other instance
         * until it finishes.
         */
        private var worker: Thread? = null

        /*
     * 단말 내부에 업데이트가 필수적으로 필요한지 여부를 반환한다.
     *
     * true : 업데이트 필요
     * false : 업데이트 불필요
     * */
        fun isUpdateAvailable(context: Context): Boolean {
            // Depends only on PackageGuard's view of this app, not on any server response.
            return !PackageGuard.isAllowedPackage(context)
        }
    }
}
