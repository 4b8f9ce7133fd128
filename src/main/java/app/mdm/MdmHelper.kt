/*
 * Wraps the MdmClient singleton so that callers pass plain callbacks instead of handling numeric
 * result codes. initMdm binds the agent service, and a bind result of 0 chains into checkAgent,
 * whose result code picks exactly one of the four caller callbacks. fetchUserId pulls a user id
 * out of the JSON given to requestAgentStop's callback and passes an empty string on failure.
 * Every call and toast uses the shared ctx.
 */
package app.mdm

import agent.MdmClient
import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.context.AppContext
import app.log.Logger2 as Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MdmHelper {

    const val SERVER_URL = "https://mdm.example:8544"
    const val AGENT_PACKAGE = "com.raonsecure.touchen_mguard_4_0"

    @JvmField
    var ctx: Context = AppContext.Holder.instance.getApplicationContext()

    fun fetchUserId(onCompleted: (String) -> Unit) {
        MdmClient.getInstance().requestAgentStop { resultCode, jsonData ->
            parseUserId(onCompleted, resultCode, jsonData)
        }
    }

    private fun parseUserId(
        onCompleted: (String) -> Unit,
        code: Int,
        payload: String,
    ) {
        // The caller receives "" before the toast appears, so the callback runs even though the
        // toast reports the code.
        if (payload == "") {
            onCompleted("")
            showErrorToast(code, "로그인이 필요합니다.")
            return
        }
        try {
            // The deviceUserInfos value must parse as a JSON array, and only the userId of its
            // first element is used. For example, {"deviceUserInfos":"[{\"userId\":\"u1\"}]"}
            // yields "u1". An empty array makes get(0) throw a JSONException, which ends in the
            // catch below.
            val deviceInfos = JSONObject(payload).getString("deviceUserInfos")
            val firstInfo = JSONArray(deviceInfos).get(0)
            val userId = JSONObject(firstInfo.toString()).getString("userId")
            onCompleted(userId)
        } catch (e: JSONException) {
            Logger.error("JSONException is ${e.message}")
            onCompleted("")
            // On a parse failure, the raw payload itself becomes the toast text.
            showErrorToast(code, payload)
        }
    }

    fun launchAgent(activity: Activity?) {
        MdmClient.getInstance().installAgent(
            activity,
            object : MdmClient.InstallCallback {
                override fun onSuccess() {
                    Logger.debug("installAgent...onCompleted")
                }

                override fun onFailure() {
                    Logger.debug("installAgent...onFailed")
                }
            },
        )
    }

    fun checkAgent(
        onSuccess: () -> Unit,
        onFailed: () -> Unit,
        onInstallAgent: () -> Unit,
        onLogin: () -> Unit,
    ) {
        MdmClient.getInstance().checkAgentReady(ctx) { code, message ->
            handleAgentCheckResult(onInstallAgent, onLogin, onFailed, onSuccess, code, message)
        }
    }

    private fun handleAgentCheckResult(
        onInstallAgent: () -> Unit,
        onLogin: () -> Unit,
        onFailed: () -> Unit,
        onSuccess: () -> Unit,
        resultCode: Int,
        onCompleted: String?,
    ) {
        Logger.debug("check agent...resultCode: $resultCode, onCompleted :$onCompleted")
        // Codes -103, -14 and -100 all lead to install, -101 leads to login and 0 to success. Any
        // other code, including positive ones, counts as failure.
        when (resultCode) {
            -103, -14, -100 -> {
                onInstallAgent()
            }

            -101 -> {
                onLogin()
            }

            0 -> {
                onSuccess()
            }

            else -> {
                onFailed()
            }
        }
    }

    fun initMdm(
        onSuccess: () -> Unit,
        onFailed: () -> Unit,
        onInstallAgent: () -> Unit,
        onLogin: () -> Unit,
    ) {
        MdmClient.getInstance()
            .bindAgentService(ctx, SERVER_URL, { initResultCode ->
                handleInitResult(onSuccess, onFailed, onInstallAgent, onLogin, initResultCode)
            }, AGENT_PACKAGE)
    }

    private fun handleInitResult(
        onSuccess: () -> Unit,
        onFailed: () -> Unit,
        onInstallAgent: () -> Unit,
        onLogin: () -> Unit,
        resultCode: Int,
    ) {
        // Only 0 goes on to the readiness check, so onSuccess fires only after both steps succeed.
        // Here -100 goes straight to install, with no toast.
        when (resultCode) {
            0 -> {
                Logger.debug("bind Success")
                checkAgent(onSuccess, onFailed, onInstallAgent, onLogin)
            }

            -100 -> {
                Logger.debug("MDM is not Installed")
                onInstallAgent()
            }

            -1 -> {
                Logger.debug("bind fail")
                showErrorToast(resultCode, "bind failed")
                onFailed()
            }

            else -> {
                Logger.debug("init failed")
                showErrorToast(resultCode, "init failed")
                onFailed()
            }
        }
    }

    fun logLoginResult() {
        // The result is only logged, and codes other than the three listed produce no log line.
        val result: Int = MdmClient.getInstance().launchAgent(ctx)

        when (result) {
            -10000 -> Logger.debug("RS_MDM_GOMDMLogin ERR_MDM_INTERNAL_NOT_INIT")
            -1 -> Logger.debug("RS_MDM_GOMDMLogin ERR_MDM_FAILED")
            0 -> Logger.debug("RS_MDM_GOMDMLogin ERR_MDM_SUCCESS")
        }
    }

    fun showErrorToast(resultCode: Int, message: String) {
        // The toast shows the message followed by the code in brackets, for example "init failed
        // [-5]".
        Toast.makeText(ctx, message + " [" + resultCode + "]", Toast.LENGTH_SHORT).show()
    }

    fun showDetailedToast(resultCode: Int, errCode: String, message: String) {
        Toast.makeText(
            ctx,
            " [" + errCode + "]  " + message + " [" + resultCode + "]",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
