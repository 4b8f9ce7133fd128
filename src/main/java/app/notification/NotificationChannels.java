/*
 * Defines two constant notification channel ID strings, one named for files and one default.
 */
package app.notification;

import androidx.annotation.NonNull;

public final class NotificationChannels {
    @NonNull
    public static final String FILE_CHANNEL = "com.raltetix.mp.notification.channel.file";
    @NonNull
    public static final String DEFAULT_CHANNEL = "com.raltetix.mp.notification.channel.default";
}
