/*
 * Builds, posts and cancels this app's notifications through the system NotificationManager.
 * buildNotification fills a NotificationBuilder with the app icon, name, a subtitle and an
 * optional sound, and attaches a PendingIntent that reopens the given Activity. postNotification
 * then shows the result under an id such as ID_PRIMARY or ID_SECONDARY, and the cancel methods
 * remove one id or all of them.
 */
package app.util2

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.raltetix.rs.activity.raltetix.R

object NotificationHelper {

    /**
     * JvmField exposes these ids to Java as plain static fields. Posting again with the same id
     * replaces the notification already shown.
     */
    @JvmField
    val ID_PRIMARY = 1
    @JvmField
    val ID_SECONDARY = 2

    @JvmStatic
    fun cancelNotification(context: Context, notificationId: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(notificationId)
    }

    @JvmStatic
    fun cancelAllNotifications(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
    }

    @JvmStatic
    fun createActivityPendingIntent(context: Context, targetActivity: Class<out Activity>): PendingIntent {
        // FLAG_IMMUTABLE exists only from M on. FLAG_CANCEL_CURRENT drops an earlier PendingIntent
        // with request code 0 and a matching intent, so each call makes a fresh one.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_CANCEL_CURRENT
        // CLEAR_TOP finishes the activities above an existing instance of the target instead of
        // stacking a new copy on top.
        return PendingIntent.getActivity(context, 0, Intent(context, targetActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), flags)
    }

    @JvmStatic
    fun buildDefaultNotification(context: Context, targetActivity: Class<out Activity>): Notification {
        return buildNotification(context, targetActivity, false)
    }

    /**
     * JvmOverloads also generates a Java overload without soundEnabled, which then defaults to
     * false.
     */
    @JvmStatic
    @JvmOverloads
    fun buildNotification(context: Context, targetActivity: Class<out Activity>, soundEnabled: Boolean = false): Notification {
        val builder = NotificationBuilder(context)
        builder.smallIcon = R.drawable.upbaricon
        builder.color = R.color.theme01
        builder.ticker = builder.getString(R.string.common_app_name)
        builder.contentTitle = builder.getString(R.string.common_app_name)
        val subtitle = context.getString(R.string.noti_sub_title)
        // The subtitle resource is used as a format string whose placeholder receives the app
        // name.
        builder.contentText = String.format(subtitle, context.getString(R.string.common_app_name))
        builder.soundEnabled = soundEnabled
        builder.setContentIntent(createActivityPendingIntent(context, targetActivity))
        return builder.buildNotification()
    }

    @JvmStatic
    fun postNotification(context: Context, notificationId: Int, notification: Notification) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationId, notification)
    }
}
