/*
 * Inflates the talkleft layout into a chat-bubble holder and fills its date and message text from
 * each item it is bound to. It matches the right-hand holder except for the layout used.
 */
package app.chat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.model.ChatItem
import com.raltetix.rs.activity.raltetix.R

class LeftChatViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view), StateListener {

    companion object LeftChatFactory {

        fun create(parent: ViewGroup): LeftChatViewHolder {
            val type = R.layout.talkleft
            val inflater = LayoutInflater.from(parent.context).inflate(type, parent, false)
            return LeftChatViewHolder(inflater)
        }
    }


    /**
     * The non-null assertions make a layout without tvdate or tvchatitem fail at creation.
     */
    private val dateText = view.findViewById<TextView>(R.id.tvdate)!!
    private val contentText = view.findViewById<TextView>(R.id.tvchatitem)!!

    override fun onStateChanged(chatData: ChatItem) {
        dateText.text = chatData.date
        contentText.text = chatData.message
    }

}
