package com.raltetix.rs.dialog;

/** A legacy screen that takes the event codes of its dialogs' buttons (ASPAbstractActivity). */
public interface EventReceiver {
    void onEventDelivered(int eventId, int eventParam);
}
