package app.mivaria

import android.os.Looper
import app.device.EngineController
import chat.model.ChatItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        val vm = ChatViewModel(RuntimeEnvironment.getApplication())
        EngineController.chatLines.onNext("Hello, how can I help?")
        idleUntil(vm, 2)
        vm.inputText.onNext("My screen is frozen")
        vm.sendClicks.onNext(Unit)
        idleUntil(vm, 3)

        val rows = vm.chatAdapter.currentList
        assertEquals(listOf(0, 1, 2), rows.map { it.viewType })
        assertEquals("Hello, how can I help?", (rows[1] as ChatItem.Viewer).message)
        assertEquals("My screen is frozen", (rows[2] as ChatItem.User).message)
        assertEquals("", vm.inputText.value.toString())
    }
}
