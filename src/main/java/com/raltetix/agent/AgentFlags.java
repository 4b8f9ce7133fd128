package com.raltetix.agent;

import android.app.Notification;

/** Process-wide state flags of the legacy screens and the agent. */
public final class AgentFlags {
    /** Help-mode build: log tags carry "_Help". */
    public static boolean helpMode;
    /** The remote has locked this device's screen. */
    public static boolean screenLocked;
    /** Counter ("window") booking mode instead of the access-code screen. */
    public static boolean windowMode;
    public static boolean hideSettingMenu;
    /** The session is closing because the remote asked for it. */
    public static boolean isExitCommand;
    public static boolean isClosePage;
    public static boolean isChatMode;
    public static boolean chatEnabled;
    /** The ongoing notification last posted by a legacy screen (id 2). */
    public static Notification currentNotification;
    /** The notification shown while the screen is locked. */
    public static Notification lockNotification;

    private AgentFlags() {
    }
}
