package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.chat.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    @Test
    public void aReceivedLineAndATypedLineBothShowInTheChatList() {
        ChattingActivity activity = Robolectric.buildActivity(ChattingActivity.class).setup().get();
        Message incoming = Message.obtain();
        incoming.obj = new Object[]{3, "hello from the supporter"};
        activity.dispatchMessage(incoming);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.txtsend)).setText("hi");
        activity.findViewById(R.id.btnsend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.chatlist);
        assertEquals(3, list.getAdapter().getCount()); // the hidden placeholder, then the two lines
        ChatMessage received = (ChatMessage) list.getAdapter().getItem(1);
        ChatMessage sent = (ChatMessage) list.getAdapter().getItem(2);
        assertEquals(3, received.type);
        assertEquals("hello from the supporter", received.message);
        assertEquals(4, sent.type);
        assertEquals("hi", sent.message);
    }
}
