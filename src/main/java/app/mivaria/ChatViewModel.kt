package app.mivaria

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.core.AlertDialogConfig
import app.core.MessageDialogConfig
import app.core.PermissionRequester
import app.device.EngineController
import app.util2.AppUtils
import chat.adapter.ChatListAdapter
import chat.model.ChatItem
import com.raltetix.commons.voicechat.VoiceChatManager
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.service.AgentService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.ScreenLockState

/**
 * Chat screen: the viewer's lines (EngineController.chatLines) and the user's own lines, sent with
 * EngineController.sendChat; the menu's lock/unlock, exit (asked first) and call requests (the
 * phone number to call back, 231/60 UTF-16LE as the legacy chat sends it); voice-chat requests.
 */
class ChatViewModel(application: Application) : BaseViewModel(application) {

    private val items = mutableListOf<ChatItem>(ChatItem.Header())

    val scrollPosition = MutableLiveData<Int>()
    internal val chatAdapter = ChatListAdapter { scrollPosition.postValue(it) }

    val inputText = BehaviorSubject.createDefault<CharSequence>("")
    val menuVisible = BehaviorSubject.createDefault(false)
    val isScreenLockEnabled = true
    val isScreenLocked = BehaviorSubject.createDefault(ScreenLockState.isLocked)
    val inputDialogModel = BehaviorSubject.create<AlertDialogConfig>()

    val sendClicks = PublishSubject.create<Unit>()
    val callRequests = PublishSubject.create<Unit>()
    val exitRequests = PublishSubject.create<Unit>()
    val lockRequests = PublishSubject.create<Unit>()
    val unlockRequests = PublishSubject.create<Unit>()
    val voiceChatMenuClicks = PublishSubject.create<Unit>()
    val voiceChatRequests = PublishSubject.create<Unit>()

    init {
        busyState.onNext(true)
        chatAdapter.submitChatList(items.toList(), application)
        disposables.add(EngineController.chatLines.observeOn(AndroidSchedulers.mainThread())
            .subscribe { addLine(ChatItem.Viewer(it)) })
        disposables.add(sendClicks.subscribe { send() })
        // The title bar's menu button opens and closes the menu; any menu choice closes it.
        disposables.add(secondEventSubject.subscribe { menuVisible.onNext(menuVisible.value != true) })
        disposables.add(lockRequests.subscribe { startLockScreen(".action.screen.lock") })
        disposables.add(unlockRequests.subscribe { startLockScreen(".action.screen.unlock") })
        disposables.add(exitRequests.subscribe { askExit() })
        disposables.add(callRequests.subscribe { askCall() })
        disposables.add(voiceChatMenuClicks.subscribe {
            disposables.add(VoiceChatManager.user.firstElement().subscribe { user ->
                if (user.isActive) user.stop() else voiceChatRequests.onNext(Unit)
            })
        })
    }

    private fun send() {
        val line = inputText.value.toString().trim()
        if (line.isEmpty()) return
        EngineController.getInstance()?.sendChat(line)
        addLine(ChatItem.User(line))
        inputText.onNext("")
    }

    private fun addLine(item: ChatItem) {
        items.add(item)
        chatAdapter.submitChatList(items.toList(), getApplication())
    }

    /** The lock screen is AgentService's, as for the viewer's lock request. */
    private fun startLockScreen(action: String) {
        menuVisible.onNext(false)
        val app = getApplication<Application>()
        app.startService(Intent(app, AgentService::class.java)
            .putExtra("type", app.getString(R.string.APPLICATION_ID) + action))
    }

    fun onFragmentResumed() {
        isScreenLocked.onNext(ScreenLockState.isLocked)
    }

    fun onFragmentStopped() {
        menuVisible.onNext(false)
    }

    private fun askExit() {
        menuVisible.onNext(false)
        dispatchAction(MessageDialogConfig({ resources.textOf(R.string.close_request_title) }, { resources.textOf(R.string.ask_exit) },
            MessageDialogConfig.DialogButton({ resources.textOf(R.string.common_yes) }) {
                EngineController.getInstance()?.closeAll()
                getApplication<Application>().run { startService(AgentService.createTypeIntent(this, "close")) } // the close screen's normal end
            },
            MessageDialogConfig.DialogButton({ resources.textOf(R.string.common_no) }) {}))
    }

    private fun askCall() {
        menuVisible.onNext(false)
        inputDialogModel.onNext(AlertDialogConfig({ resources.textOf(R.string.requestcall_title) }, { AppUtils.formatPhoneNumber(getApplication()) },
            AlertDialogConfig.DialogButton({ resources.textOf(R.string.notify3g_agree) }) { requestCall(it.toString()) },
            AlertDialogConfig.DialogButton({ resources.textOf(R.string.useragree_cancel) }) { true }))
    }

    private fun requestCall(number: String): Boolean {
        EngineController.getInstance()?.sendText(EngineController.CALL_REQUEST, number)
        return true
    }

    /**
     * The viewer asked for voice chat: the user accepts (after the microphone grant, which
     * PermissionRequester answers when the request waits on it) or refuses.
     */
    fun startVoiceChat(context: Context) {
        dispatchAction(MessageDialogConfig({ resources.textOf(R.string.common_notice) }, { resources.textOf(R.string.voice_chat_message) },
            MessageDialogConfig.DialogButton({ resources.textOf(R.string.common_yes) }) {
                PermissionRequester(context as Activity).requestMicPermission { if (it) VoiceChatManager.confirmVoiceChat() }
            },
            MessageDialogConfig.DialogButton({ resources.textOf(R.string.common_no) }) { VoiceChatManager.rejectVoiceChat() },
            false))
    }

    /** Without the microphone the viewer's request is turned down. */
    fun onMicPermissionDenied(context: Context) {
        VoiceChatManager.rejectVoiceChat()
    }
}
