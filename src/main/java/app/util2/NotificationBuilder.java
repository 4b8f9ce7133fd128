package app.util2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import notification.NotificationTask;

/** Fills in and builds the app's notifications on the default channel. color is a colour resource id. */
public class NotificationBuilder {

    private final Context context;
    public int smallIcon;
    public int color;
    public CharSequence ticker;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public boolean soundEnabled;
    private PendingIntent contentIntent;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void setContentIntent(PendingIntent intent) {
        contentIntent = intent;
    }

    public Notification buildNotification() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, NotificationTask.DEFAULT_CHANNEL)
                : new Notification.Builder(context);
        builder.setSmallIcon(smallIcon)
                .setColor(context.getColor(color))
                .setTicker(ticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setOngoing(true);
        if (soundEnabled) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        return builder.build();
    }
}
