/*
 * Inflates the talkright layout into a chat-bubble holder and fills its date and message text from
 * each item it is bound to. It matches the left-hand holder except for the layout used.
 */
package app.chat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.model.ChatItem
import com.raltetix.rs.activity.raltetix.R

class RightChatViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view), StateListener {

    companion object RightChatFactory {
        fun create(parent: ViewGroup): RightChatViewHolder {
            val type = R.layout.talkright
            val inflater = LayoutInflater.from(parent.context).inflate(type, parent, false)
            return RightChatViewHolder(inflater)
        }
    }

    private val dateText = view.findViewById<TextView>(R.id.tvdate)!!
    private val contentText = view.findViewById<TextView>(R.id.tvchatitem)!!

    /**
     * Both fields are overwritten on every bind, so a recycled holder keeps nothing from its last
     * item.
     */
    override fun onStateChanged(chatData: ChatItem) {
        dateText.text = chatData.date
        contentText.text = chatData.message
    }

}
