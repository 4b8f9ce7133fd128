/*
 * Shows one chat row and, when that row holds the voice-chat message, drives a voice-chat button
 * whose enabled state, background and label follow shared VoiceChatManager subjects.
 * onStateChanged fills the texts, sets the button's visibility and starting flags, subscribes to
 * the manager's connect, disconnect, reject, error and cancel events and to phone call-state
 * changes, then installs the click handler. Each event or call state reads one snapshot of
 * VoiceChatManager.user and restyles the button from it, and on Android P and above may start or
 * stop VoiceService. A click either shows the proxy-denied notice or goes through the microphone
 * permission request to a user request.
 */
package app.chat.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.data.ChatEvent
import chat.model.ChatItem
import app.core.PermissionRequester
import app.log.Logger2
import app.response.VoiceChatResponse
import com.raltetix.commons.voicechat.CallState
import com.raltetix.commons.voicechat.VoiceChatManager
import com.raltetix.commons.voicechat.VoiceService
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.util.RsupApplication
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Bound through the StateListener callback; because a holder can be bound again, both long-lived
 * subscriptions are disposed before being replaced rather than stacked.
 */
class ChatVoiceViewHolder(view: View) : RecyclerView.ViewHolder(view), StateListener {

    /**
     * The non-null assertions make construction throw if the inflated layout lacks any of these
     * four ids, so R.layout.talkmessage must define them all.
     */
    val dateText: TextView = itemView.findViewById<TextView>(R.id.tvdate)!!
    val chatText: TextView = itemView.findViewById<TextView>(R.id.tvchatitem)!!
    val voiceButton: View = itemView.findViewById<View>(R.id.btn_voice_chat)!!
    val voiceStatusText: TextView = itemView.findViewById<TextView>(R.id.tv_voice_chat)!!

    /**
     * Holds the merged event subscription made in subscribeEvents.
     */
    private var eventsDisposable: Disposable? = null
    /**
     * Holds the call-state subscription made in subscribeCallState.
     */
    private var callStateDisposable: Disposable? = null

    companion object {
        fun create(parent: ViewGroup): ChatVoiceViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.talkmessage, parent, false)
            return ChatVoiceViewHolder(view)
        }
    }

    @SuppressLint("CheckResult")
    override fun onStateChanged(chatData: ChatItem) {
        setChatData(chatData)
        updateVisibility(chatData)

        // Compared with == false, so a subject with no value yet (null) leaves the button
        // untouched.
        if (VoiceChatManager.isRequestByViewer.value == false) {
            voiceButton.isEnabled = true
            voiceStatusText.setText(R.string.request_voice_chat)
            voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
        }

        // Assignments after this point override the label set above, so the final label depends on
        // isStarted and then on isRequestByUser.
        subscribeEvents()

        if (VoiceChatManager.isStarted.value == true) {
            voiceStatusText.setText(R.string.end_voice_chat)
        } else {
            voiceStatusText.setText(R.string.request_voice_chat)
        }

        // Call-state emissions pass through observeOn, so they arrive after this method returns
        // and can override the button state set below.
        subscribeCallState()

        // A pending user request wins last: even when isStarted is true the button ends disabled
        // with the request label.
        if (VoiceChatManager.isRequestByUser.value == true) {
            voiceButton.isEnabled = false
            voiceButton.setBackgroundResource(R.drawable.bg_button_voice_disable)
            voiceStatusText.setText(R.string.request_voice_chat)
        }

        // Setting the listener on each bind replaces the one from an earlier item.
        setClickListener()
    }

    @SuppressLint("CheckResult")
    fun subscribeChatState(state: Any?) {
        VoiceChatManager.user
            .observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe(
                { f ->
                    val active = f.isActive
                    // A missing permission value counts as granted, so the service is started or
                    // stopped unless the flag is explicitly false.
                    val chatRequestState = VoiceChatManager.isMicPermissionGranted.value ?: true

                    when (state) {
                        ChatEvent.Connected -> {
                            // During a phone call a connect is ignored entirely, leaving isStarted
                            // and the label unchanged.
                            if (VoiceChatManager.callStateChanged.value == CallState.OFFHOOK) {
                                return@subscribe
                            }

                            voiceStatusText.setText(R.string.end_voice_chat)
                            VoiceChatManager.isStarted.onNext(true)
                            VoiceChatManager.isRequestByUser.onNext(false)

                            // The service is only driven on API 28 and above;
                            // startForegroundService obliges VoiceService to enter the foreground
                            // promptly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                if (chatRequestState == true) {
                                    val intent = Intent(RsupApplication.mContext, VoiceService::class.java).apply {
                                        action = "VoiceService.ACTION_START"
                                    }
                                    ContextCompat.startForegroundService(RsupApplication.mContext, intent)
                                }
                            }
                        }
                        // The button stays disabled while a phone call is off hook and is
                        // re-enabled otherwise; the label is reset either way.
                        ChatEvent.Disconnected -> {
                            val callState = VoiceChatManager.callStateChanged.value
                            if (callState == CallState.OFFHOOK) {
                                voiceButton.isEnabled = false
                                voiceButton.setBackgroundResource(R.drawable.bg_button_voice_disable)
                                voiceStatusText.setText(R.string.request_voice_chat)
                            } else {
                                voiceButton.isEnabled = true
                                voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
                                voiceStatusText.setText(R.string.request_voice_chat)
                            }

                            VoiceChatManager.isStarted.onNext(false)

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                if (chatRequestState == true) {
                                    val intent = Intent(RsupApplication.mContext, VoiceService::class.java).apply {
                                        action = "VoiceService.ACTION_STOP"
                                    }
                                    // The stop is sent as an action through startService, so
                                    // VoiceService handles its own shutdown.
                                    RsupApplication.mContext.startService(intent)
                                }
                            }
                        }
                        // Unlike Disconnected, isRequestByUser is cleared here only when no phone
                        // call is off hook.
                        ChatEvent.Rejected,
                        ChatEvent.Proxy -> {
                            Logger2.debug("ChatVoice rejected or proxy event called")
                            val callState = VoiceChatManager.callStateChanged.value
                            if (callState == CallState.OFFHOOK) {
                                voiceButton.isEnabled = false
                                voiceButton.setBackgroundResource(R.drawable.bg_button_voice_disable)
                                voiceStatusText.setText(R.string.request_voice_chat)
                            } else {
                                voiceButton.isEnabled = true
                                voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
                                voiceStatusText.setText(R.string.request_voice_chat)
                                VoiceChatManager.isRequestByUser.onNext(false)
                            }
                        }
                        // An active user gets the connecting notice; an inactive one gets the
                        // audio-error notice.
                        ChatEvent.DeviceError -> {
                            if (active) {
                                VoiceChatManager.shouldShowConnectingVoiceChat.onNext(true)
                            } else {
                                VoiceChatManager.shouldShowAudioErrorVoiceChat.onNext(true)
                            }
                            voiceButton.isEnabled = true
                            voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
                            voiceStatusText.setText(R.string.request_voice_chat)
                            VoiceChatManager.isRequestByUser.onNext(false)
                        }
                        ChatEvent.OnError -> {
                            VoiceChatManager.isVoiceChatErrorOccurred.onNext(true)
                            VoiceChatManager.shouldShowConnectingVoiceChat.onNext(true)
                            voiceButton.isEnabled = true
                            voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
                            voiceStatusText.setText(R.string.request_voice_chat)
                            VoiceChatManager.isRequestByUser.onNext(false)
                        }
                        // Only the off-hook case restyles the button and stops the service;
                        // otherwise the button keeps the enabled styling applied by the subscriber
                        // in subscribeEvents.
                        ChatEvent.CancelRequest -> {
                            val callState = VoiceChatManager.callStateChanged.value
                            if (callState == CallState.OFFHOOK) {
                                voiceButton.isEnabled = false
                                voiceButton.setBackgroundResource(R.drawable.bg_button_voice_disable)
                                voiceStatusText.setText(R.string.request_voice_chat)

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (chatRequestState == true) {
                                        val intent = Intent(RsupApplication.mContext, VoiceService::class.java).apply {
                                            action = "VoiceService.ACTION_STOP"
                                        }
                                        RsupApplication.mContext.startService(intent)
                                    }
                                }
                            }
                            VoiceChatManager.isRequestByUser.onNext(false)
                        }
                    }
                }
            ) { e -> Logger2.error("Error checking voice chat status: ${e.message}") }
    }

    @SuppressLint("CheckResult")
    fun subscribeEvents() {
        val connectedEvent = VoiceChatManager.event.onConnected
            .map { ChatEvent.Connected }

        val disconnectedEvent = VoiceChatManager.event.onDisconnected
            .map { ChatEvent.Disconnected }

        // Any response other than Reject or DeviceError maps to Unit, so only the re-enable in the
        // merged subscriber applies to it.
        val rejectEvent = VoiceChatManager.event.onViewerRejectOrDeviceError
            .map { response ->
                when (response) {
                    VoiceChatResponse.Reject -> ChatEvent.Rejected
                    VoiceChatResponse.DeviceError -> ChatEvent.DeviceError
                    else -> Unit
                }
            }

        val errorEvent = VoiceChatManager.event.onError
            .map { ChatEvent.OnError }

        val cancelRequest = VoiceChatManager.event.onCancelRequest
            .map { ChatEvent.CancelRequest }

        // Merges all event streams into one, subscribing to all five at once
        eventsDisposable?.dispose()
        // Disposing first means a rebind leaves exactly one merged subscription feeding this
        // holder.
        eventsDisposable = Observable.fromArray<ObservableSource<out Any>>(
            connectedEvent,
            disconnectedEvent,
            rejectEvent,
            errorEvent,
            cancelRequest
        ).flatMap({ it }, 5)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                voiceButton.isEnabled = true
                subscribeChatState(state)
                // subscribeChatState delivers its callback through observeOn, so it runs after
                // these two lines and any disabled styling it applies, such as Disconnected during
                // a call, is what remains on screen.
                voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
            }
    }

    @SuppressLint("CheckResult")
    fun setClickListener() {
        voiceButton.setOnClickListener { view ->
            if (VoiceChatManager.preference.proxyConfigEnabled) {
                // With proxy configuration enabled no request is made; only the denial notice is
                // raised.
                VoiceChatManager.shouldShowDeniedProxyVoiceChat.onNext(true)
            } else {
                // Clears the viewer-request flag before the user's own request starts.
                VoiceChatManager.isRequestByViewer.onNext(false)
                requestVoiceChat(view)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun requestVoiceChat(view: View) {
        // An active user stops the session; an inactive one must get microphone permission before
        // requesting.
        VoiceChatManager.user
            .observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe(
                { f ->
                    if (f.isActive) {
                        f.stop()
                        // The label change is posted to the main looper, so it lands after the two
                        // button lines below.
                        Handler(Looper.getMainLooper()).post {
                            voiceStatusText.setText(R.string.request_voice_chat)
                        }
                        voiceButton.isEnabled = true
                        voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
                    } else {
                        val context = view.context
                        // Permission requests need an Activity; any other context just restores
                        // the enabled button without requesting.
                        val activity = if (context is Activity) context else null
                        if (activity == null) {
                            resetButton()
                        } else {
                            showPermissionDialog(PermissionRequester(activity))
                        }
                    }
                }
            ) { e ->
                resetButton()
                Logger2.error("Error checking voice chat status: ${e.message}")
            }
    }

    fun showPermissionDialog(p: PermissionRequester) {
        // After a denial the button stays disabled until an event, a call-state change or a rebind
        // re-enables it.
        p.requestMicPermission { isGranted ->
            if (isGranted) {
                subscribeUserRequest()
            } else {
                disableButton()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun subscribeUserRequest() {
        // After request() the button stays disabled until a reply event through subscribeEvents
        // re-enables it.
        VoiceChatManager.user
            .observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe(
                { f ->
                    f.request()
                    VoiceChatManager.isRequestByUser.onNext(true)
                    voiceButton.setBackgroundResource(R.drawable.bg_button_voice_disable)
                    voiceButton.isEnabled = false
                }
            ) { e ->
                resetButton()
                Logger2.error("Error starting voice chat: ${e.message}")
            }
    }

    // Helper methods
    fun setChatData(chatData: ChatItem) {
        dateText.text = chatData.date
        dateText.isEnabled = false
        dateText.setBackgroundColor(0xFF0000)
        chatText.text = chatData.message
    }

    fun updateVisibility(chatData: ChatItem) {
        // Visibility rests on exact equality with the localized resource text, so a message in
        // another language or with extra characters hides the button.
        if (chatData.message == itemView.context.getString(R.string.voice_chat_message)) {
            voiceButton.visibility = View.VISIBLE
        } else {
            voiceButton.visibility = View.GONE
        }
    }

    /**
     * Leaves the label as it is; only the enabled flag and background change.
     */
    fun disableButton() {
        voiceButton.setBackgroundResource(R.drawable.bg_button_voice_disable)
        voiceButton.isEnabled = false
    }

    /**
     * Restores only the enabled look; the label is left to the caller.
     */
    fun resetButton() {
        voiceButton.isEnabled = true
        voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
    }

    @SuppressLint("CheckResult")
    fun subscribeCallState() {
        // Dropping the previous subscription keeps a rebound holder from handling each call-state
        // change twice.
        callStateDisposable?.dispose()
        callStateDisposable = VoiceChatManager.callStateChanged
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                subscribeCallStateUpdates(state)
            }
    }

    @SuppressLint("CheckResult")
    fun subscribeCallStateUpdates(state: CallState) {
        VoiceChatManager.user
            .observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe(
                { f ->
                    val active = f?.isActive ?: false
                    // IDLE re-enables the button and OFFHOOK disables it; RINGING only logs, and
                    // any other state changes nothing.
                    when (state) {
                        CallState.IDLE -> {
                            Logger2.debug("CallState changed to IDLE")
                            voiceButton.isEnabled = true
                            voiceButton.setBackgroundResource(R.drawable.bg_button_voice)
                            voiceStatusText.setText(R.string.request_voice_chat)
                        }
                        CallState.RINGING -> {
                            Logger2.debug("CallState changed to RINGING")
                        }
                        CallState.OFFHOOK -> {
                            Logger2.debug("CallState changed to OFFHOOK")
                            voiceButton.isEnabled = false
                            voiceButton.setBackgroundResource(R.drawable.bg_button_voice_disable)
                            voiceStatusText.setText(R.string.request_voice_chat)
                        }
                        else -> {}
                    }
                }
            ) { e ->
                Logger2.error("Error checking voice chat status: ${e.message}")
            }
    }
}
