package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.raltetix.rs.activity.raltetix.R;

/** Creates the default notification channel (Android 8 and later). */
public class ChannelCreateTask implements NotificationTask {

    @Override
    public void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel(DEFAULT_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL,
                    context.getString(R.string.common_app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
