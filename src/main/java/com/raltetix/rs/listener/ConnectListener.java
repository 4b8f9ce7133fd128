package com.raltetix.rs.listener;

/** Result of AppUtil.connect: the session is up, or the error text to show. */
public interface ConnectListener {
    void onConnected();

    void onError(String message);
}
