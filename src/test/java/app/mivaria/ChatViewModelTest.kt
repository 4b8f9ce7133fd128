package app.mivaria

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.view.LeftChatViewHolder
import app.chat.view.RightChatViewHolder
import app.device.EngineController
import chat.model.ChatItem
import com.raltetix.rs.activity.edit.ChatActivity
import com.raltetix.rs.activity.raltetix.R
import settings.ChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {

    private fun idleUntil(vm: ChatViewModel, size: Int) {
        // ListAdapter works the list difference out off the main thread, then posts the result.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.chatAdapter.currentList.size == size) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theChatListShowsTheViewersLineAndTheUsersLine() {
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val vm = (chat.getCurrentFragment() as ChatFragment).viewModel
        EngineController.chatLines.onNext("Hello, how can I help?")
        idleUntil(vm, 2)
        chat.findViewById<EditText>(R.id.inputMessage)!!.setText("My screen is frozen")
        chat.findViewById<View>(R.id.sendButton)!!.performClick()
        idleUntil(vm, 3)

        val rows = vm.chatAdapter.currentList
        assertEquals(listOf(0, 1, 2), rows.map { it.viewType })
        assertEquals("Hello, how can I help?", (rows[1] as ChatItem.Viewer).message)
        assertEquals("My screen is frozen", (rows[2] as ChatItem.User).message)
        assertEquals("", vm.inputText.value.toString())
        // Drawn: the viewer's line on the left, the user's on the right.
        val list = chat.findViewById<RecyclerView>(R.id.chatList)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val drawn = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        assertEquals(3, drawn.size)
        assertTrue(drawn[1] is LeftChatViewHolder && drawn[2] is RightChatViewHolder)
        assertEquals("Hello, how can I help?", drawn[1].itemView.findViewById<TextView>(R.id.tvchatitem)!!.text.toString())
        assertEquals("My screen is frozen", drawn[2].itemView.findViewById<TextView>(R.id.tvchatitem)!!.text.toString())
    }

    @Test
    fun theMenuKeyOpensTheChatMenu() {
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        chat.onKeyUp(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
        shadowOf(Looper.getMainLooper()).idle()
        val menu = chat.findViewById<View>(R.id.menuLayoutContainer)!!
        assertEquals(View.VISIBLE, menu.visibility)
        assertNotNull(menu.findViewById<View>(R.id.menuItemScreenLock))
    }
}
