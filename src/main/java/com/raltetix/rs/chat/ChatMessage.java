package com.raltetix.rs.chat;

/** One line of the legacy chat. Types: 0 placeholder, 1 notice, 3 received, 4 sent. */
public class ChatMessage {
    public final int type;
    public final String message;

    public ChatMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
