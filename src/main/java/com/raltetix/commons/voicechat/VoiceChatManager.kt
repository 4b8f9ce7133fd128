/*
 * Builds and owns the voice chat engine and routes incoming voice chat requests. Its init combines
 * the latest application context and gate server host with fixed callback, data channel and
 * session id objects. It builds a VoiceChat for each combination, releases the previous one when a
 * new one replaces it, and replays the newest to subscribers. requestByViewer stores each incoming
 * request's emitter and either answers it at once or opens ChatActivity, so the user can answer
 * later through confirmVoiceChat or rejectVoiceChat. BehaviorSubject flags hold UI state that
 * resetVoiceChatState puts back to the initial values.
 */
package com.raltetix.commons.voicechat

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.raltetix.rs.activity.edit.ChatActivity
import com.raltetix.rs.activity.raltetix.R
import domain.DataChannelResponser
import domain.SessionIdProvider
import callback.VoiceChatCallback
import domain.VoiceChatUser
import app.connection2.GateInfo
import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.observables.ConnectableObservable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.log.Logger2
import app.response.VoiceChatResponse
import preference.SettingPreferences
import voice.VoiceChat
import voice.VoiceChatFactory

object VoiceChatManager {
    var isStarted = BehaviorSubject.createDefault(false)
    var isRequestByViewer = BehaviorSubject.createDefault(false)
    var isRequestByUser = BehaviorSubject.createDefault(false)
    val shouldShowDeniedProxyVoiceChat = BehaviorSubject.createDefault(false)
    val shouldShowAudioErrorVoiceChat = BehaviorSubject.createDefault(false)
    val shouldShowConnectingVoiceChat = BehaviorSubject.createDefault(false)
    val isMicPermissionGranted = BehaviorSubject.createDefault(true)
    val isVoiceChatErrorOccurred = BehaviorSubject.createDefault(false)
    val cancelVoiceChatDialogEvent = BehaviorSubject.create<Unit>()
    var voiceChatEventDisposable: Disposable? = null
    val preference = SettingPreferences
    val callStateChanged: BehaviorSubject<CallState> =
        BehaviorSubject.createDefault(CallState.UNKNOWN)

    /**
     * Holds the pending request's emitter. Each answer method completes it and then clears it, so
     * a second answer, or an answer with no pending request, does nothing.
     */
    private var voiceChatRequestEmitter: SingleEmitter<VoiceChatResponse>? = null
    val user: Observable<VoiceChatUser>

    // events
    private val voiceChatEvent = RxVoiceChatEventImpl()
    val event: RxVoiceChatEvent

    private val dataChannel = VoiceDataChannel()
    private val sessionIdProvider = SessionIdProviderImpl()

    /**
     * Emits the current host first and then each later change, so combineLatest has a server value
     * straight away.
     */
    private val server = GateInfo.getInstance()
        .subject
        .startWith(GateInfo.getInstance().host)

    /**
     * combineLatest emits nothing until this subject has a value, so no VoiceChat is built before
     * updateApplicationContext is called.
     */
    private val applicationContext = BehaviorSubject.create<Context>()
    private val voiceChat: ConnectableObservable<VoiceChat>
    private val disposable: Disposable

    private fun rejectVoiceChatByProxy() {
        voiceChatRequestEmitter?.onSuccess(VoiceChatResponse.Proxy)
        voiceChatRequestEmitter = null
    }

    private fun responseToRequestByViewer(context: Context) {
        val intent = Intent(context, ChatActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("showVoiceChatDialog", true)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger2.error("VoiceChat startActivity 실패: ${e.message}")
        }
    }

    fun updateApplicationContext(context: Context) {
        // Stores the application-level context rather than the one passed in, so passing an
        // Activity does not keep that Activity alive. The distinctUntilChanged upstream means
        // sending the same context again does not rebuild the VoiceChat.
        applicationContext.onNext(context.applicationContext)
    }

    fun rejectVoiceChat() {
        voiceChatRequestEmitter?.onSuccess(VoiceChatResponse.Reject)
        voiceChatRequestEmitter = null
    }

    fun rejectVoiceChatByCall() {
        voiceChatRequestEmitter?.onSuccess(VoiceChatResponse.PhoneCalling)
        voiceChatRequestEmitter = null
    }

    fun confirmVoiceChat() {
        voiceChatRequestEmitter?.onSuccess(VoiceChatResponse.Confirm)
        voiceChatRequestEmitter = null
    }

    fun resetVoiceChatState() {
        isStarted.onNext(false)
        isRequestByViewer.onNext(false)
        isRequestByUser.onNext(false)
        shouldShowDeniedProxyVoiceChat.onNext(false)
        shouldShowAudioErrorVoiceChat.onNext(false)
        shouldShowConnectingVoiceChat.onNext(false)
        // Mic permission goes back to true, which matches its initial value.
        isMicPermissionGranted.onNext(true)
    }

    fun clearVoiceChatEvents() {
        voiceChatEventDisposable?.dispose()
        voiceChatEventDisposable = null
    }

    /**
     * The returned Disposable is the only handle to this subscription, and disposing it stops
     * requests from being handled here.
     */
    fun requestByViewer(application: Application): Disposable {
        return event.request
            .observeOn(Schedulers.io())
            .doOnNext { voiceChatRequestEmitter ->
                setVoiceChatRequest(
                    voiceChatRequestEmitter!!
                )
                // With the proxy setting on, the request is answered with Proxy at once. The toast
                // is posted to the main looper because this block runs on an io thread.
                if (preference.proxyConfigEnabled) {
                    rejectVoiceChatByProxy()
                    val mainThreadHandler = Handler(Looper.getMainLooper())
                    mainThreadHandler.post {
                        Toast.makeText(
                            application,
                            application.getString(R.string.denied_response_voice_chat_proxy_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // A null call state counts as UNKNOWN. Only OFFHOOK answers with PhoneCalling.
                    // Any other state leaves the emitter pending and opens the chat screen.
                    when (callStateChanged.value ?: CallState.UNKNOWN) {
                        CallState.OFFHOOK -> rejectVoiceChatByCall()
                        else -> responseToRequestByViewer(application)
                    }

                }
            }.subscribe()
    }

    private fun setVoiceChatRequest(reqEmitter: SingleEmitter<VoiceChatResponse>) {
        this.voiceChatRequestEmitter = reqEmitter
    }

    init {
        // Re-runs the factory whenever the context or the server changes. For example, a new host
        // gives a new VoiceChat while the three fixed objects are reused.
        voiceChat = Observable.combineLatest(
            applicationContext.distinctUntilChanged(),
            server.distinctUntilChanged(),
            Observable.just(
                voiceChatEvent as VoiceChatCallback
            ),
            Observable.just(
                dataChannel as DataChannelResponser
            ),
            Observable.just(
                sessionIdProvider as SessionIdProvider
            )
        ) { context: Context, server: String, event: VoiceChatCallback, dataChannel: DataChannelResponser, sessionIdProvider: SessionIdProvider ->
            VoiceChatFactory.createVoiceChat(
                context,
                server,
                event,
                dataChannel,
                sessionIdProvider
            )
        }
            .switchMap { voiceChat: VoiceChat ->
                Observable.create<VoiceChat> { emitter ->
                    emitter.setCancellable { voiceChat.release() }
                    // When switchMap moves to a newer VoiceChat, it cancels this inner Observable,
                    // and its cancellable releases the old VoiceChat. The new VoiceChat's listener
                    // is pushed into the data channel so incoming packets reach it.
                    dataChannel.receiver.onNext(voiceChat.dataChannelListener)
                    emitter.onNext(voiceChat)
                }
            }
            .replay(1, Schedulers.io())

        // Connecting right away keeps the chain live for the life of this object, so the factory
        // runs as soon as its inputs exist, whether or not anyone subscribes.
        disposable = voiceChat
            .connect()

        // Each subscriber first gets the replayed user of the current VoiceChat, then the user of
        // each rebuilt one.
        user = voiceChat
            .map { vc: VoiceChat -> vc.user }

        this.event = voiceChatEvent
    }
}

/** The support session's id (GateInfo's connection guid), sent with the TURN server query. */
internal class SessionIdProviderImpl : SessionIdProvider {
    /**
     * Falls back to an empty string when there is no connect info.
     */
    override fun getSessionId(): String = GateInfo.getInstance().connectInfo?.guid ?: ""
}
