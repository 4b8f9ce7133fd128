/*
 * An activity that hosts ChatFragment and acts on one-shot intent extras. showVoiceChatDialog
 * starts a voice chat and type exit or call pushes onto the fragment's view-model subjects, and
 * each extra is removed so it is not acted on again. Between onCreate and onDestroy a local
 * broadcast receiver turns REQUEST_FILE_PERMISSION broadcasts into a storage permission request.
 * startWithIntentConfig refuses to launch while a screen-capture permission flow is pending.
 */
package com.raltetix.rs.activity.edit

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.core.PermissionRequester
import app.log.Logger2
import app.mivaria.BaseViewModel
import app.util2.AppUtils
import broadcast.LocalBroadcaster
import com.raltetix.mediaprojection.VDMediaProjectionActivity
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.vdo.ProjectionActivity
import settings.BaseFragment
import settings.ChatFragment

class ChatActivity : BaseActivity() {
    private val TAG = javaClass.simpleName
    private var fileReceiver: BroadcastReceiver? = null

    override fun createInitialFragment(): BaseFragment<out BaseViewModel> {
        return ChatFragment()
    }

    override fun onBackPressed() {
        Logger2.verbose(TAG + "#onBackPressed()")
        // When not exiting, the task goes to the background instead, so the activity and chat stay
        // alive.
        if (AppUtils.shouldExitOnBack()) {
            exitWithoutAnimation()
        } else {
            // 화면 최소화
            moveTaskToBack(true)
        }
    }

    private fun handleVoiceChatIntent() {
        if (intent.getBooleanExtra("showVoiceChatDialog", false)) {
            // The most recently added ChatFragment is used.
            val chatFragment = supportFragmentManager.fragments.filterIsInstance<ChatFragment>().lastOrNull()
            chatFragment?.beginVoiceChat(true)
            // Removed even when no ChatFragment was found, so the request is then dropped.
            intent.removeExtra("showVoiceChatDialog")
        }
    }

    /** The floating widget's exit and call buttons, and the viewer's chat_exit, open the chat with type exit or call. */
    private fun handleTypeIntent() {
        // With no ChatFragment it returns before removing type, so the next onResume tries again.
        val chatFragment = supportFragmentManager.fragments.filterIsInstance<ChatFragment>().lastOrNull() ?: return
        when (intent.getStringExtra("type")) {
            "exit" -> chatFragment.viewModel.exitRequests.onNext(Unit)
            "call" -> chatFragment.viewModel.callRequests.onNext(Unit)
        }
        intent.removeExtra("type")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once and captured by the receiver for the activity's lifetime.
        val permissionRequester = PermissionRequester(this)
        LocalBroadcaster.getInstance(this).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent?.action == "REQUEST_FILE_PERMISSION") {
                    permissionRequester.requestStoragePermission()
                }
            }
        }.also { fileReceiver = it }, IntentFilter("REQUEST_FILE_PERMISSION"))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads, including handleTypeIntent in the onResume that follows,
        // see the new extras.
        setIntent(intent)
        handleVoiceChatIntent()
    }

    override fun onResume() {
        super.onResume()
        handleVoiceChatIntent()
        handleTypeIntent()
    }

    override fun onDestroy() {
        fileReceiver?.let { LocalBroadcaster.getInstance(this).unregisterReceiver(it) }
        fileReceiver = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context) {
            startWithIntentConfig(context, null)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithIntentConfig(context: Context, config: ((Intent) -> Unit)? = null) {
            // Starting is skipped, and only a warning is logged, while a capture permission
            // request is in progress.
            if (VDMediaProjectionActivity.isHelperReady() || ProjectionActivity.hasPendingRequest()) {
                Logger2.warn("ScreenCapturePermission is in process. Can't start ChatActivity")
                return
            }

            val intent = Intent(context, ChatActivity::class.java)
            // CLEAR_TOP removes activities above an existing ChatActivity in the task; NEW_TASK is
            // required when the caller is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Runs after the flags are set, so config can add extras or change the flags.
            config?.invoke(intent)
            context.startActivity(intent)
        }
    }
}
