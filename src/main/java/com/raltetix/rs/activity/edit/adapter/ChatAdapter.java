package com.raltetix.rs.activity.edit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.rs.chat.ChatMessage;

import java.util.ArrayList;

/** Rows of the legacy chat: received lines on the left, sent on the right, notices centred. */
public class ChatAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ChatMessage> messages;

    public ChatAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChatMessage message = messages.get(position);
        row.setText(message.message);
        row.setVisibility(message.type == 0 ? View.GONE : View.VISIBLE);
        row.setGravity(message.type == 4 ? Gravity.END : message.type == 3 ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        return row;
    }
}
