package com.raltetix.rs.chat;

import android.app.Activity;

import java.util.ArrayList;

/** The legacy chat's lines, kept for the whole process so they survive the chat screen. */
public final class ChatData {
    public static ArrayList<ChatMessage> messages;
    /** A line that arrived while the chat screen was not showing, added on its next resume. */
    public static String pendingText = "";
    public static int pendingType;
    /** The legacy chat screen (ChattingActivity) once it has been created. */
    public static Activity chattingActivity;

    private ChatData() {
    }
}
