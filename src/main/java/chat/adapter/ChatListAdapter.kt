/*
 * Shows a chat list in a RecyclerView and picks a view holder for each item's viewType. Binding
 * passes each item to holders that implement StateListener. submitChatList merges incoming items
 * into the local items list by itemId(), may insert a voice chat prompt once, then submits a copy
 * and reports the last index to onScrollEnd. When voice chat is available, the first call also
 * subscribes to VoiceChatManager streams on the main thread. Each event then either appends a
 * notice through the same append, copy, submit and scroll steps, or resets the request flag and
 * shows a toast.
 */
package chat.adapter

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.view.ChatHeaderViewHolder
import app.chat.view.ChatLogViewHolder
import app.chat.view.ChatMessageViewHolder
import app.chat.view.ChatVoiceViewHolder
import app.chat.view.LeftChatViewHolder
import app.chat.view.RightChatViewHolder
import app.chat.view.StateListener
import app.log.Logger2
import chat.model.ChatItem
import chat.model.VoiceChatEvent
import com.raltetix.commons.voicechat.CallState
import com.raltetix.commons.voicechat.VoiceChatManager
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util2.AppUtils
import app.util2.ConnectionLogger
import app.response.VoiceChatResponse

internal class ChatListAdapter(
    val onScrollEnd: (position: Int) -> Unit,
) : ListAdapter<ChatItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Two items count as the same entry only when they are equal, and their contents match
         * when their itemId() values are equal.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ChatItem>() {
            override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
                return oldItem.itemId() == newItem.itemId()
            }
        }
    }

    /**
     * Mirror of the list last handed to submitList. Both submitChatList and the event handlers
     * mutate it, so it stays the single source of the shown order.
     */
    private val items = ArrayList<ChatItem>()

    /**
     * Set after the first submit that finds voice chat available. From then on, the prompt is not
     * inserted again and the subscriptions are not repeated.
     */
    private var voiceChatHandled = false
    /**
     * Starts at 0, so the first cancel request always passes the 3000 ms throttle.
     */
    private var lastCancelTime: Long = 0

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types 0 to 5 map one-to-one to holders, and any other value throws.
        return when (viewType) {
            0 -> ChatHeaderViewHolder.create(parent)
            1 -> LeftChatViewHolder.create(parent)
            2 -> RightChatViewHolder.create(parent)
            3 -> ChatMessageViewHolder.create(parent)
            4 -> ChatLogViewHolder.create(parent)
            5 -> ChatVoiceViewHolder.create(parent)

            else -> {
                throw IllegalArgumentException("unknown view type.")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Holders that don't implement StateListener are left unbound.
        if (holder is StateListener) {
            holder.onStateChanged(item)
        }
    }

    fun submitChatList(
        newItems: List<ChatItem>,
        application: Application,
    ) {
        // An empty list is ignored entirely, so it can never clear the chat.
        if (newItems.isEmpty()) return

        val currentWithoutVoice = removeVoiceChatMessages(items)
        val newWithoutVoice = removeVoiceChatMessages(newItems)

        // The comparison drops voice messages on both sides first. For example, current [A, B,
        // voice] and new [A, B] reduce to the same list and are skipped.
        if (currentWithoutVoice == newWithoutVoice) {
            Logger2.debug("Chat 변경된 리스트 없음, 업데이트 생략: $newItems")
            return
        }

        // The merge starts from the current items, including any voice prompt, and only appends.
        // Existing entries keep their position and their old instance: current [A, B] with new
        // [B', C] becomes [A, B, C].
        val mergedItems = items.toMutableList().also { list ->
            mergeMissingItems(list, newWithoutVoice)
        }

        if (!AppUtils.isVoiceChatUnavailable(application)) {
            // The prompt check runs before voiceChatHandled is set, and subscribeToVoiceChatEvents
            // returns early once it is true. Setting the flag last makes both happen on the first
            // qualifying call only.
            addVoiceChatMessage(mergedItems, application, newItems)
            subscribeToVoiceChatEvents(application)
            voiceChatHandled = true
        }

        items.apply {
            clear()
            addAll(mergedItems)
        }

        submitList(mergedItems)

        // The last index is passed on so the caller can scroll to the newest entry.
        onScrollEnd(mergedItems.size - 1)
    }


    private fun removeVoiceChatMessages(list: List<ChatItem>): List<ChatItem> =
        list.filterNot { it is ChatItem.Message && it.text.contains("음성 채팅") }

    private fun mergeMissingItems(
        mergedItems: MutableList<ChatItem>,
        newItems: List<ChatItem>,
    ) {
        // The check runs against mergedItems before anything is added. Two entries in newItems
        // with the same new itemId are therefore both appended.
        val missingItems = newItems.filterNot { newItem ->
            mergedItems.any { it.itemId() == newItem.itemId() }
        }
        mergedItems.addAll(missingItems)
    }

    private fun addVoiceChatMessage(
        mergedItems: MutableList<ChatItem>,
        application: Application,
        newItems: List<ChatItem>,
    ) {
        val hasVoiceChatMessage = newItems.any { it is ChatItem.Message && it.text.contains("음성 채팅") }
        // Skipped when the incoming list already carries a matching Message.
        if (!voiceChatHandled && !hasVoiceChatMessage) {
            val voiceMessage = ChatItem.Message(application.getString(R.string.voice_chat_message))
            if (!mergedItems.contains(voiceMessage)) {
                // The prompt goes at index 1, right after the first item, or at the end of an
                // empty list.
                if (mergedItems.size >= 1) mergedItems.add(1, voiceMessage)
                else mergedItems.add(voiceMessage)
            }
        }
    }

    private fun subscribeToVoiceChatEvents(application: Application) {
        if (voiceChatHandled) return

        // Clears pending events before subscribing, so earlier events are not replayed into this
        // adapter.
        VoiceChatManager.clearVoiceChatEvents()

        val disposable = Observable.mergeArray(
            VoiceChatManager.event.onConnected.map { VoiceChatEvent.Connected },
            VoiceChatManager.event.onDisconnected.map { VoiceChatEvent.Disconnected },
            VoiceChatManager.event.onViewerRejectOrDeviceError.map { type: VoiceChatResponse ->
                when (type) {
                    VoiceChatResponse.Reject -> VoiceChatEvent.Rejected
                    VoiceChatResponse.DeviceError -> VoiceChatEvent.DeviceError
                    VoiceChatResponse.Proxy -> VoiceChatEvent.Proxy
                    else -> Unit
                }
            },
            VoiceChatManager.event.onCancelRequest.map { VoiceChatEvent.CancelRequest }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleVoiceChatState(application, this, it)
            }

        // The subscription handle is kept on VoiceChatManager, and the adapter itself does not
        // dispose it.
        VoiceChatManager.voiceChatEventDisposable = disposable

        val requestDisposable = VoiceChatManager.isRequestByUser
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requestVoiceChatByUser(application, this, it)
            }
        ConnectionLogger.disposables.add(requestDisposable)
    }


    // 유틸
    private fun showViewerDeniedToast(application: Application) {
        Toast.makeText(
            application,
            application.getString(R.string.denied_viewer_voice_chat),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showProxyDeniedToast(application: Application) {
        Toast.makeText(
            application,
            application.getString(R.string.denied_response_voice_chat_proxy_message),
            Toast.LENGTH_SHORT
        ).show()
    }


    private fun requestVoiceChatByUser(application: Application, adapter: ChatListAdapter, it: Boolean) {
        val requestVoiceMessage = ChatItem.Request(application.getString(R.string.request_voice_chat_by_user))
        adapter.items.add(requestVoiceMessage)

        // A fresh copy is needed because ListAdapter ignores a submitList call with the same list
        // instance it already holds.
        val tempList = adapter.items.toList()
        adapter.submitList(tempList)

        adapter.onScrollEnd(adapter.items.size - 1)
        val toast = Toast.makeText(application, application.getString(R.string.request_voice_chat_by_user), Toast.LENGTH_SHORT)

        Handler(Looper.getMainLooper()).post {
            toast.show()
        }

        // The toast is cancelled after 1000 ms, shorter than LENGTH_SHORT.
        Handler(Looper.getMainLooper()).postDelayed({
            toast.cancel()
        }, 1000)
    }

    private fun handleVoiceChatState(application: Application, adapter: ChatListAdapter, state: Any?) {
        when (state) {
            VoiceChatEvent.Connected -> {
                val connectedVoiceMessage = ChatItem.Notice(application.getString(R.string.connect_voice_chat))
                adapter.items.add(connectedVoiceMessage)

                val tempList = adapter.items.toList()
                adapter.submitList(tempList)

                adapter.onScrollEnd(adapter.items.size - 1)
            }

            VoiceChatEvent.Disconnected -> {
                val disconnectedVoiceMessage = ChatItem.Notice(application.getString(R.string.disconnect_voice_chat))
                adapter.items.add(disconnectedVoiceMessage)

                val tempList = adapter.items.toList()
                adapter.submitList(tempList)

                adapter.onScrollEnd(adapter.items.size - 1)
            }

            VoiceChatEvent.Rejected -> {
                // While the call is off-hook, a rejection is shown as a disconnect notice.
                // Otherwise it ends the pending user request and shows the viewer-denied toast.
                if (VoiceChatManager.callStateChanged.value == CallState.OFFHOOK) {
                    val disconnectedVoiceMessage = ChatItem.Notice(application.getString(R.string.disconnect_voice_chat))
                    adapter.items.add(disconnectedVoiceMessage)

                    val tempList = adapter.items.toList()
                    adapter.submitList(tempList)

                    adapter.onScrollEnd(adapter.items.size - 1)
                } else {
                    VoiceChatManager.isRequestByUser.onNext(false)
                    Handler(Looper.getMainLooper()).post {
                        showViewerDeniedToast(application)
                    }
                }
            }

            VoiceChatEvent.DeviceError -> {
                // A device error only clears the request flag and shows nothing.
                VoiceChatManager.isRequestByUser.onNext(false)
            }

            VoiceChatEvent.Proxy -> {
                VoiceChatManager.isRequestByUser.onNext(false)
                Handler(Looper.getMainLooper()).post {
                    showProxyDeniedToast(application)
                }
            }

            VoiceChatEvent.CancelRequest -> {
                val currentTime = System.currentTimeMillis()
                // Throttles cancel requests to one per 3000 ms. Requests at 10000, 11500 and 13000
                // ms are handled, ignored (1500 < 3000) and handled.
                if (currentTime - adapter.lastCancelTime >= 3000) {
                    adapter.lastCancelTime = currentTime
                    Logger2.debug("VoiceChatManager: Cancel Request")

                    if (VoiceChatManager.callStateChanged.value == CallState.OFFHOOK) {
                        val disconnectedMessage = ChatItem.Notice(application.getString(R.string.disconnect_voice_chat))
                        adapter.items.add(disconnectedMessage)

                        val tempList = adapter.items.toList()
                        adapter.submitList(tempList)

                        adapter.onScrollEnd(adapter.items.size - 1)
                    } else {
                        val isError = VoiceChatManager.isVoiceChatErrorOccurred.value
                        // A null value counts as no error. An error set earlier is consumed here
                        // instead of triggering the cancel dialog event.
                        if (isError == true) {
                            VoiceChatManager.isVoiceChatErrorOccurred.onNext(false)
                        } else {
                            VoiceChatManager.cancelVoiceChatDialogEvent.onNext(Unit)
                        }
                    }
                }
            }
        }
    }
}
