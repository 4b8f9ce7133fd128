/*
 * Inflates the talkmessage layout into a holder for a message row. On each state change it fills
 * in the date and text, restyles the date view and hides the voice button.
 */
package app.chat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.model.ChatItem
import com.raltetix.rs.activity.raltetix.R

class ChatMessageViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view), StateListener {

    companion object ChatMessageFactory {
        fun create(parent: ViewGroup): ChatMessageViewHolder {
            val type = R.layout.talkmessage
            val inflater = LayoutInflater.from(parent.context).inflate(type, parent, false)
            return ChatMessageViewHolder(inflater)
        }
    }

    /**
     * All three views are asserted non-null, so a layout missing any of them fails when the holder
     * is created.
     */
    private val dateText = view.findViewById<TextView>(R.id.tvdate)!!
    private val contentText = view.findViewById<TextView>(R.id.tvchatitem)!!
    private val voiceButton = view.findViewById<View>(R.id.btn_voice_chat)!!

    override fun onStateChanged(chatData: ChatItem) {
        dateText.text = chatData.date

        dateText.isEnabled = false
        dateText.setBackgroundColor(0xff0000)

        contentText.text = chatData.message

        // Hidden on every bind, so a recycled holder never shows the button, whichever item it
        // held before.
        voiceButton.visibility = View.GONE
    }

}
