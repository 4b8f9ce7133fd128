/*
 * Keeps the user on a waiting screen while a connection request to the counter chosen on the
 * window intro screen runs, and ends that wait in one of several ways. onCreate arms a timeout on
 * timeoutHandler2 and posts message 60 to eventHandler, which starts the connection. Its listener
 * reports success to statusHandler, which opens the chat notification, or errors to
 * messageHandler, which shows a notice. The timeout, the cancel button and the booking button all
 * stop the attempt and move to WindowIntroActivity or BookingActivity. All handlers run on the
 * main looper and share the destroyed flag, so results that arrive after onDestroy are dropped.
 */
package com.raltetix.rs.activity.edit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.connection.mode.ConnectMode;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.model.WindowInfo;
import com.raltetix.rs.service.SupportService;
import com.raltetix.rs.listener.ConnectListener;
import android.os.Looper;

public class StandByActivity extends ASPAbstractActivity implements View.OnClickListener {
	/**
	 * Event codes carried by the timeout dialog's buttons and routed back through
	 * onEventDelivered.
	 */
	public static final int EVENT_BOOKING = 1001;
	public static final int EVENT_FINISH = 1002;
	private static final int TIMEOUT_50 = 50;
	private static final int TIMEOUT_60 = 60;
	private static final int TIMEOUT_70 = 70;
	/**
	 * Sent to eventHandler to drop a connect message (60) that has not run yet.
	 */
	private static final int EVENT_CANCEL_CONNECT = 80;
	private static final int TIMEOUT_100 = 100;
	/**
	 * The only what value timeoutHandler2 acts on; onDestroy and a successful connection both
	 * remove it.
	 */
	private static final int MSG_TIMEOUT = 1003;
	
	/**
	 * Set in onDestroy and read by the handlers, so late callbacks don't touch a closed screen.
	 */
	boolean destroyed;
	/**
	 * Equal to TIMEOUT_60, so posting it to eventHandler starts the connection.
	 */
	int initMessage = 60;
    boolean ready = false;
    String requestId = null;
    String requestName = null;
    private int selectedIndex;
	WindowInfo selectedItem = null;
	Button bookingButton = null;
	Button cancelButton = null;
	private WindowInfo[] items = null;
	StandByHelper helper = null;
	/**
	 * Field initializers run before onCreate, so every handler exists by the time onCreate posts
	 * to it.
	 */
	public Handler messageHandler = new StandByMessageHandler(this);
	
	public void onCreate(android.os.Bundle savedInstanceState) {
		setLogTag("StandByActivity");
		Logger.w(Logger.TAG, "onCreate");
		this.activity = this;
		
		setContentView(R.layout.standby);
		super.onCreate(savedInstanceState);

		// items and selectedIndex must be set before getCore, which reads items[selectedIndex] to
		// decide whether the booking button shows.
		this.items = ConnectMode.getInstance().getWindowInfos();
		
		// The index chosen on WindowIntroActivity; it has to be within the window list, or the
		// array access throws.
		this.selectedIndex = WindowIntroActivity.selectedWindowIndex;
		this.selectedItem = this.items[this.selectedIndex];
		getCore();
		
		Logger.w(Logger.TAG, "init()");
		AppUtil.currentActivity = this;
		
		Bundle extras = getIntent().getExtras();
		// The caller and content come from static fields kept by WindowRequestActivity, not from
		// the intent.
		this.requestId = WindowRequestActivity.savedPhoneNumber;
		this.requestName = WindowRequestActivity.savedContent;
		
		// The longer of the two wait times, in minutes
		int trueVal = selectedItem.waitTime;
		int falseVal = selectedItem.extraWaitTime;
		int timeout = trueVal > falseVal ? trueVal : falseVal;
        // Minutes to milliseconds: with waitTime 3 and extraWaitTime 5, timeout becomes 5 × 60000
        // = 300000 ms.
        timeout *= 1000 * 60;
		
        // Arms the give-up timer before the connect attempt starts, so a connection that never
        // answers still ends the wait.
        this.timeoutHandler2.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
		this.eventHandler.sendEmptyMessage(initMessage);
		setProgressVisible(true);

		// Constructing the helper puts up the waiting notification, with sound.
		helper = new StandByHelper(this);
		this.selectedItem = ConnectMode.getInstance().getWindowInfos()[WindowIntroActivity.selectedWindowIndex];
	};
	
    /**
     * Empty, so Back does nothing; the wait ends only through the buttons, the timeout or a
     * connection result.
     */
    public void onBackPressed()
    {

    }
    
    /**
     * Binds both buttons to this listener and hides booking when the selected counter's
     * reservationPossible is 0; INVISIBLE keeps the button's space in the layout.
     */
    @Override
    protected final void getCore()
    {
    	this.bookingButton = (Button)findViewById(R.id.btnBooking);
    	this.cancelButton = (Button)findViewById(R.id.btnCancel);
    	this.bookingButton.setOnClickListener(this);
    	this.cancelButton.setOnClickListener(this);
    	if (this.items[this.selectedIndex].reservationPossible == 0)
    		this.bookingButton.setVisibility(View.INVISIBLE);
    	super.getCore();
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    	// Landscape (2) or portrait (1): the layout is inflated again, which replaces the old
    	// views, so getCore must bind the new buttons.
    	if ((newConfig.orientation == 2) || (newConfig.orientation == 1)) {
	    	setContentView(R.layout.standby); 
	    	getCore(); 
    	}
    }
    
	/**
	 * Booking and cancel both stop the connect attempt before leaving; see sendUserAction and
	 * sendCloseAction.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btnBooking)
			sendUserAction();
		if (v.getId() == R.id.btnCancel)
			sendCloseAction();
	}
    
    private void showAlertDialog(){
    	Logger.w(Logger.TAG, "init()");
		AppUtil.currentActivity = this;
		
		Bundle extras = getIntent().getExtras();
		this.requestId = WindowRequestActivity.savedPhoneNumber;
		this.requestName = WindowRequestActivity.savedContent;
		
		int trueVal = selectedItem.waitTime;
		int falseVal = selectedItem.extraWaitTime;
		int timeout = trueVal > falseVal ? trueVal : falseVal;
        timeout *= 1000 * 60;
		
        this.timeoutHandler2.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
		this.eventHandler.sendEmptyMessage(initMessage);
    };

	/**
	 * Hands an error text to messageHandler, which shows it in a notice that ends the wait.
	 */
	private void postMessage(String message) {
		Message msg = Message.obtain();
		msg.obj = message;
		this.messageHandler.sendMessage(msg);
	};

	Handler eventHandler = new StandByEventHandler(this);
	public Handler statusHandler = new StandByStatusHandler(this);

	/**
	 * Cancels the connection, drops a pending connect message and returns to the window intro
	 * screen.
	 */
	private void sendCloseAction() {
		Logger.w(Logger.TAG, "connectCancel");
		AppUtil.cancelConnect();
		this.eventHandler.sendEmptyMessage(EVENT_CANCEL_CONNECT);

		goToWindowIntro();
	}

	/**
	 * With CLEAR_TOP, a WindowIntroActivity already in the task is brought back and the screens
	 * above it close; "stay_option" is passed as true, and this screen finishes.
	 */
	final void goToWindowIntro() {
		Intent intent = new Intent(this, WindowIntroActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("stay_option", true);
		startActivity(intent);
		finish();
	};

	/**
	 * Works like sendCloseAction but goes to BookingActivity; the two extras use
	 * WindowRequestActivity's static values as keys and this screen's copies of them as values.
	 */
	private void sendUserAction() {
		Logger.i(Logger.TAG, "start BookingActivity");
		AppUtil.cancelConnect();
		this.eventHandler.sendEmptyMessage(EVENT_CANCEL_CONNECT);
		Intent intent = new Intent(this, BookingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(WindowRequestActivity.savedPhoneNumber, this.requestId);
		intent.putExtra(WindowRequestActivity.savedContent, this.requestName);
		startActivity(intent);
		finish();

	}; 

	private void showChatNotification() {
		Logger.i(this.logTag, "closePage");
		stopService(new Intent(this, SupportService.class));
	};

	private void sendState(boolean isServer) {
		if(isServer)
			this.stateHandler.sendEmptyMessage(1);
		else {
			this.stateHandler.sendEmptyMessage(0);
		}
	}
	
	Handler stateHandler = new StandByStateHandler(this);

	/**
	 * The notification opens AutoConnActivity and carries applyOrientation()'s text.
	 */
	private void startAutoConn(boolean isSound) {
		showNotification(applyOrientation(), AutoConnActivity.class, isSound); }

	/**
	 * Used once a counter takes the session; the notification opens ChattingActivity, without
	 * sound.
	 */
	private void startChatting() { showNotification(applyOrientation(), ChattingActivity.class, false); }

	@Override
	public final void notifyChatting() { showNotification(applyOrientation(), ChattingActivity.class, false); };

	@Override
	public final void notifyChattingStart() { showNotification(applyOrientation(), ChattingActivity.class, false); };
	
	/**
	 * Builds an icon notification whose tap opens cls through an immutable PendingIntent, posts it
	 * under id 2 and keeps it in AgentFlags.currentNotification. Because the id is fixed, each
	 * call replaces the notification of the previous one, so the waiting notification turns into
	 * the chat one.
	 */
	@Override
	protected final void showNotification(String str, Class cls, boolean isVibrate) {
		Notification notification = new Notification(R.drawable.upbaricon, getString(R.string.common_app_name), System.currentTimeMillis());
		notification.flags = (notification.flags | 0x20);
		notification.flags = (notification.flags | 0x2);

		// isVibrate only adds a default to the notification; false leaves the defaults untouched.
		if (isVibrate) { notification.defaults |= 0x1; }
		
		PendingIntent localPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), cls), PendingIntent.FLAG_IMMUTABLE);
		try
		{
		// setLatestEventInfo is looked up by reflection. If the lookup or call fails, the error is
		// logged and the text and content intent are set on the notification directly.
		notification.getClass().getMethod("setLatestEventInfo", new Class[] { Context.class, CharSequence.class, CharSequence.class, PendingIntent.class })
				.invoke(notification, new Object[] { getApplicationContext(), getText(R.string.common_app_name), str, localPendingIntent });
		}
		catch (Exception localException)
		{
			Logger.e(this.logTag, Log.getStackTraceString(localException));
			// The fallback fills the same fields setLatestEventInfo would: the tap intent, the app
			// name as title and str as text.
			notification.contentIntent = localPendingIntent;
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, getText(R.string.common_app_name));
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, str);
		}
		NotificationManager localNotificationManager = (NotificationManager) getSystemService("notification");
		localNotificationManager.notify(2, notification);
		AgentFlags.currentNotification = notification;
	};
	
	@Override
	public final void onEventDelivered(int event, int result) {
		switch (event) 
		{
		case EVENT_BOOKING:
			sendUserAction();
			break;
		case EVENT_FINISH:
			sendCloseAction();
			break;
		case 1000:
			finish();
			break;
		default:
			Logger.i(Logger.TAG, " No Event Number : " + event);
		}
	}
	
	/**
	 * Setting destroyed first makes callbacks already queued ignore this screen; the timeout is
	 * removed so it can't fire after the screen is gone.
	 */
	protected void onDestroy()
	{
		this.destroyed = true;
		this.timeoutHandler2.removeMessages(MSG_TIMEOUT);
		super.onDestroy();
	}
	
	private Handler timeoutHandler2 = new StandByTimeoutHandler(this);

	/** The phone number asks for an advisor at the counter: connects by phone number (60) or gives up (80). */
	static final class StandByEventHandler extends Handler {
		private final StandByActivity activity;

		StandByEventHandler(StandByActivity activity) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// posts.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		/**
		 * For 60, calls AppUtil.connect with the number kept in requestId; the listener forwards
		 * results through the activity's handlers, so they are handled on the main thread. For 80,
		 * a connect message still queued is removed; a connect already started is stopped by
		 * AppUtil.cancelConnect in the caller.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIMEOUT_60) {
				AppUtil.connect(activity, 0, activity.requestId, new ConnectListener() {
					@Override
					public void onConnected() {
						activity.statusHandler.sendEmptyMessage(1);
					}

					@Override
					public void onError(String message) {
						// An error after the screen is gone is dropped instead of opening a dialog
						// on a finished activity.
						if (!activity.destroyed) {
							activity.postMessage(message);
						}
					}
				});
			} else if (msg.what == EVENT_CANCEL_CONNECT) {
				removeMessages(TIMEOUT_60);
			}
		}
	}

	/** what 1: an advisor took the session; the screen leaves for the session. */
	static final class StandByStatusHandler extends Handler {
		private final StandByActivity activity;

		StandByStatusHandler(StandByActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Success is ignored after onDestroy; otherwise the timeout is cancelled first, so its
			// dialog can't appear over the chat.
			if (msg.what == 1 && !activity.destroyed) {
				activity.timeoutHandler2.removeMessages(MSG_TIMEOUT);
				activity.setProgressVisible(false);
				activity.startChatting();
				activity.findHomeLauncher();
			}
		}
	}

	/** The server's state (sendState): 1 shows the waiting circle, 0 hides it. */
	static final class StandByStateHandler extends Handler {
		private final StandByActivity activity;

		StandByStateHandler(StandByActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any what other than 1 hides the progress circle.
			activity.setProgressVisible(msg.what == 1);
		}
	}

	/** Nobody took the request in time: the attempt ends and booking (if the counter has it) is offered. */
	static final class StandByTimeoutHandler extends Handler {
		private final StandByActivity activity;

		StandByTimeoutHandler(StandByActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Anything but MSG_TIMEOUT, or a screen already destroyed, is ignored.
			if (msg.what != MSG_TIMEOUT || activity.destroyed) {
				return;
			}
			// Stops the connection attempt before the user sees the result dialog.
			AppUtil.cancelConnect();
			activity.setProgressVisible(false);
			// reservationPossible 1 adds a booking button that delivers EVENT_BOOKING; confirm
			// always delivers EVENT_FINISH, which returns to the window intro.
			if (activity.selectedItem.reservationPossible == 1) {
				activity.postEventMessage(activity.getString(R.string.request_check), activity.getString(R.string.advicer_nothing),
						activity.getString(R.string.booking), EVENT_BOOKING, activity.getString(R.string.common_confirm), EVENT_FINISH);
			} else {
				activity.postEvent(activity.getString(R.string.request_check), activity.getString(R.string.advicer_nothing),
						activity.getString(R.string.common_confirm), EVENT_FINISH);
			}
		}
	}

	/** An error text (obj) ends the wait. */
	static final class StandByMessageHandler extends Handler {
		private final StandByActivity activity;

		StandByMessageHandler(StandByActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// String.valueOf turns a null obj into the text "null"; confirm delivers EVENT_FINISH.
			activity.setProgressVisible(false);
			activity.postEvent(activity.getString(R.string.common_notice), String.valueOf(msg.obj),
					activity.getString(R.string.common_confirm), EVENT_FINISH);
		}
	}

	/** Puts up the waiting notification, with sound, when the wait starts. */
	static final class StandByHelper {
		/**
		 * Holds no state; its only effect is this call at construction.
		 */
		StandByHelper(StandByActivity activity) {
			activity.startAutoConn(true);
		}
	}
}
