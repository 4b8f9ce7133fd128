package app.util2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import notification.ChannelCreateTask;
import notification.NotificationTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void theSessionNotificationIsPostedOnTheDefaultChannel() {
        Application app = RuntimeEnvironment.getApplication();
        new ChannelCreateTask().init(app);

        Notification notification = NotificationHelper.buildNotification(app, Activity.class, false);
        NotificationHelper.postNotification(app, NotificationHelper.ID_PRIMARY, notification);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(NotificationTask.DEFAULT_CHANNEL, manager.getActiveNotifications()[0].getNotification().getChannelId());
        assertEquals("RemoteCall is running", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
