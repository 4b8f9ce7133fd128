package com.raltetix.rs.model;

/** One service counter ("window") of the counter-booking mode, as the window list reports it. */
public class WindowInfo {
    public String name;
    /** Minutes the stand-by screen waits for an advisor, and the longer wait it may use instead. */
    public int waitTime;
    public int extraWaitTime;
    /** 1 when a time can be booked at this counter. */
    public int reservationPossible;
    /** State of the last request, 1-6 (see WindowRequestActivity). */
    public int resultAvailable;
    public int waitingCount;
    public int waitingTime;
    public BookingDate[] bookingDates = new BookingDate[0];

    /** A day that can be booked and its free times. */
    public static class BookingDate {
        public String date;
        public String[] times = new String[0];
    }
}
