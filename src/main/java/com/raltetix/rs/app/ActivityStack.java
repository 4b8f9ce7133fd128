package com.raltetix.rs.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Globals of the legacy screens: the screens created so far and the start-up switches. */
public final class ActivityStack {
    public static final List<Activity> activities = new ArrayList<>();
    /** The paired ".sec" package may act as the primary app. */
    public static boolean secondaryEnabled;
    /** Update checking is on for this build. */
    public static boolean updateEnabled = true;
    /** An update check is still due in this process. */
    public static boolean checkUpdate = true;
    /** The on-screen keypad is used, so the system keyboard stays down. */
    public static boolean enabled = true;

    private ActivityStack() {
    }
}
