/*
 * Shows a list of windows loaded through WindowListManager, lets the user pick one, and then opens
 * WindowRequestActivity. Loading runs as a retry sequence: a message to RetryHandler starts a
 * background thread that calls load. On success, WindowListHandler fills windowItems from
 * ConnectMode on the main thread. On failure the load is retried each second until retryCount is
 * used up, and then ErrorMessageHandler offers a retry (1013) or the auto-connect screen (1014).
 * Dialog buttons come back through onEventDelivered, which acts on the event number. The sequence
 * starts from onResume when a network is present, or from the charge-notice confirmation on a
 * mobile network.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.dialog.MessageDialog;
import com.raltetix.rs.error.ErrorMessages;
import com.raltetix.rs.session.SessionController;
import com.raltetix.rs.app.ActivityStack;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.model.WindowInfo;
import com.raltetix.util.RsupApplication;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.connection.mode.ConnectMode;
import com.raltetix.rs.engine.window.WindowListManager;
import app.util2.NetworkChecker;
import android.os.Looper;

import java.util.ArrayList;

public class WindowIntroActivity extends ASPAbstractActivity implements
		OnClickListener {

	/**
	 * Serves both as the number of load attempts and as the what code of retry messages;
	 * RetryHandler ignores any other what.
	 */
	private static final int DEFAULT_RETRY_COUNT = 10;

	private static final String TAG = "WindowIntroActivity";
    public static final String EXTRA_STAY_OPTION = "stay_option";

    public static final int EVENT_NETWORK_RETRY = 1001;
	public static final int EVENT_CHARGE_CONFIRM = 1002;
	public static final int EVENT_CODE_1004 = 1004;

	public static final int EVENT_CODE_1008 = 1008;
	public static final int EVENT_CODE_1012 = 1012;
	public static final int EVENT_CODE_1013 = 1013;
	public static final int EVENT_CODE_1014 = 1014;
	public static boolean skipIntro = false;
    public static boolean isBackPressed = false;
    /**
     * -1 means no window is chosen. It is static, so it survives recreation of the screen, and
     * onCreate resets it.
     */
    public static int selectedWindowIndex = -1;

	/**
	 * Counted down by the retry threads and reset to DEFAULT_RETRY_COUNT on success, when giving
	 * up, and in finish.
	 */
	int retryCount = DEFAULT_RETRY_COUNT;
	private Button startButton = null;
	private TextView selectWindowText = null;
	private ViewGroup windowItemLayout = null;
	WindowInfo[] windowItems = null;
	Handler messageHandler = null;
	boolean stayOption = false;
	/**
	 * Set in onCreate on a mobile network and cleared by EVENT_CHARGE_CONFIRM.
	 */
	boolean chargeNoticePending = false;
	/**
	 * RetryHandler reads this on each message and does nothing while it is null.
	 */
	WindowIntroHelper helper = null;
	
	/**
	 * Every handler below runs on the main looper and keeps a reference to this activity.
	 */
	Handler initHandler = new InitHandler(this);

	public Handler eventHandler = new EventHandler(this);
	Handler retryHandler = new RetryHandler(this);
	public Handler windowHandler = new WindowListHandler(this);
	public Handler exitHandler = new ExitHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.window_intro);
		super.onCreate(savedInstanceState);
		activity = this;
		// Starting this screen clears the static state of the request flow: the chosen window, the
		// saved phone number and content, and the picked images and videos.
		selectedWindowIndex = -1;
		WindowRequestActivity.savedPhoneNumber = null;
		WindowRequestActivity.savedContent = null;
		MultiPhotoSelectActivity.SELECTED_IMAGES = new ArrayList();
		VideoSelectActivity.selectedVideos = new ArrayList();
		getCore();

        // This notice cannot be cancelled. Confirming it delivers EVENT_CHARGE_CONFIRM, which
        // starts the retry sequence; onResume does not start it while the notice is pending.
        if (AppUtil.isMobileNetwork()) {
            chargeNoticePending = true;
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage(getString(R.string.data_charge_notice));
            dialog.setButton(getString(R.string.common_confirm), EVENT_CHARGE_CONFIRM);
            dialog.setCancelable(false);
            dialog.create(1).show();
        }
		
		stayOption = getIntent().getBooleanExtra(EXTRA_STAY_OPTION, false);

		// Progress stays shown until WindowListHandler or ErrorMessageHandler hides it, and
		// onClick ignores taps while it is shown.
		setProgressVisible(true);
		helper = new WindowIntroHelper(this);
		// Created here, before onResume can start the retry sequence that reports failures through
		// it.
		messageHandler = new ErrorMessageHandler(this);

	}

	@Override
	protected final void getCore() {
		((Button) findViewById(R.id.title_right_btn)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.title_right_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.title_right_btn))
				.setContentDescription(getText(R.string.desc_menu));
		((LinearLayout) findViewById(R.id.menu_first)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.menu_second))
				.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.menu_second))
				.setOnClickListener(this);
		findViewById(R.id.menu_second_image).setBackgroundResource(
				R.drawable.menu_balloonicon_about);
		findViewById(R.id.menu_first_image).setBackgroundResource(
				R.drawable.menu_balloonicon_code);
		((TextView) findViewById(R.id.menu_second_text))
				.setText(R.string.about_new_title);
		((TextView) findViewById(R.id.menu_first_text))
				.setText(R.string.auto_conn_change);
		startButton = (Button) findViewById(R.id.start_support);
		selectWindowText = (TextView) findViewById(R.id.select_window);
		windowItemLayout = (ViewGroup) findViewById(R.id.layout_windowItem);
		findViewById(R.id.touch_view).setOnClickListener(this);
		windowItemLayout.setOnClickListener(this);
		startButton.setOnClickListener(this);
		// Disabled until a window is chosen; because getCore runs again on rotation, the choice
		// has to be reapplied after it.
		startButton.setEnabled(false);
		super.getCore();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(R.layout.window_intro);
			getCore();
			// The fresh layout has the start button disabled, so a valid earlier choice is shown
			// again and the button is enabled. The bounds check keeps a stale index from being
			// used on a list that has changed.
			if (windowItems != null && selectedWindowIndex >= 0
					&& selectedWindowIndex < windowItems.length) {
				selectWindowText.setText(windowItems[selectedWindowIndex].name);
				selectWindowText.setTextColor(getResources().getColor(R.color.c01));
				startButton.setEnabled(true);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {

		super.onResume();
        isBackPressed = false;

        // Without a network, a dialog is shown whose button (EVENT_NETWORK_RETRY) leads to the
        // application shutdown rather than to a retry.
        if (!(NetworkChecker.isNetworkConnected())) {
			postEvent(getString(R.string.network_error),
					getString(R.string.err_failnetwork),
					getString(R.string.common_confirm), EVENT_NETWORK_RETRY);
		} else if (!chargeNoticePending) {
            // Each resume with a network starts a new load sequence, so returning to this screen
            // refreshes the list.
            sendChatAction();
		}
	}

	private void showDataChargeNotice() {

		if (AppUtil.isMobileNetwork()) {

			MessageDialog dialog = new MessageDialog(this);
			dialog.setMessage(getString(R.string.data_charge_notice));
			dialog.setButton(getString(R.string.common_confirm), EVENT_CHARGE_CONFIRM);
			dialog.setCancelable(false);
			dialog.create(1).show();

		}
	}

	@Override
	public void onClick(View v) {
		if (!progressCircle.isShown()) {
			if (v.getId() == R.id.touch_view) {
				this.toggleMenuLayout();
			}
			if (v.getId() == R.id.title_right_btn
					|| findViewById(R.id.menu_layout).isShown()) {
				this.toggleMenuLayout();
			}
			if (v.getId() == R.id.start_support) {
				showChatNotification();
			}
			if (v.getId() == R.id.layout_windowItem) {
				if (windowItems == null) {
					return;
				}
				// The picker lists names in windowItems order, so the index that comes back with
				// EVENT_CODE_1008 indexes windowItems directly; nothing opens before the list has
				// loaded.
				ArrayList list = new ArrayList();
				for (int i = 0; i < windowItems.length; i++) {
					list.add(windowItems[i].name);
				}
				postListEvent(getString(R.string.txt_window_select), list,
						selectedWindowIndex, getString(R.string.common_yes),
						EVENT_CODE_1008, getString(R.string.common_no));

			}
			if (v.getId() == R.id.menu_second) {
				AutoConnActivity.menuLaunched = true;
				startActivity(new Intent(this, AboutActivity.class));

			}
			if (v.getId() == R.id.menu_first) {
				AutoConnActivity.menuLaunched = true;
				// Unlike the about screen, which returns here, this one opens auto connect and
				// finishes this screen.
				startActivity(new Intent(this, AutoConnActivity.class));
				finish();
			}
		}
	}

	@Override
	public void finish() {
		// Nulling helper and messageHandler makes queued retries return early, and lets a failing
		// retry thread end without posting the error dialog.
		retryCount = DEFAULT_RETRY_COUNT;
		helper = null;
		messageHandler = null;
		super.finish();
	}

	private void showAlertDialog() {
		RsupApplication util = (RsupApplication) getApplicationContext();
		// Back, the no-network dialog and ExitHandler all end in this shutdown call on the
		// application object.
		util.shutdown(false);
	}

	@Override
	public void onBackPressed() {
		// Log
		Logger.d(Logger.TAG, "onBackPressed");
        // Set before shutdown begins; onResume clears it again.
        isBackPressed = true;
		showAlertDialog();

	}

	private boolean sendCloseAction() {
		boolean result = true;

		if ( !(NetworkChecker.isNetworkConnected()) ) {
			final String message = ErrorMessages.getMessage(ErrorMessages.NETWORK_UNAVAILABLE);
			Message msg = Message.obtain();
			msg.obj = message;
			messageHandler.sendMessage(msg);
			result = false;
		}

		return result;
	}

    // Starts the retry sequence on the retry handler.
    private void sendChatAction()
    {
        retryHandler.sendEmptyMessage(DEFAULT_RETRY_COUNT);

    }

	private boolean sendUserAction()
	{
		boolean result = false;

		if(ActivityStack.checkUpdate){
			Bundle extras = getIntent().getExtras();
			if(extras==null || extras.getBoolean("Update")){
				result = true;
			}
		}

		return result;
	}

	private void sendErrorMessage(String errorMsg) {
		Message msg = Message.obtain();
		msg.obj = errorMsg;
		messageHandler.sendMessage(msg);
	}

	void showChatNotification() {
		// An empty or unloaded list and a missing choice both show the same prompt. Its event 1000
		// has no case in onEventDelivered, so it only reaches super and the default branch.
		if (windowItems != null && windowItems.length > 0) {
			if (selectedWindowIndex < 0) {
				postEvent(getString(R.string.request_check),
						getString(R.string.reject_no_input),
						getString(R.string.common_confirm), 1000);
			} else {
				goToWindowRequest();
			}
		} else {
			postEvent(getString(R.string.request_check),
					getString(R.string.reject_no_input),
					getString(R.string.common_confirm), 1000);
		}
	}

	private void goToWindowRequest() {
		Logger.i(Logger.TAG, "start IntroActivity");

		// With CLEAR_TOP, an existing WindowRequestActivity in the task is brought forward and the
		// activities above it are closed; this screen then finishes.
		Intent intent = new Intent(this, WindowRequestActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void showWindowSelectDialog() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < windowItems.length; i++) {
			list.add(windowItems[i].name);
		}
		postListEvent(getString(R.string.txt_window_select), list,
				selectedWindowIndex, getString(R.string.common_yes),
				EVENT_CODE_1008, getString(R.string.common_no));
	}

	@Override
	public final void onEventDelivered(int eventNo, int inputData) {
		super.onEventDelivered(eventNo, inputData);
		switch (eventNo) {

		case EVENT_NETWORK_RETRY:
            showAlertDialog();
			break;

		case EVENT_CHARGE_CONFIRM:
            // The flag is cleared first, so later resumes also start loading.
            chargeNoticePending = false;
            sendChatAction();
			break;

		case EVENT_CODE_1008:
			// inputData is the index picked in the list dialog. The button is enabled in every
			// case, but the name is shown only for a non-negative index.
			startButton.setEnabled(true);
			selectedWindowIndex = inputData;

			if (windowItems != null && windowItems.length > 0) {

				if (selectedWindowIndex >= 0) {
					selectWindowText
							.setText(windowItems[selectedWindowIndex].name);
					selectWindowText.setTextColor(getResources().getColor(
							R.color.c01));
				}
			}
			break;

		case EVENT_CODE_1012:
			// Resets the session and shows progress, but starts no load by itself.
			SessionController.reset();
			setProgressVisible(true);
			break;

		case EVENT_CODE_1013:
			// A retry from the error dialog; retryCount was already reset before that dialog was
			// sent, so all attempts are available again.
			retryHandler.sendEmptyMessage(DEFAULT_RETRY_COUNT);
			break;
		case EVENT_CODE_1014:
			startActivity(new Intent(this, AutoConnActivity.class));
			finish();
			break;
		default:
			// Log
			Logger.e(Logger.TAG, "No Event Number : " + eventNo);
			break;
		}
	}


	/** Loads the counter list for this screen; gone (null) once the screen finishes. */
	static final class WindowIntroHelper {
		WindowIntroHelper(WindowIntroActivity activity) {
		}

		boolean loadWindows() {
			return WindowListManager.getInstance().load();
		}
	}

	/** Loads the list off the main thread, trying again each second until retryCount runs out. */
	static final class RetryHandler extends Handler {
		private final WindowIntroActivity activity;

		RetryHandler(WindowIntroActivity activity) {
			// The main looper is used so that delayed retries scheduled from the worker thread are
			// handled on the main thread.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			final WindowIntroHelper helper = activity.helper;
			// Taking helper once means a single null check stops work after finish.
			if (msg.what != DEFAULT_RETRY_COUNT || helper == null) {
				return;
			}
			// load blocks, so each attempt runs on its own thread. The next attempt is scheduled
			// only after the current one fails, so one sequence never overlaps itself.
			new Thread(() -> {
				if (helper.loadWindows()) {
					activity.retryCount = DEFAULT_RETRY_COUNT;
					activity.windowHandler.sendEmptyMessage(0);
				} else if (--activity.retryCount > 0) {
					sendEmptyMessageDelayed(DEFAULT_RETRY_COUNT, 1000);
				} else {
					final Handler errorHandler = activity.messageHandler;
					if (errorHandler != null) {
						// Reset before reporting, so a retry from the dialog gets the full count
						// again.
						activity.retryCount = DEFAULT_RETRY_COUNT;
						errorHandler.obtainMessage(0, ErrorMessages.getMessage(ErrorMessages.NETWORK_UNAVAILABLE)).sendToTarget();
					}
				}
			}, "WindowIntroRetry").start();
		}
	}

	/** The list is loaded: the picker gets its entries. */
	static final class WindowListHandler extends Handler {
		private final WindowIntroActivity activity;

		WindowListHandler(WindowIntroActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Entries are read from ConnectMode; the message itself carries nothing that is used.
			activity.windowItems = ConnectMode.getInstance().getWindowInfos();
			activity.setProgressVisible(false);
			// Restores a choice kept in the static index, for example after the screen was
			// recreated, but only while it is in range of the new list.
			if (selectedWindowIndex >= 0 && selectedWindowIndex < activity.windowItems.length) {
				activity.selectWindowText.setText(activity.windowItems[selectedWindowIndex].name);
				activity.startButton.setEnabled(true);
			}
		}
	}

	/** The list could not be had (obj = text): try again (1013) or go to the access-code screen (1014). */
	static final class ErrorMessageHandler extends Handler {
		private final WindowIntroActivity activity;

		ErrorMessageHandler(WindowIntroActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.setProgressVisible(false);
			activity.postEventMessage(activity.getString(R.string.network_error), String.valueOf(msg.obj),
					activity.getString(R.string.common_confirm), EVENT_CODE_1013,
					activity.getString(R.string.auto_conn_change), EVENT_CODE_1014);
		}
	}

	/** Starts over: the progress shows and the list is loaded again. */
	static final class InitHandler extends Handler {
		private final WindowIntroActivity activity;

		InitHandler(WindowIntroActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.setProgressVisible(true);
			// The count is reset first, so a sequence started here gets all of its attempts.
			activity.retryCount = DEFAULT_RETRY_COUNT;
			activity.retryHandler.sendEmptyMessage(DEFAULT_RETRY_COUNT);
		}
	}

	/** Hands an event (what, arg1) to the screen as a dialog button would. */
	static final class EventHandler extends Handler {
		private final WindowIntroActivity activity;

		EventHandler(WindowIntroActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.onEventDelivered(msg.what, msg.arg1);
		}
	}

	/** Leaves the app, as back does on this screen. */
	static final class ExitHandler extends Handler {
		private final WindowIntroActivity activity;

		ExitHandler(WindowIntroActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.showAlertDialog();
		}
	}
}
