/*
 * Inflates the talkhead layout into a chat-list header holder that looks up its two text views
 * once. Each state change writes a localized consultant label and the viewer name. The name is
 * read from the shared GateInfo instance, not from the chat item passed in.
 */
package app.chat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.model.ChatItem
import app.connection2.GateInfo
import com.raltetix.rs.activity.raltetix.R

class ChatHeaderViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view), StateListener {

    companion object ChatHeaderFactory {

        fun create(parent: ViewGroup): ChatHeaderViewHolder {
            val type = R.layout.talkhead
            val inflater = LayoutInflater.from(parent.context).inflate(type, parent, false)
            return ChatHeaderViewHolder(inflater)
        }
    }

    /**
     * The non-null assertions make construction throw at once if the inflated layout lacks either
     * view.
     */
    private val text =  view.findViewById<TextView>(R.id.tvConsultant)!!
    private val viewerText = view.findViewById<TextView>(R.id.tvConsultantName)!!
    private val context = view.context

    override fun onStateChanged(chatData: ChatItem) {
        text.text = "${context.getString(R.string.chat_Consultant)} : "
        viewerText.text = GateInfo.getInstance().viewerName
    }

}
