package com.raltetix.rs.activity.edit.view;

import android.view.View;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.chat.ChatData;

/** The legacy chat screen's menu: its title button is offered while the chat shows, and closed when it leaves. */
public final class ChatMenuView {
    private ChatMenuView() {
    }

    public static void show() {
        if (ChatData.chattingActivity != null) {
            setVisibility(R.id.title_right_btn, View.VISIBLE);
        }
    }

    public static void hide() {
        if (ChatData.chattingActivity != null) {
            setVisibility(R.id.menu_layout, View.GONE);
            setVisibility(R.id.touch_view, View.GONE);
        }
    }

    private static void setVisibility(int id, int visibility) {
        View view = ChatData.chattingActivity.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
