package app.chat.view

import chat.model.ChatItem

/** A chat row view holder; ChatListAdapter hands it its item on bind. */
interface StateListener {
    fun onStateChanged(chatData: ChatItem)
}
