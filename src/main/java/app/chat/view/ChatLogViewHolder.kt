/*
 * Inflates the talklog layout into a holder for a log row, with its views found once at
 * construction. On each state change it copies the item's date and message into them and restyles
 * the date view.
 */
package app.chat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.model.ChatItem
import com.raltetix.rs.activity.raltetix.R

class ChatLogViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view), StateListener {

    companion object ChatLogFactory {
        fun create(parent: ViewGroup): ChatLogViewHolder {
            val type = R.layout.talklog
            val inflater = LayoutInflater.from(parent.context).inflate(type, parent, false)
            return ChatLogViewHolder(inflater)
        }
    }

    /**
     * Both lookups assert non-null, so a layout without tvdate or tvlog fails when the holder is
     * created, not when it is bound.
     */
    private val dateText = view.findViewById<TextView>(R.id.tvdate)!!
    private val logText = view.findViewById<TextView>(R.id.tvlog)!!

    override fun onStateChanged(chatData: ChatItem) {
        dateText.text = chatData.date
        dateText.isEnabled = false
        dateText.setBackgroundColor(0xff0000)
        logText.text = chatData.message
    }
}
