/*
 * Shows the support session's control panel: a running clock since the session began, and buttons
 * to start a chat, ask the supporter for a phone call, or end the session. Each button goes
 * through UserActionClickListener. The phone call goes through a cached dialog whose confirm sends
 * the number as a packet via AppContext's sender; ending either exits the process or closes the
 * session on CloseSessionThread. An intent whose "type" is "runapp" launches another app instead
 * and closes the panel, both on creation and on a new intent, and the screen finishes itself in
 * onStop so it never stays behind in the background.
 */
package com.raltetix.rs.activity.edit;

import app.device.EngineController;
import android.content.DialogInterface;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.dialog.AlertDialog;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.core.net.session.AppContext;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;

import java.io.UnsupportedEncodingException;

public class UserActionActivity extends ASPAbstractActivity {
	/**
	 * Set to true by the close button just before the session ends.
	 */
	public static boolean closeRequested = false;
	/**
	 * Built on the first phone-call request and reused, so later requests show the same dialog.
	 */
	AlertDialog phoneCallDialog;
	/**
	 * The number from AppUtil.getPhoneNumber, sent when the dialog has no message.
	 */
	String phoneNumber;
	View.OnClickListener clickListener = new UserActionClickListener(this);

	public void onCreate(Bundle savedInstanceState) {

		setLogTag("UserActionActivity");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.useraction);

		findViewById(R.id.chatting).setOnClickListener(this.clickListener);
		// A disabled button gets no clicks, so the listener set above fires only when chat is
		// enabled.
		if(!AgentFlags.chatEnabled) { ((Button) findViewById(R.id.chatting)).setEnabled(false); }
		
		// Starts the session clock.
		sendCloseAction();

		findViewById(R.id.phonerequest).setOnClickListener(this.clickListener);
		findViewById(R.id.close).setOnClickListener(this.clickListener);

		Bundle extras = getIntent().getExtras();

		// With "type" "runapp" the named package is launched and this screen closes.
		if ((extras != null) && "runapp".equals(extras.getString("type"))) {
			launchPackage(extras.getString("packagename"));
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts focus on the phone-request button each time the screen returns.
		findViewById(R.id.phonerequest).requestFocus();
	}

	public static boolean isProgressShowing() {
		return true;
	}

	// Shows the time elapsed since the support session started
	private void sendCloseAction() {
		// Chronometer counts from a base on the elapsedRealtime clock, so the wall-clock session
		// length is subtracted from now on that clock. Example: a start 90000 ms ago with
		// elapsedRealtime 1000000 gives base 910000, and the clock shows 01:30.
		Chronometer activityService = (Chronometer) findViewById(R.id.rstime);
		long overTime = System.currentTimeMillis() - SupportService.startTimeSubject.getValue();
		long baseTime = SystemClock.elapsedRealtime() - overTime;
		activityService.setBase(baseTime);
		activityService.start();
	}

	private void launchPackage(String str) {
		// Null when the package isn't installed or has no launch activity; then nothing is
		// started.
		Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(str);
		if (launchIntentForPackage != null) {
			launchIntentForPackage.addFlags(329252864);
			startActivity(launchIntentForPackage);
		}
	}

	private void sendChatAction() {
		Logger.i(this.logTag, "callChatting");

		// Asks AgentService to open the chat, then closes this panel.
		Intent newIntent = new Intent(this, AgentService.class);
		newIntent.putExtra("type", "chat");
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(newIntent);
		finish();
	}

	private void sendUserAction() {
		((ActivityManager) getSystemService("activity")).restartPackage(getPackageName());

		// With no active session the notifications are cleared and the process exits, so nothing
		// after System.exit runs; otherwise the session is closed on a separate thread and this
		// screen finishes.
		if (!AppContext.hasActiveSession()) {
			Logger.i(this.logTag, "closePage exit");
			NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
			notificationManager.cancelAll();
			System.exit(0);
		} else {
			Logger.i(this.logTag, "closePage closeSession Thread");
			Thread mThread = new CloseSessionThread(this);
			mThread.start();
		}

		finish();
	}

	// Sends the number as null-terminated UTF-16LE
	private void requestPhoneCall(String phoneNumber) {
		// A null number is sent like an empty one: the two terminating bytes alone.
		byte[] data = new byte[2];
		Logger.i(this.logTag, "requestPhoneCall");
		// A non-null number is copied into an array two bytes longer, which leaves two zero bytes
		// at the end. Example: "12" gives 4 bytes (31 00 32 00) and a 6-byte packet. If the
		// encoding fails, data keeps its two zero bytes and grows to four.
		if (phoneNumber != null) {
			try {
				data = phoneNumber.getBytes("UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				Logger.e(this.logTag, Log.getStackTraceString(e));
			}
			byte[] packet = new byte[data.length + 2];
			System.arraycopy(data, 0, packet, 0, data.length);
			data = packet;
		}

		// The whole array is sent, with its length passed alongside.
		AppContext.getInstance((Context) null).sender.send(231, 60, data, data.length);
	}

	private AlertDialog showChatNotification() {
		DialogBuilder builder = new DialogBuilder(this).applyDefaults();
		builder.setTitle(R.string.requestcall_title).setNegativeButton(R.string.useragree_cancel, new PhoneCallCancelListener(this)).setPositiveButton(R.string.notify3g_agree, new PhoneCallConfirmListener(this, builder));
		this.phoneNumber = AppUtil.getPhoneNumber(this);
		AlertDialog dialog = builder.create();
		if ((this.phoneNumber != null) && (!this.phoneNumber.trim().equals("")))
			builder.setMessage(this.phoneNumber);
		return dialog;
	}

	final protected void showAlertDialog()
	{
		// The dialog and the phone number are read only once; later calls show the cached dialog.
		if (this.phoneCallDialog == null) {
			DialogBuilder builder = new DialogBuilder(this).applyDefaults();
			builder.setTitle(R.string.requestcall_title).setNegativeButton(R.string.useragree_cancel, new PhoneCallCancelListener(this)).setPositiveButton(R.string.notify3g_agree, new PhoneCallConfirmListener(this, builder));
			this.phoneNumber = AppUtil.getPhoneNumber(this);
			AlertDialog dialog = builder.create();
			// A null or blank number leaves the dialog without a message, so confirm falls back to
			// the phoneNumber field.
			if ((this.phoneNumber != null) && (!this.phoneNumber.trim().equals("")))
				builder.setMessage(this.phoneNumber);
			this.phoneCallDialog = dialog;
		}
		this.phoneCallDialog.show();
	}

	/**
	 * Restarts the clock with a fresh base, then makes the new intent current so that "runapp" is
	 * read from it.
	 */
	public void onNewIntent(Intent intent) {
		Logger.i(this.logTag, "onNewIntent");

		sendCloseAction();

		setIntent(intent);
		Bundle extras = getIntent().getExtras();

		if ((extras != null) && "runapp".equals(extras.getString("type"))) {
			launchPackage(extras.getString("packagename"));
			finish();
		}
	};
	
	public void onBackPressed()
	{
		Logger.i(this.logTag, "onBackPressed");
		// Back sends the user to the home screen instead of closing the panel; onStop then
		// finishes it.
		goHome();
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean currentActivity;

		// A long press on Back is consumed; other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.i(this.logTag, "onKeyLongPress KEYCODE_BACK");
			currentActivity = true;
			break;
		default:
			currentActivity = super.onKeyLongPress(keyCode, event);
			break;
		}
		return currentActivity;
	}

	@Override
	public final void goHome() {
		// Launches the home screen through the MAIN action and the HOME category.
		Intent localIntent = new Intent();
		localIntent.setAction("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		localIntent.addFlags(329252864);
		startActivity(localIntent);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.i(this.logTag, "onStop");
		// Finishing whenever the screen stops means every return builds it anew through onCreate.
		finish();
	}
	/** The panel's three buttons: chat, phone-call request, end of the session. */
	static final class UserActionClickListener implements View.OnClickListener {
		private final UserActionActivity activity;

		UserActionClickListener(UserActionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Chat and phone request keep the session; close sets closeRequested before ending it.
			if (v.getId() == R.id.chatting) {
				activity.sendChatAction();
			} else if (v.getId() == R.id.phonerequest) {
				activity.showAlertDialog();
			} else if (v.getId() == R.id.close) {
				closeRequested = true;
				activity.sendUserAction();
			}
		}
	}

	static final class PhoneCallCancelListener implements DialogInterface.OnClickListener {
		PhoneCallCancelListener(UserActionActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog; nothing is sent.
			dialog.dismiss();
		}
	}

	/** Asks the supporter to call the number shown. */
	static final class PhoneCallConfirmListener implements DialogInterface.OnClickListener {
		private final UserActionActivity activity;
		private final DialogBuilder builder;

		PhoneCallConfirmListener(UserActionActivity activity, DialogBuilder builder) {
			this.activity = activity;
			this.builder = builder;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog's message is the number shown; without one, the phoneNumber field is
			// sent, and a null there goes out as an empty number.
			CharSequence number = builder.getMessage();
			activity.requestPhoneCall(number != null ? number.toString() : activity.phoneNumber);
		}
	}

	/** Ends the support session off the UI thread. */
	static final class CloseSessionThread extends Thread {
		CloseSessionThread(UserActionActivity activity) {
		}

		@Override
		public void run() {
			// Without an engine instance nothing is closed.
			EngineController engine = EngineController.getInstance();
			if (engine != null) {
				engine.closeAll();
			}
		}
	}
}
