package chat.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

/**
 * One row of the chat list. viewType picks the holder in ChatListAdapter: 0 header, 1 viewer's line,
 * 2 user's line, 3 request notice, 4 log notice, 5 voice-chat message.
 */
sealed class ChatItem(val viewType: Int) {
    abstract val date: String
    abstract val message: String
    abstract val id: Long

    fun itemId(): Long = id

    data class Header(override val id: Long = nextId()) : ChatItem(0) {
        override val date get() = ""
        override val message get() = ""
    }

    data class Viewer(override val message: String, override val date: String = now(), override val id: Long = nextId()) : ChatItem(1)

    data class User(override val message: String, override val date: String = now(), override val id: Long = nextId()) : ChatItem(2)

    data class Request(val text: String, override val date: String = now(), override val id: Long = nextId()) : ChatItem(3) {
        override val message get() = text
    }

    data class Notice(val text: String, override val date: String = now(), override val id: Long = nextId()) : ChatItem(4) {
        override val message get() = text
    }

    data class Message(val text: String, override val date: String = now(), override val id: Long = nextId()) : ChatItem(5) {
        override val message get() = text
    }

    companion object {
        private val ids = AtomicLong()
        fun nextId(): Long = ids.incrementAndGet()
        fun now(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
    }
}
