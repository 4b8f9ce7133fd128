package notification;

import android.content.Context;

/** One step of notification setup, run by the application at start. */
public interface NotificationTask {
    String DEFAULT_CHANNEL = "com.raltetix.mp.notification.channel.default";

    void init(Context context);
}
