/*
 * Runs the screen where a user types a six-digit access code on an on-screen keypad and starts a
 * connection. On creation it either forwards to another screen or connects with a code from the
 * launching intent. On each resume it first checks dangerous permissions. Keypad clicks edit the
 * text field so that it reads three digits, a space, then three digits. OK strips the spaces and
 * passes the code to connectWithCode, which chooses between the saved code and the typed code.
 * ConnectCallback handles the result. getCore must run after every setContentView, because
 * accessCodeEdit and all listeners belong to the views it inflates.
 */
package com.raltetix.rs.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.connection.mode.ConnectMode;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.util.RsupApplication;
import app.permission.PermissionManager;
import app.util2.AppUtils;
import com.raltetix.rs.listener.ConnectListener;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoConnActivity extends ASPAbstractActivity implements
		View.OnClickListener {
	/**
	 * When onCreate sees this intent action, it opens SettingActivity.
	 */
	public static final String ACTION_START_SETTING_ACTIVITY = "com.raltetix.rs.activity.edit.AutoConnActivity.ACTION_START_SETTING_ACTIVITY";
	private static final int REQUEST_SETTING = 1000;
	/**
	 * Seven characters is the grouped form of a six-digit code, for example "123 456". No code
	 * shown here assigns another value, so appendDigit always takes its grouping branch.
	 */
	private int maxCodeLength = 7;

	EditText accessCodeEdit;
	private String code;
	private final AccessCodeWatcher accessCodeWatcher = new AccessCodeWatcher(this);
	/**
	 * Set to true each time this screen opens About, Settings or WindowIntro. Nothing in this
	 * class resets it.
	 */
	public static boolean menuLaunched = false;

	/**
	 * One-shot flag so that denied permissions get exactly one trip to RequestPermissionActivity
	 * before the screen gives up.
	 */
	private boolean permissionRequested = false;

	// KeyCode
	private final List hiddenKeySequence = new ArrayList(Arrays.asList(new Integer[] {
			R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.backspacekey,
					R.id.num00,
					R.id.num00,
					R.id.num3,
					R.id.num9,
					R.id.num00,
					R.id.num00,
					R.id.okkey
		}));

	/**
	 * Sliding window over the ids of recent clicks. It never holds more entries than
	 * hiddenKeySequence has, which is 17.
	 */
	private List pressedKeys = new ArrayList(hiddenKeySequence.size());

	public static boolean hiddenModeEnabled = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		setLogTag("AutoConnActivity");

		super.onCreate(savedInstanceState);

		activity = this;

		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		// This same intent object is forwarded below with setClass, so the forwarded screen starts
		// with FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		AppUtil.currentActivity = this;
		setContentView(R.layout.connectpage);

		// getCore must follow setContentView, because it binds views from the layout that was just
		// inflated.
		getCore();

		showNotification(applyOrientation(), AutoConnActivity.class, true);

		if (AgentFlags.windowMode) {
			intent.setClass(this, WindowIntroActivity.class);
			startActivity(intent);
		} else {
			if (AppUtil.needsAgreement(this)) {
				intent.setClass(this, AgreeActivity.class);
				startActivity(intent);
			} else if (AppUtil.hasConnectRequest(this) || AppUtil.hasPendingConnect(this)) {
				String code = intent.getStringExtra("conncode");
				connectWithCode(code);
			} else if (intent.getAction() != null && intent.getAction().equals(ACTION_START_SETTING_ACTIVITY)) {
				// Clearing the action on the activity's own intent keeps later reads of
				// getIntent() in this instance from opening settings again.
				intent.setAction(null);
				sendChatAction();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.i(logTag, "remove-app popup");
		uninstallSecondaryApp(this);

		PermissionManager finder = PermissionManager.getInstance();
		// First denial opens RequestPermissionActivity. If permissions are still denied when the
		// screen resumes after that, the screen finishes.
		if (finder.hasDeniedDangerous(this)) {

			if (permissionRequested) {
				Logger.d(logTag, "has denied permissions :: finish application");
				finish();
			} else {
				Logger.d(logTag, "has denied permissions :: start RequestPermissionActivity");
				permissionRequested = true;
				Intent intent = new Intent(this, RequestPermissionActivity.class);
				startActivity(intent);
			}
		} else {
			permissionRequested = false;

			// getCore resets the fourth menu item to About, so the window-mode overrides below
			// must come after it.
			getCore();

			if (AgentFlags.windowMode) {
				findViewById(R.id.menu_fourth_image).setBackgroundResource(
						R.drawable.menu_balloonicon_window);
				((TextView) findViewById(R.id.menu_fourth_text)).setText(R.string.helpmode);

				findViewById(R.id.menu_third_image).setBackgroundResource(
						R.drawable.menu_balloonicon_about);
				((TextView) findViewById(R.id.menu_third_text)).setText(R.string.menu_about);
				findViewById(R.id.menu_third).setVisibility(View.VISIBLE);
				findViewById(R.id.menu_third).setOnClickListener(this);

			} else {
				findViewById(R.id.menu_third).setVisibility(View.GONE);
				findViewById(R.id.menu_fourth_image).setBackgroundResource(
						R.drawable.menu_balloonicon_about);
				((TextView) findViewById(R.id.menu_fourth_text)).setText(R.string.menu_about);
				findViewById(R.id.menu_second).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		Logger.i(logTag, "onNewIntent");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Leaving the window intro with back, while window mode is on, turns window mode off and
		// closes this screen as well.
		if (AgentFlags.windowMode && WindowIntroActivity.isBackPressed) {
			AgentFlags.windowMode = false;
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
			case Configuration.ORIENTATION_PORTRAIT: {

				// The code is read before setContentView, because inflating again replaces the
				// EditText with an empty one.
				String code = ((EditText) findViewById(R.id.accesscode)).getText()
						.toString().replace(" ", "");
				setContentView(R.layout.connectpage);

				getCore();
				// The whole saved code goes through appendDigit at the new field's cursor, so
				// "123456" is regrouped as "123 456". The cursor is then moved to the end.
				appendDigit(code);
				accessCodeEdit.setSelection(clampSelection(accessCodeEdit.length()));
			}
		}
	}

	@Override
	public void onBackPressed() {
		Logger.d(Logger.TAG, "AutoConnActivity#onBackPressed");
		finish();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			// A long press on back is consumed here after logging, so it never reaches the
			// superclass.
			case KeyEvent.KEYCODE_BACK:
				Logger.i(logTag, "onKeyLongPress KEYCODE_BACK");
				result = true;
				break;

			default:
				result = super.onKeyLongPress(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		((RsupApplication) getApplicationContext()).unbindEngine();

	}

	private void showConnectPage() {
		AppUtil.currentActivity = this;
		setContentView(R.layout.connectpage);

	}

	int retryCount = 0;
	int retryScheduled = 0;

	@Override
	protected final void getCore() {
		setTitle(R.string.common_app_name);

		findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.text_clear)).setOnClickListener(this);
		((Button)findViewById(R.id.title_right_btn)).setOnClickListener(this);
		((Button)findViewById(R.id.title_right_btn)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.title_right_btn)).setContentDescription(getText(R.string.desc_menu));
		
		((LinearLayout)findViewById(R.id.menu_first)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.menu_second)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.menu_second)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.menu_fourth)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.menu_fourth)).setOnClickListener(this);
		
		findViewById(R.id.menu_fourth_image).setBackgroundResource(
				R.drawable.menu_balloonicon_about);
		
		findViewById(R.id.menu_second_image).setBackgroundResource(
				R.drawable.menu_balloonicon_setting);
		
		findViewById(R.id.menu_first_image).setBackgroundResource(
				R.drawable.menu_balloonicon_exit);
		
		((TextView) findViewById(R.id.menu_second_text)).setText(R.string.setting_title);
		((TextView) findViewById(R.id.menu_first_text)).setText(R.string.close_request_title);
		((TextView) findViewById(R.id.menu_fourth_text)).setText(R.string.about_new_title);
		

		findViewById(R.id.touch_view).setOnClickListener(this);

		accessCodeEdit = (EditText) findViewById(R.id.accesscode);
		// The six-character limit holds only until the first appendDigit call, which raises it to
		// maxCodeLength.
		accessCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		accessCodeEdit = (EditText) findViewById(R.id.accesscode);

		// Removing the watcher first keeps exactly one instance attached when getCore runs again
		// on the same field, as it does from onResume.
		accessCodeEdit.removeTextChangedListener(accessCodeWatcher);
		accessCodeEdit.addTextChangedListener(accessCodeWatcher);

		((Button) findViewById(R.id.num00)).setOnClickListener(this);
		((Button) findViewById(R.id.num1)).setOnClickListener(this);
		((Button) findViewById(R.id.num2)).setOnClickListener(this);
		((Button) findViewById(R.id.num3)).setOnClickListener(this);
		((Button) findViewById(R.id.num4)).setOnClickListener(this);
		((Button) findViewById(R.id.num5)).setOnClickListener(this);
		((Button) findViewById(R.id.num6)).setOnClickListener(this);
		((Button) findViewById(R.id.num7)).setOnClickListener(this);
		((Button) findViewById(R.id.num8)).setOnClickListener(this);
		((Button) findViewById(R.id.num9)).setOnClickListener(this);
		((Button) findViewById(R.id.backspacekey)).setOnClickListener(this);
		((Button) findViewById(R.id.okkey)).setOnClickListener(this);
		// When AppUtils.isStbDevice() is true, the clear button's focus moves right to num4 and
		// stays on itself for up and down. num5 takes the initial focus.
		if(AppUtils.isStbDevice()){
			((Button) findViewById(R.id.text_clear)).setBackgroundResource(R.drawable.clear_stb_selector);
			((Button) findViewById(R.id.text_clear)).setNextFocusRightId(R.id.num4);
			((Button) findViewById(R.id.text_clear)).setNextFocusUpId(R.id.text_clear);
			((Button) findViewById(R.id.text_clear)).setNextFocusDownId(R.id.text_clear);
			
			((Button) findViewById(R.id.num5)).requestFocus();
		}
		super.getCore();
	}

	private void showAlertDialog() {
		// Rebinds the current layout and posts the notification again. It shows no dialog.
		getCore();

		showNotification(applyOrientation(), AutoConnActivity.class, true);
	}

	private void sendCloseAction() {
		showNotification(applyOrientation(), AutoConnActivity.class, true);
	}

	private ConnectListener connectListener = new ConnectCallback(this);

	@Override
	public void onClick(View v) {
		// While progressCircle is shown, every click is dropped, and it is not recorded in the
		// hidden sequence either.
		if (progressCircle.isShown())
			return;

		int keyId = v.getId();
		// Every click is recorded, including menu and clear clicks, so any press outside the
		// sequence breaks a partial match.
		boolean hiddenModeEnabled = checkHiddenSequence(keyId);

		// On a match, the final OK press opens hidden-mode settings instead of connecting.
		if (hiddenModeEnabled) {
			Intent intent = new Intent(this, SettingActivity.class)
					.putExtra("EXTRA_HIDDEN_MODE", true);
			startActivity(intent);
			this.accessCodeEdit.setText("");
			return;
		}
		// The num00 key inserts a single "0", not two.
		if (v.getId() == R.id.num00)
			appendDigit("0");
		if (v.getId() == R.id.num1)
			appendDigit("1");
		if (v.getId() == R.id.num2)
			appendDigit("2");
		if (v.getId() == R.id.num3)
			appendDigit("3");
		if (v.getId() == R.id.num4)
			appendDigit("4");
		if (v.getId() == R.id.num5)
			appendDigit("5");
		if (v.getId() == R.id.num6)
			appendDigit("6");
		if (v.getId() == R.id.num7)
			appendDigit("7");
		if (v.getId() == R.id.num8)
			appendDigit("8");
		if (v.getId() == R.id.num9)
			appendDigit("9");
		if (v.getId() == R.id.okkey){
			// \p{Space} removes the grouping space, so "123 456" becomes the six-character code
			// "123456".
			code = this.accessCodeEdit.getText().toString().replaceAll("\\p{Space}", "");
			connectWithCode(code);
			this.accessCodeEdit.setText("");
		}

		if (v.getId() == R.id.backspacekey && accessCodeEdit != null) {
			int cursor = this.accessCodeEdit.getSelectionStart();
			
			// Same edit as deleteLastDigit, which has the worked cases. At cursor 0 nothing
			// happens.
			if(cursor > 0){
				String data = this.accessCodeEdit.getText().toString();
				String save = data.substring(0, cursor -1) + data.substring(cursor);
				this.accessCodeEdit.setText(save);
				this.accessCodeEdit.setSelection(clampSelection(cursor -1));
				if(cursor == 3){
					this.accessCodeEdit.setText(this.accessCodeEdit.getText().toString().replaceAll("\\p{Space}", ""));
					this.accessCodeEdit.setSelection(clampSelection(cursor - 1));
				}
				if(cursor == 5){
					this.accessCodeEdit.setText(this.accessCodeEdit.getText().toString().replaceAll("\\p{Space}", ""));
					this.accessCodeEdit.setSelection(clampSelection(data.substring(0, cursor - 1).replaceAll("\\p{Space}", "").length()));
				}
				
			}
		}
		if (v.getId() == R.id.text_clear) {
			this.accessCodeEdit.setText("");
		}
		if (v.getId() == R.id.touch_view) {
			toggleMenuLayout();
		}
		// Any click while menu_layout is shown also calls toggleMenuLayout, not only a click on
		// the title button.
		if (v.getId() == R.id.title_right_btn || findViewById(R.id.menu_layout).isShown()) {
			toggleMenuLayout();
		}

		if (v.getId() == R.id.menu_fourth) {
			AutoConnActivity.menuLaunched = true;
			if (AgentFlags.windowMode) {
				Intent intent = new Intent(AutoConnActivity.this, WindowIntroActivity.class);
				AutoConnActivity.this.startActivity(intent);
			} else {
				Intent intent = new Intent(AutoConnActivity.this, AboutActivity.class);
				AutoConnActivity.this.startActivity(intent);
			}
		}

		if (v.getId() == R.id.menu_third) {
			AutoConnActivity.menuLaunched = true;
			Intent intent = new Intent(AutoConnActivity.this, AboutActivity.class);
			AutoConnActivity.this.startActivity(intent);
		}

		if (v.getId() == R.id.menu_second) {
			AutoConnActivity.menuLaunched = true;
			Intent intent = new Intent(AutoConnActivity.this, SettingActivity.class);
			AutoConnActivity.this.startActivity(intent);
		}

		// Only the first menu item closes the screen. Back does the same through onBackPressed.
		if (v.getId() == R.id.menu_first) {
			finish();
		}
	}
	
	// Records the key press; true once the recent presses match the hidden key sequence.
	private boolean checkHiddenSequence(int keyId) {
		boolean hiddenModeEnabled = false;
		// Once the window is full, the oldest id is dropped, so the window always holds the last
		// 17 clicks. List.equals then compares them in order with the sequence.
		if (pressedKeys.size() == hiddenKeySequence.size()) {
			pressedKeys.remove(0);
		}
		pressedKeys.add(keyId);
		if (pressedKeys.equals(hiddenKeySequence)) {
			hiddenModeEnabled = true;
			// Clearing after a match means the whole sequence must be entered again to trigger it
			// again.
			pressedKeys.clear();
		}
		return hiddenModeEnabled;
	}

	/**
	 * Only marks a menu launch and opens SettingActivity. It sends nothing.
	 */
	private void sendChatAction() {
		menuLaunched = true;
		Intent intent = new Intent(AutoConnActivity.this, SettingActivity.class);
		AutoConnActivity.this.startActivity(intent);
	}

	private void connectWithCode(String code) {
		// connCode is the saved code from AppUtil. It is used only when the typed code is empty.
		String connCode = AppUtil.getConnectCode((Context) AutoConnActivity.this);
		if (code == null) {
			code = "";
		}
		// An empty code with no saved code, or a typed code that is not exactly 6 characters, only
		// shows the length toast. An empty code with a saved one connects with the saved code.
		if ((connCode == null || connCode.trim().equals("")) && code.length() == 0) {
			AppUtil.showToast(R.string.manual_codelength);

		} else if (code.length() == 0) {
			AppUtil.connect(AutoConnActivity.this, ConnectMode.SAVED_CODE, connCode,
					connectListener);
		} else if (code.length() != 6) {
			AppUtil.showToast(R.string.manual_codelength);
		} else {
			AppUtil.connect(AutoConnActivity.this, ConnectMode.MANUAL_CODE, code, connectListener);
		}
	}

	/*************************************************
	 * Event
	 *************************************************/

	@Override
	public final void onEventDelivered(int source, int what) {
		super.onEventDelivered(source, what);
		switch (source) {
		// Source 1000 (REQUEST_SETTING) opens settings. Every other source goes only to the
		// superclass.
		case REQUEST_SETTING:
			sendChatAction();
			break;
		}
	}

	private void hideView(View view) {
		Animation ani = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		view.startAnimation(ani);
		// The fade runs while the view is already marked INVISIBLE, so touch is lost at once and
		// the view fades out visually.
		view.setVisibility(View.INVISIBLE);
	}

	private void showView(View view) {
		Animation ani = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		view.startAnimation(ani);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebinds the keypad on the current layout. Unlike getCore, it attaches a new
	 * AccessCodeWatcher without removing an old one, so each call adds one more.
	 */
	private void sendUserAction() {
		accessCodeEdit = (EditText) findViewById(R.id.accesscode);
		accessCodeEdit.addTextChangedListener(new AccessCodeWatcher(this));

		((Button) findViewById(R.id.num00)).setOnClickListener(this);
		((Button) findViewById(R.id.num1)).setOnClickListener(this);
		((Button) findViewById(R.id.num2)).setOnClickListener(this);
		((Button) findViewById(R.id.num3)).setOnClickListener(this);
		((Button) findViewById(R.id.num4)).setOnClickListener(this);
		((Button) findViewById(R.id.num5)).setOnClickListener(this);
		((Button) findViewById(R.id.num6)).setOnClickListener(this);
		((Button) findViewById(R.id.num7)).setOnClickListener(this);
		((Button) findViewById(R.id.num8)).setOnClickListener(this);
		((Button) findViewById(R.id.num9)).setOnClickListener(this);
		((Button) findViewById(R.id.backspacekey)).setOnClickListener(this);
		((Button) findViewById(R.id.okkey)).setOnClickListener(this);

	}

	/**
	 * Only sets this activity as click listener on the twelve keypad keys. It touches neither the
	 * field nor the menu.
	 */
	private void showChatNotification() {
		((Button) findViewById(R.id.num00)).setOnClickListener(this);
		((Button) findViewById(R.id.num1)).setOnClickListener(this);
		((Button) findViewById(R.id.num2)).setOnClickListener(this);
		((Button) findViewById(R.id.num3)).setOnClickListener(this);
		((Button) findViewById(R.id.num4)).setOnClickListener(this);
		((Button) findViewById(R.id.num5)).setOnClickListener(this);
		((Button) findViewById(R.id.num6)).setOnClickListener(this);
		((Button) findViewById(R.id.num7)).setOnClickListener(this);
		((Button) findViewById(R.id.num8)).setOnClickListener(this);
		((Button) findViewById(R.id.num9)).setOnClickListener(this);
		((Button) findViewById(R.id.backspacekey)).setOnClickListener(this);
		((Button) findViewById(R.id.okkey)).setOnClickListener(this);
	}

	private void appendDigit(String digit) {
		if (accessCodeEdit != null) {
			int cursor = this.accessCodeEdit.getSelectionStart();
			String data = this.accessCodeEdit.getText().toString();
			
			// The digit is inserted at the cursor rather than appended. For example, "123 56" with
			// the cursor at 4 becomes "123 456".
			String save = data.substring(0, cursor) + digit + data.substring(cursor);
			
			// The filter is raised to maxCodeLength before the first setText, so getCore's
			// 6-character limit does not cut the grouped text.
			this.accessCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxCodeLength) });
			this.accessCodeEdit.setText(save);
			// clampSelection keeps the cursor within the text, because the length filter may have
			// cut the inserted character.
			this.accessCodeEdit.setSelection(clampSelection(cursor+1));
			
			if (this.maxCodeLength == 7){
				// Spaces are stripped and one space is placed after the third digit. For example,
				// "12" plus "3" gives "123 " with the cursor at 3. Then "4" inserted at 3 gives
				// "1234 ", which is regrouped to "123 4".
				if(this.accessCodeEdit.length() >= 3){
					String tmp_data = this.accessCodeEdit.getText().toString().replaceAll("\\p{Space}", "");
					String tmp_save = tmp_data.substring(0, 3) + " " + tmp_data.substring(3);
					this.accessCodeEdit.setText(tmp_save);
					// At cursor 3 the new digit lands before the space, so the cursor skips two
					// places to stay after it. In "123 4" it ends at 5.
					if(cursor == 3){
						this.accessCodeEdit.setSelection(clampSelection(cursor+2));
					}
					else{
						this.accessCodeEdit.setSelection(clampSelection(cursor+1));
					}
				}
			}
			else{
				this.accessCodeEdit.setText(save);
				this.accessCodeEdit.setSelection(clampSelection(cursor+1));
			}
		}
	}

	/**
	 * Removes the character before the cursor and strips the grouping space when the cursor was at
	 * 3 or 5. The text is regrouped only by the next appendDigit.
	 */
	private void deleteLastDigit() {
		if (accessCodeEdit != null) {
			int cursor = this.accessCodeEdit.getSelectionStart();
			
			if(cursor > 0){
				String data = this.accessCodeEdit.getText().toString();
				String save = data.substring(0, cursor -1) + data.substring(cursor);
				this.accessCodeEdit.setText(save);
				this.accessCodeEdit.setSelection(clampSelection(cursor -1));
				// For example, "123 456" with the cursor at 3 becomes "12 456" and then "12456",
				// with the cursor at 2.
				if(cursor == 3){
					this.accessCodeEdit.setText(this.accessCodeEdit.getText().toString().replaceAll("\\p{Space}", ""));
					this.accessCodeEdit.setSelection(clampSelection(cursor - 1));
				}
				// For example, "123 456" with the cursor at 5 becomes "123 56" and then "12356".
				// The cursor goes to 3, the length of "123 " without its space.
				if(cursor == 5){
					this.accessCodeEdit.setText(this.accessCodeEdit.getText().toString().replaceAll("\\p{Space}", ""));
					this.accessCodeEdit.setSelection(clampSelection(data.substring(0, cursor - 1).replaceAll("\\p{Space}", "").length()));
				}
				
			}
		}
	}

	/**
	 * Only caps the value at the text length, and returns 0 when no field is bound. Callers never
	 * pass a negative value, since they subtract only when the cursor is above 0.
	 */
	private int clampSelection(int cursor) {
		if (accessCodeEdit == null) {
			return 0;
		} else {
			int len = accessCodeEdit.getText().toString().length();
			if (cursor > len) {
				cursor = len;
			}
		}
		return cursor;
	}

	/** The clear key shows only while there is something to clear. */
	static final class AccessCodeWatcher implements TextWatcher {
		private final AutoConnActivity activity;

		AccessCodeWatcher(AutoConnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// afterTextChanged also runs for setText calls made in code, so clearing after OK or
			// after text_clear hides the button too.
			activity.findViewById(R.id.text_clear).setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/** Connected: the screen steps aside for the session; failed: the error is shown. */
	static final class ConnectCallback implements ConnectListener {
		private final AutoConnActivity activity;

		ConnectCallback(AutoConnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnected() {
			// The progress indicator is hidden before handing over, so the screen is left without
			// a spinner whichever way findHomeLauncher goes.
			activity.setProgressVisible(false);
			activity.findHomeLauncher();
		}

		@Override
		public void onError(String message) {
			activity.setProgressVisible(false);
			// The error text comes from the listener. The title is system_error, the button is
			// common_confirm, and the last argument is 0.
			activity.postEvent(activity.getString(R.string.system_error), message,
					activity.getString(R.string.common_confirm), 0);
		}
	}
}
