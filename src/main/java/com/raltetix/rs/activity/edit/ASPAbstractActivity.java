/*
 * Base screen for the app's session activities. On creation it records itself as
 * AppUtil.currentActivity and appends itself to ActivityStack.activities; getCore then themes the
 * background and title bar and finds the progress circle. Progress, session notices and timeouts
 * are handled by Handlers bound to the main looper, so any thread can send them messages while the
 * view changes run on the UI thread. Dialogs are built inside Runnables posted to a second Handler
 * and carry event ids for their buttons. The ongoing notification always uses id 2, opens the
 * given activity class and is also kept in AgentFlags.currentNotification.
 */
package com.raltetix.rs.activity.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.app.ActivityStack;
import com.raltetix.rs.dialog.EventReceiver;
import com.raltetix.rs.dialog.ListDialog;
import com.raltetix.rs.dialog.MessageDialog;
import com.raltetix.rs.dialog.ProgressTask;
import com.raltetix.rs.dialog.TaskManager;
import theme.ColorResolver;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ASPAbstractActivity extends RCAbstractActivity implements EventReceiver {

	/**
	 * Target for the dialog builders (createHomeIntent, createListDialog); subclasses such as
	 * AboutActivity assign it in onCreate, so it stays null until they do.
	 */
	protected Activity activity;
	/**
	 * Filled by getSdkVersion from R.id.progcircle; it is null before that or when the layout has
	 * no such view, so every reader checks for null.
	 */
	protected ImageView progressCircle;

	/**
	 * Bound to the looper of the thread that constructs the activity; the dialog Runnables are
	 * posted here.
	 */
	private Handler handler = new Handler();

	/**
	 * Given five empty slots in onCreate.
	 */
	ProgressTask[] taskList = null;
	TaskManager   tm        = null;

	public final int progressDelay = 5;

	/**
	 * Receives what 0 to show the progress circle and what 1 to hide it; see setProgressVisible.
	 */
	private Handler progressHandler = new ProgressHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super runs first, and only then is the activity registered as current and pushed onto
		// the shared stack.
		super.onCreate(savedInstanceState);
	     
		AppUtil.currentActivity = this;
		ActivityStack.activities.add(this);

		this.taskList = new ProgressTask[5];
	}

	/**
	 * Each step has its own try because findViewById returns null for a view the layout lacks, and
	 * the resulting exception should skip only that step. Subclasses override this method and call
	 * super.getCore after their own setup.
	 */
	protected void getCore(){
		getSdkVersion();
		try {
			// activity background
			findViewById(R.id.activity_background).setBackgroundColor(ColorResolver.INSTANCE.getColor(R.color.background));
		}catch(Exception e){
			e.printStackTrace();
		}

		try {
			// title layout
			findViewById(R.id.title).setBackgroundColor(ColorResolver.INSTANCE.getColor(R.color.titlebar_back));
		}catch(Exception e){
			e.printStackTrace();
		}

		try {
			((TextView)findViewById(R.id.tvTitle)).setTextColor(ColorResolver.INSTANCE.getColor(R.color.titlebar_text));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setTitle(int resource){
		// The text is resolved through ColorResolver rather than the activity's resources; a
		// layout without tvTitle only prints a stack trace.
		try {
		    ((TextView) findViewById(R.id.tvTitle)).setText(ColorResolver.INSTANCE.getString(resource));
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Only looks up the progress circle view; ProgressHandler calls it again if the view was not
	 * found earlier.
	 */
	final void getSdkVersion() {
		progressCircle = (ImageView) findViewById(R.id.progcircle);
	}


	private boolean isProgressShowing() {
		// Returns false when there is no circle, so a layout without one never counts as busy.
		if (progressCircle == null)
			return false;
		if (progressCircle.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Logger.d(logTag, "ASPAbstractActivity- onCreateOptionsMenu");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Logger.d(logTag, "ASPAbstractActivity- onPrepareOptionsMenu");
		// The custom menu_layout is toggled every time the system prepares the options menu, so
		// the menu key opens and closes it.
		toggleMenuLayout();
		boolean progress_bar = false;

		// While the progress circle is visible, menu group 0 is hidden.
		if(progressCircle != null && progressCircle.getVisibility() == View.VISIBLE){
			progress_bar = true;
		}

		if( progress_bar){
			menu.setGroupVisible(0, false);
		}else{
			menu.setGroupVisible(0, true);
		}
		// Returning false stops the system options menu from being displayed, leaving only the
		// custom layout.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Only queues a message, so the visibility changes later on the main thread, not before this
	 * call returns.
	 */
	public void setProgressVisible(boolean visible) {
		if (visible) {
			progressHandler.sendEmptyMessage(0);
		} else {
			progressHandler.sendEmptyMessage(1);
		}
	}

	public final void getRsupApplication()	{
		// Hands both handlers to AppUtil so that session code outside the activity can send
		// notices and timeouts to this screen.
		AppUtil.bindHandlers(this, uiHandler, timeoutHandler);
	}

	private void showAlertDialog()	{
		AppUtil.bindContextHandlers((Context) this, uiHandler, timeoutHandler);
	}

	/**
	 * uiHandler and timeoutHandler are created when the activity is constructed, so they exist
	 * before onCreate runs.
	 */
	protected Handler uiHandler = new UiMessageHandler(this);

	protected Handler timeoutHandler = new TimeoutHandler(this);

	public void findHomeLauncher() {
		// Posts the ongoing chat notification, lets AppUtil and goHome move the app out of the
		// foreground, then starts SupportService.
		showNotification(applyOrientation(), ChattingActivity.class, false);
		AppUtil.handleHomeLaunch(this);
		goHome();
		startService(new Intent(this, SupportService.class));
	}

	private void sendCloseAction() {
		// The three send methods differ only in the "type" extra given to AgentService: "close",
		// "chat" or "useraction".
		Intent intent = new Intent(this, AgentService.class);
		intent.putExtra("type", "close");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	private void sendChatAction() {
		Intent intent = new Intent(this, AgentService.class);
		intent.putExtra("type", "chat");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	private void sendUserAction() {
		Intent intent = new Intent(this, AgentService.class);
		intent.putExtra("type", "useraction");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	protected final String applyOrientation(){
		// Uses noti_sub_title as a format string with the app name as its argument; for example a
		// format of "%s is running" and a name "X" give "X is running".
		return String.format(getText(R.string.noti_sub_title).toString(), getText(R.string.common_app_name));
    }

	private void showChatNotification() {
		showNotification(applyOrientation(), ChattingActivity.class, false);
	}

	public void notifyChatting() {
		showNotification(applyOrientation(), ChattingActivity.class, false);
	}

	public void notifyChattingStart() {
		showNotification(applyOrientation(), ChattingActivity.class, false);
	}

	@SuppressLint("NewApi")
	protected void showNotification(String text, Class clazz, boolean sound) {
		Notification noti = null;

		// Request code 0 with FLAG_IMMUTABLE; tapping the notification starts clazz.
		PendingIntent contentIntent = PendingIntent.getActivity(
				this,
				0,
				new Intent(this, clazz),
				PendingIntent.FLAG_IMMUTABLE
		);
		// API 16 and above use Notification.Builder. Older platforms build the notification
		// directly and call setLatestEventInfo through reflection; if that call fails, the error
		// is logged and the notification is still posted, without content info.
		if (Build.VERSION.SDK_INT>=16) {
			Notification.Builder notiBuilder = new Notification.Builder(this)
					.setContentTitle(getString(R.string.common_app_name))
					.setContentText(text)
					.setSmallIcon(R.drawable.upbaricon)
					.setContentIntent(contentIntent);

			noti = notiBuilder.build();
		} else {
			noti = new Notification(R.drawable.upbaricon, getString(R.string.common_app_name), System.currentTimeMillis());
			try {
				// setLatestEventInfo is looked up by reflection for older platforms
				Method setLatestEventInfo = noti.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class,
						CharSequence.class, PendingIntent.class);
				setLatestEventInfo.invoke(noti, getApplicationContext() ,getText(R.string.common_app_name), text, contentIntent);

			} catch (Exception e){
				Logger.e(logTag, Log.getStackTraceString(e));
			}
		}

		// FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep the notification in place when the user clears
		// notifications.
		noti.flags |= Notification.FLAG_NO_CLEAR;
		noti.flags |= Notification.FLAG_ONGOING_EVENT;
		if (sound) {
			noti.defaults |= Notification.DEFAULT_SOUND;
		}

		// Unique notification identifier: 2

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Because the id is fixed, each call replaces the previous notification instead of adding
		// another.
		nm.notify(2, noti);

		AgentFlags.currentNotification = noti;
	}

	/**
	 * Builds but does not show the dialog; it needs activity to be set.
	 */
	private MessageDialog createHomeIntent(String title, String message) {
		MessageDialog dialog = null;
		dialog = new MessageDialog(activity);
		dialog.setTitleText(title);
		dialog.setMessageText(message);

		return dialog;
	}

	public final void postEventMessage(final String title, final String message,
									   final String viewType, final int postType,
									   final String package_name, final int retry) {
		// Posting defers building and showing the dialog to handler's looper.
		handler.post(new PostEventMessageTask(this, title, message, viewType, postType, package_name, retry));
	}

	protected final void postEvent(final String title, final String message, final String viewType, final int postType) {
		handler.post(new PostEventTask(this, title, message, viewType, postType));
	}

	private ListDialog createListDialog(String title, ArrayList infoList) {
		ListDialog dialog = new ListDialog(activity);
		dialog.setItems(infoList);
		dialog.setTitleText(title);
		return dialog;
	}

	protected final void postListEvent(final String title, final ArrayList infoList, final int postType, final String viewType, final int dismissTime,
					   final String contentText) {

		// Like the other post methods, this only queues a PostListEventTask on handler.
		handler.post(new PostListEventTask(this, title, infoList, viewType, dismissTime, contentText, postType));
	}

    /**
     * Only logs the event; subclasses override it to act on dialog events.
     */
    public void onEventDelivered(int eventId, int eventParam) {
        Logger.d(Logger.TAG, logTag + "#eventDelivery()  eventID : " + eventId);
	}

	protected void toggleMenuLayout() {
		// Does nothing on layouts without menu_layout. touch_view is shown together with the menu
		// and hidden when the menu rises away.
		if(findViewById(R.id.menu_layout) != null) {
			if(findViewById(R.id.menu_layout).isShown()){
				findViewById(R.id.touch_view).setVisibility(View.GONE);
				Animation rise = AnimationUtils.loadAnimation(this, R.anim.riseup);
				findViewById(R.id.menu_layout).startAnimation(rise);
				findViewById(R.id.menu_layout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.touch_view).setVisibility(View.VISIBLE);
				Animation rise = AnimationUtils.loadAnimation(this, R.anim.dropdown);
				findViewById(R.id.menu_layout).startAnimation(rise);
				findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
			}
		}
	}
	/** Shows (what 0) or hides (what 1) the progress circle. */
	static final class ProgressHandler extends Handler {
		private final ASPAbstractActivity activity;

		ProgressHandler(ASPAbstractActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Looks up the circle lazily in case the message arrives before getCore ran.
			if (activity.progressCircle == null) {
				activity.getSdkVersion();
			}
			if (activity.progressCircle != null) {
				// Any what other than 0 hides the circle.
				activity.progressCircle.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** The session's notices for the screen in front: obj is the text, shown with a confirm button. */
	static final class UiMessageHandler extends Handler {
		private final ASPAbstractActivity activity;

		UiMessageHandler(ASPAbstractActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Progress is hidden for every message, but a dialog is shown only when obj is
			// non-null; msg.what becomes the confirm button's event.
			activity.setProgressVisible(false);
			if (msg.obj != null) {
				activity.postEvent(activity.getString(R.string.common_notice), String.valueOf(msg.obj),
						activity.getString(R.string.common_confirm), msg.what);
			}
		}
	}

	/** The session did not answer in time: the progress stops and a network error is shown. */
	static final class TimeoutHandler extends Handler {
		private final ASPAbstractActivity activity;

		TimeoutHandler(ASPAbstractActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Unlike UiMessageHandler, this always shows the network_error dialog, passing
			// msg.what as the event.
			activity.setProgressVisible(false);
			activity.postEvent(activity.getString(R.string.common_notice), activity.getString(R.string.network_error),
					activity.getString(R.string.common_confirm), msg.what);
		}
	}

	/** One-button message; the button delivers event. */
	static final class PostEventTask implements Runnable {
		private final ASPAbstractActivity activity;
		private final String title, message, buttonText;
		private final int event;

		PostEventTask(ASPAbstractActivity activity, String title, String message, String buttonText, int event) {
			this.activity = activity;
			this.title = title;
			this.message = message;
			this.buttonText = buttonText;
			this.event = event;
		}

		@Override
		public void run() {
			// Built on the activity given at construction, on the thread that runs the task.
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitleText(title);
			dialog.setMessageText(message);
			dialog.setConfirmButton(buttonText, event);
			dialog.show();
		}
	}

	/** Two-button message; each button delivers its own event. */
	static final class PostEventMessageTask implements Runnable {
		private final ASPAbstractActivity activity;
		private final String title, message, confirmText, cancelText;
		private final int confirmEvent, cancelEvent;

		PostEventMessageTask(ASPAbstractActivity activity, String title, String message, String confirmText,
							 int confirmEvent, String cancelText, int cancelEvent) {
			this.activity = activity;
			this.title = title;
			this.message = message;
			this.confirmText = confirmText;
			this.confirmEvent = confirmEvent;
			this.cancelText = cancelText;
			this.cancelEvent = cancelEvent;
		}

		@Override
		public void run() {
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitleText(title);
			dialog.setMessageText(message);
			dialog.setConfirmButton(confirmText, confirmEvent);
			dialog.setCancelButton(cancelText, cancelEvent);
			dialog.show();
		}
	}

	/** A list to pick from; confirm delivers event with the index picked. */
	static final class PostListEventTask implements Runnable {
		private final ASPAbstractActivity activity;
		private final String title, confirmText, cancelText;
		private final ArrayList list;
		private final int event, selectedIndex;

		PostListEventTask(ASPAbstractActivity activity, String title, ArrayList list, String confirmText, int event,
						  String cancelText, int selectedIndex) {
			this.activity = activity;
			this.title = title;
			this.list = list;
			this.confirmText = confirmText;
			this.event = event;
			this.cancelText = cancelText;
			this.selectedIndex = selectedIndex;
		}

		@Override
		public void run() {
			ListDialog dialog = new ListDialog(activity);
			dialog.setItems(list);
			dialog.setTitleText(title);
			// The preselected row is set after the items, so the index refers to the list just
			// given.
			dialog.setSelectedIndex(selectedIndex);
			dialog.setConfirmButton(confirmText, event);
			dialog.setCancelButton(cancelText);
			dialog.show();
		}
	}
}
