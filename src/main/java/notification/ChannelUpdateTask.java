package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.raltetix.rs.activity.raltetix.R;

/** Renames the default channel after the app name of the current language. */
public class ChannelUpdateTask implements NotificationTask {

    @Override
    public void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager.getNotificationChannel(DEFAULT_CHANNEL);
        if (channel != null) {
            channel.setName(context.getString(R.string.common_app_name));
            manager.createNotificationChannel(channel);
        }
    }
}
