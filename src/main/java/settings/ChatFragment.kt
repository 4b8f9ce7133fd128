/*
 * Binds the chat screen by wiring ChatViewModel's Rx subjects to the input box, the send button,
 * the chat list and an animated menu, and by passing voice-chat and screen-lock requests between
 * the view model and the global VoiceChatManager. Most of the wiring happens in bindViews and goes
 * into viewDisposables. bindLifecycle forwards resume and stop events from the helper stream into
 * lifecycleDisposables. Voice chat starts through beginVoiceChat, which hooks the disconnect event
 * before calling connectVoiceChat; onDestroy releases that hook and resets VoiceChatManager's
 * state. For one build flavor, setupExitAndLockModeScreen replaces the chat screen with an
 * exit-and-lock screen.
 */
package settings

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.raltetix.commons.voicechat.CallState
import com.raltetix.commons.voicechat.VoiceChatManager
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.view.MenuLayoutContainer
import dialog.InputDialogFragment
import le.InputDialogFragmentViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.log.Logger2
import menu.MenuItem
import app.core.PermissionRequester
import app.core.ResourceHelper
import state.ScreenLockState
import app.util2.AppUtils
import app.mivaria.ChatViewModel

/**
 * Uses ChatViewModel as the view model type; viewModel, helper, viewDisposables and
 * lifecycleDisposables are not declared here, so they come from BaseFragment.
 */
class ChatFragment : BaseFragment<ChatViewModel>() {

    /**
     * Holds the subscription to VoiceChatManager's disconnect event. beginVoiceChat replaces it on
     * each call so that only one stays live, and onDestroy disposes it.
     */
    private var disconnectedDisposable: Disposable? = null

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    override fun getLayoutResId() = R.layout.fragment_chat

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: ChatViewModel
    ) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // The menu is part of the activity's layout rather than the fragment's, so it is looked up
        // from activityRoot; each !! makes a missing view fail at bind time.
        val menuLayout = activityRoot.findViewById<MenuLayoutContainer>(R.id.menuLayoutContainer)!!
        val listView = fragmentRoot.findViewById<RecyclerView>(R.id.chatList)!!
        val inputMessageView = fragmentRoot.findViewById<EditText>(R.id.inputMessage)!!
        val sendButton = fragmentRoot.findViewById<Button>(R.id.sendButton)!!
        val exitAndLockModeScreenLayout = fragmentRoot.findViewById<View>(R.id.exitAndLockModeScreen)!!

        // Every menuVisible value shows or hides the menu with an animation: true maps to VISIBLE
        // and false to GONE.
        viewDisposables.add(
            viewModel.menuVisible
                .map { if (it) View.VISIBLE else View.GONE }
                .subscribe { menuLayout.setVisibilityWithAnimation(it) }
        )

        // A tap anywhere on the menu container closes it by pushing false into menuVisible.
        viewDisposables.add(
            RxView.clicks(menuLayout).map { Unit }
                .subscribe { viewModel.menuVisible.onNext(false) }
        )

        // Each time the menu opens (a true value), the item list is rebuilt on the main thread.
        // The same list is set on the menu twice: first with the request-call and screen-lock
        // items, then again after VoiceChatManager.user gives its first value, with the voice-chat
        // and exit items appended.
        viewDisposables.add(
            viewModel.menuVisible
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val menuItems = ArrayList<MenuItem>()
                    // The request-call item appears only when the SHOW_REQUEST_CALL boolean
                    // resource is true.
                    if (menuLayout.resources.getBoolean(R.bool.SHOW_REQUEST_CALL)) {
                        menuItems.add(
                            MenuItem(
                                R.id.menuItemRequestCall,
                                R.drawable.menu_balloonicon_call,
                                R.string.useraction_phone,
                                { viewModel.callRequests.onNext(Unit) }
                            )
                        )
                    }
                    if (viewModel.isScreenLockEnabled) {
                        // The current value of isScreenLocked adds one lock or unlock item to the
                        // shared menuItems list.
                        viewDisposables.add(
                            viewModel.isScreenLocked.take(1).subscribe { locked ->
                                if (locked) {
                                    menuItems.add(
                                        MenuItem(
                                            R.id.menuItemScreenUnlock,
                                            R.drawable.menu_balloon_unlock,
                                            R.string.screenlock_unlock,
                                            { viewModel.unlockRequests.onNext(Unit) }
                                        )
                                    )
                                } else {
                                    menuItems.add(
                                        MenuItem(
                                            R.id.menuItemScreenLock,
                                            R.drawable.menu_balloon_lock,
                                            R.string.screenlock_lock,
                                            { viewModel.lockRequests.onNext(Unit) }
                                        )
                                    )
                                }
                            }
                        )
                        // This first setMenu runs straight after the take(1) subscription, whether
                        // or not isScreenLocked has emitted by then.
                        menuLayout.setMenu(menuItems)
                    } else {
                        menuLayout.setMenu(menuItems)
                    }
                    // firstOrError takes only the first user value, so a stream that completes
                    // empty goes to the error branch, which still shows the items gathered so far.
                    VoiceChatManager.user
                        .observeOn(AndroidSchedulers.mainThread())
                        .firstOrError()
                        .subscribe({ user ->
                            if (!AppUtils.isVoiceChatUnavailable(menuLayout.context)) {
                                // Both voice-chat items are skipped when AppUtils reports voice
                                // chat unavailable. Otherwise an active user gets the end item and
                                // any other user gets the request item.
                                if (user.isActive) {
                                    menuItems.add(
                                        MenuItem(
                                            R.id.menuItemEndVoiceChat,
                                            R.drawable.menu_voice_chat,
                                            R.string.end_voice_chat,
                                            { viewModel.voiceChatMenuClicks.onNext(Unit) }
                                        )
                                    )
                                } else {
                                    menuItems.add(
                                        MenuItem(
                                            R.id.menuItemRequestVoiceChat,
                                            R.drawable.menu_voice_chat,
                                            R.string.request_voice_chat,
                                            {
                                                val requestByUser = VoiceChatManager.isRequestByUser.value
                                                val callState = VoiceChatManager.callStateChanged.value
                                                Logger2.debug("VoiceChatManager.isRequestByUser: " + requestByUser + ", CallState: " + callState)
                                                // The request item ignores the tap while a user
                                                // request is pending (isRequestByUser true) or the
                                                // call state is OFFHOOK. A null isRequestByUser
                                                // counts as not pending, because the check is !=
                                                // true.
                                                if (VoiceChatManager.isRequestByUser.value != true
                                                    && VoiceChatManager.callStateChanged.value != CallState.OFFHOOK
                                                ) {
                                                    viewModel.voiceChatMenuClicks.onNext(Unit)
                                                }
                                            }
                                        )
                                    )
                                }
                            }
                            // Exit is appended last and only on the success path, so it follows
                            // any voice-chat item; the error path shows the list without it.
                            menuItems.add(
                                MenuItem(
                                    R.id.menuItemExit,
                                    R.drawable.menu_balloonicon_exit,
                                    R.string.close_request_title,
                                    { viewModel.exitRequests.onNext(Unit) }
                                )
                            )
                            menuLayout.setMenu(menuItems)
                        }, { e ->
                            Logger2.error("voice \uba54\ub274 \ud14d\uc2a4\ud2b8 \ub85c\ub529 \uc2e4\ud328: " + e.message)
                            menuLayout.setMenu(menuItems)
                        })
                }
        )

        (listView.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false

        // The adapter comes from the view model. Later voice-chat changes in this class refresh it
        // with notifyDataSetChanged.
        listView.adapter = viewModel.chatAdapter

        // scrollPosition is observed with viewLifecycleOwner, so it stops with the view. The
        // scroll is posted, so it runs on a later pass of the main thread rather than during the
        // current one.
        viewModel.scrollPosition.observe(viewLifecycleOwner) { position ->
            listView.post { listView.scrollToPosition(position) }
        }
        // 양 방향으로 EditText 값 전달
        val inputText = viewModel.inputText
        val disposables = viewDisposables
        // Model to view: values equal to what the box already shows are dropped, so setText does
        // not re-fire textChanges and send the same text back into inputText.
        disposables.add(
            inputText
                .filter { it.toString() != inputMessageView.text.toString() }
                .subscribe { inputMessageView.setText(it) }
        )
        // View to model: each edit, plus the current text at subscribe time, is pushed into
        // inputText.
        disposables.add(
            RxTextView.textChanges(inputMessageView)
                .subscribe { inputText.onNext(it) }
        )

        // Every resume puts focus back on the input box.
        viewDisposables.add(
            helper.filter { event -> event == Lifecycle.Event.ON_RESUME }
                .subscribe { inputMessageView.requestFocus() }
        )

        // When AppUtils says initial focus is needed, all four directional focus links are reset
        // to NO_ID. Key navigation out of the input box then uses the framework's default search
        // instead of fixed neighbours.
        if (AppUtils.needsInitialFocus()) {
            inputMessageView.apply {
                nextFocusDownId = View.NO_ID
                nextFocusUpId = View.NO_ID
                nextFocusRightId = View.NO_ID
                nextFocusLeftId = View.NO_ID
            }
        }

        // 채팅 메시지 전송 버튼 동작 담당
        viewDisposables.add(
            RxView.clicks(sendButton).map { Unit }
                .subscribe { viewModel.sendClicks.onNext(Unit) }
        )

        // 메시지 입력창 값에 따라 버튼 활성화 처리
        viewDisposables.add(
            viewModel.inputText
                .map { it.isNotBlank() }
                .subscribe(sendButton::setEnabled)
        )
        activityRoot.findViewById<View>(R.id.copyrightLayout)!!.visibility = View.GONE

        // A new input-dialog model whose dialogState is not showing opens the dialog through
        // showChatDialog, which waits for STARTED if needed.
        viewDisposables.add(
            viewModel.inputDialogModel
                .filter { !it.dialogState.isShowing() }
                .subscribe { showChatDialog() }
        )

        viewDisposables.add(
            viewModel.voiceChatRequests
                .subscribe {
                    // With the proxy config on, the denied-proxy notice is raised and no
                    // permission is asked.
                    if (VoiceChatManager.preference.proxyConfigEnabled) {
                        VoiceChatManager.shouldShowDeniedProxyVoiceChat.onNext(true)
                    } else {
                        // Only a granted mic permission continues: the first user value is taken,
                        // request() is called, the request is marked as the user's, and the chat
                        // list is redrawn.
                        PermissionRequester(requireActivity()).requestMicPermission { granted: Boolean ->
                            if (granted) {
                                VoiceChatManager.user
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .firstOrError()
                                    .subscribe({ user ->
                                        user.request()
                                        Logger2.debug("Voice chat request by user called")
                                        // Once isRequestByUser is true, the menu's request item
                                        // ignores taps until a disconnect or connectVoiceChat sets
                                        // it back to false.
                                        VoiceChatManager.isRequestByUser.onNext(true)
                                        viewModel.chatAdapter.notifyDataSetChanged()
                                    }, { e ->
                                        Logger2.error("Error starting voice chat: " + e.message)
                                    })
                            }
                        }
                    }
                }
        )

        // Only when the FLAVOR string contains this marker is the chat screen replaced by the
        // exit-and-lock screen. The input box and send button become non-focusable so that focus
        // lands on that screen.
        if (resources.getString(R.string.FLAVOR).contains("lguplus")) {
            setupExitAndLockModeScreen(fragmentRoot, viewModel)
            inputMessageView.clearFocus()
            inputMessageView.isFocusable = false
            sendButton.isFocusable = false
            exitAndLockModeScreenLayout.requestFocus()
        }
    }

    /**
     * Ends the disconnect subscription from beginVoiceChat, if there is one. It resets the global
     * voice-chat state on every destroy, not only after a call.
     */
    override fun onDestroy() {
        super.onDestroy()
        disconnectedDisposable?.dispose()
        VoiceChatManager.resetVoiceChatState()
    }

    /**
     * Swaps chatScreen for the exit-and-lock screen and binds its two buttons. The label and icon
     * follow isScreenLocked and also switch at once on lockRequests and unlockRequests. Nullable
     * lookups let the buttons and label be absent, while the two screen containers use !!.
     */
    fun setupExitAndLockModeScreen(view: View, vm: ChatViewModel) {
        val screenLockText: TextView? = view.findViewById(R.id.exitAndLockModeScreenLockText)
        val screenLockIcon: ImageView? = view.findViewById(R.id.exitAndLockModeScreenLockIcon)
        val screenLockBtn: LinearLayout? = view.findViewById(R.id.exitAndLockModeScreenLockBtn)
        val exitBtn: LinearLayout? = view.findViewById(R.id.exitAndLockModeScreenExitBtn)

        view.findViewById<View>(R.id.chatScreen)!!.visibility = View.GONE
        view.findViewById<View>(R.id.exitAndLockModeScreen)!!.visibility = View.VISIBLE

        // On each resume, isScreenLocked is reloaded from the global ScreenLockState.isLocked, so
        // a change made elsewhere shows here. This subscription goes into lifecycleDisposables,
        // not viewDisposables.
        lifecycleDisposables.add(
            helper.filter { event -> event == Lifecycle.Event.ON_RESUME }
                .subscribe { vm.isScreenLocked.onNext(ScreenLockState.isLocked) }
        )
        // The button offers the opposite action: locked shows the unlock label and icon, unlocked
        // shows the lock ones.
        viewDisposables.add(
            vm.isScreenLocked.subscribe { locked ->
                if (locked) {
                    screenLockText?.setText(R.string.screenlock_unlock)
                    screenLockIcon?.setBackgroundResource(R.drawable.connect_unlock_selector)
                } else {
                    screenLockText?.setText(R.string.screenlock_lock)
                    screenLockIcon?.setBackgroundResource(R.drawable.connect_lock_selector)
                }
            }
        )
        // A lock request switches the button to unlock at once, without waiting for isScreenLocked
        // to change; unlock requests mirror this.
        viewDisposables.add(
            vm.lockRequests.subscribe {
                screenLockText?.setText(R.string.screenlock_unlock)
                screenLockIcon?.setBackgroundResource(R.drawable.connect_unlock_selector)
            }
        )
        viewDisposables.add(
            vm.unlockRequests.subscribe {
                screenLockText?.setText(R.string.screenlock_lock)
                screenLockIcon?.setBackgroundResource(R.drawable.connect_lock_selector)
            }
        )
        screenLockBtn?.let {
            viewDisposables.add(
                RxView.clicks(it).map { Unit }
                    .subscribe {
                        // The action is chosen from the global ScreenLockState, not from the label
                        // currently shown.
                        if (ScreenLockState.isLocked) {
                            vm.unlockRequests.onNext(Unit)
                        } else {
                            vm.lockRequests.onNext(Unit)
                        }
                    }
            )
        }
        exitBtn?.let {
            viewDisposables.add(
                RxView.clicks(it).map { Unit }
                    .subscribe { vm.exitRequests.onNext(Unit) }
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // For request code 208, a denied or empty result counts as a denial. An empty result
            // makes firstOrNull null. A denial informs the view model and sets
            // isMicPermissionGranted to false. The list is redrawn in either case.
            208 -> {
                if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                    context?.let { viewModel.onMicPermissionDenied(it) }
                    VoiceChatManager.isMicPermissionGranted.onNext(false)
                }

                viewModel.chatAdapter.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun connectVoiceChat(isPassMdmPolicies: Boolean) {
        val permissionRequester = PermissionRequester(requireActivity())
        // Both branches start voice chat through the view model when a context is present; only
        // the flags differ. If MDM policies pass and the record-audio permission is held, the
        // flags stay as they are. Otherwise the start is marked as the viewer's request and the
        // user-request flag is cleared.
        if (isPassMdmPolicies && permissionRequester.hasRecordAudioPermission()) {
            context?.let { viewModel.startVoiceChat(it) }

        } else {
            VoiceChatManager.isRequestByViewer.onNext(true)
            VoiceChatManager.isRequestByUser.onNext(false)
            context?.let { viewModel.startVoiceChat(it) }
        }

        // The list is redrawn even when context is null and nothing was started.
        viewModel.chatAdapter.notifyDataSetChanged()
    }

    /**
     * Builds the input dialog's view model from the current inputDialogModel value. It throws
     * IllegalStateException when no value is held, so it only works after the model has emitted.
     */
    fun createInputDialogViewModel(): InputDialogFragmentViewModel {
        val inputDialogModel =
            viewModel.inputDialogModel.value
                ?: throw IllegalStateException("Failed to find a model")
        return InputDialogFragmentViewModel(ResourceHelper(resources), inputDialogModel)
    }

    /**
     * Lifecycle bindings kept apart from the view ones: resume and stop events from helper are
     * forwarded to the view model.
     */
    override fun bindLifecycle(activity: BaseActivity, viewModel: ChatViewModel) {
        super.bindLifecycle(activity, viewModel)

        lifecycleDisposables.add(
            helper.filter { event -> event == Lifecycle.Event.ON_RESUME }
                .subscribe { viewModel.onFragmentResumed() }
        )
        lifecycleDisposables.add(
            helper.filter { event -> event == Lifecycle.Event.ON_STOP }
                .subscribe { viewModel.onFragmentStopped() }
        )
    }

    @SuppressLint("NotifyDataSetChanged", "CheckResult")
    fun beginVoiceChat(isPassMdmPolicies: Boolean) {
        // Any earlier disconnect subscription is disposed first, so repeated calls keep only one.
        // On disconnect, on the main thread, the user-request flag is cleared and the list is
        // redrawn, which lets the menu's request item act again.
        disconnectedDisposable?.dispose()
        disconnectedDisposable = VoiceChatManager.event.onDisconnected
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                VoiceChatManager.isRequestByUser.onNext(false)
                viewModel.chatAdapter.notifyDataSetChanged()
            }, { e ->
                Logger2.error("Failed to observe onDisconnected: " + e.message)
            })
        // The disconnect hook is already in place when connecting starts, so it is active for any
        // disconnect that follows.
        connectVoiceChat(isPassMdmPolicies)
    }

    /**
     * The dialog is shown at once in STARTED and above. In any other state an
     * observer waits for that, then removes itself after showing. It also removes itself
     * if the lifecycle reaches DESTROYED, so no dialog is shown then.
     */
    fun showChatDialog() {
        val fragmentLifecycle = lifecycle
        val state = fragmentLifecycle.currentState
        // STARTED 이상이 될 때까지 다이얼로그 표시를 미룸
        if (!state.isAtLeast(Lifecycle.State.STARTED)) {
            // Example: called while CREATED after onStop, nothing shows until the next ON_START.
            // By that event currentState is already STARTED, so the dialog appears and the
            // observer removes itself.
            fragmentLifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    val sourceLifecycle = source.lifecycle
                    val currentState = sourceLifecycle.currentState
                    if (!currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        if (sourceLifecycle.currentState == Lifecycle.State.DESTROYED) {
                            sourceLifecycle.removeObserver(this)
                        }
                        return
                    }
                    // Each call shows a new InputDialogFragment in the child fragment manager
                    // under the tag "dialog".
                    InputDialogFragment().show(childFragmentManager, "dialog")
                    sourceLifecycle.removeObserver(this)
                }
            })
            return
        }
        InputDialogFragment().show(childFragmentManager, "dialog")
    }
}
