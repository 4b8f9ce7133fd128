/*
 * A screen for typing a six-digit access code on an on-screen keypad and starting a connection
 * with it. The code is shown as "123 456", with a space after the third digit, and the space is
 * stripped again before submitting. OK checks the network and the code length, marks the screen
 * busy, and hands the code to AppUtil.connect. Three main-looper handlers carry the results back:
 * one toggles the spinner and keypad, one handles a successful connect, and one handles errors.
 * The canSubmit flag blocks a second submit until an error or closeSession clears it, and ongoing
 * notifications use id 2 for connect and id 1 for lock or unlock.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.lock.ScreenLockFunction;
import com.raltetix.rs.activity.lock.ScreenUnlockFunction;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.app.ActivityStack;
import com.raltetix.rs.error.ErrorMessages;
import com.raltetix.rs.core.net.session.AppContext;
import com.raltetix.rs.connection.mode.ConnectMode;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.util.RsupApplication;
import com.raltetix.rs.listener.ConnectListener;
import com.raltetix.rs.util.DeviceUtil;
import app.util2.AppUtils;
import app.util2.NetworkChecker;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Locale;

public class ManualConnActivity extends ASPAbstractActivity implements View.OnClickListener { 

	private static Locale locale;

	private ImageView progressCircle2;

	private Resources resources;  

	private AppContext connectionManager;

	private String accessCode;

	private EditText accessCodeField;   

	private MenuItem settingMenuItem;
	private MenuItem aboutMenuItem;

	ManualConnActivity instance = null;

	/**
	 * True while OK may start a connect; submitAccessCode clears it, and only a failed length
	 * check, ErrorHandler and closeSession set it again.
	 */
	boolean canSubmit = true;

	/**
	 * Seven leaves room for six digits plus the separating space; appendDigit installs a
	 * LengthFilter of this size on each key press.
	 */
	private int maxInputLength = 7;

	private Handler progressHandler2;
	Handler resultHandler;
	public Handler messageHandler;

	/**
	 * Each handler is bound to the main looper, so messages sent from any thread change the views
	 * on the main thread.
	 */
	public ManualConnActivity()
	{	
		progressHandler2 = new ProgressHandler(this);
		resultHandler = new ResultHandler(this);
		messageHandler = new ErrorHandler(this);
	};    	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag("ManualConnActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connectpage);
		Logger.d(logTag, "onCreate");
		
		instance = this; 
		
		resources = getResources();
		AppUtil.currentActivity = this;
		locale = resources.getConfiguration().locale;

		// When ActivityStack.enabled is false, accessCodeField stays null and the keypad gets no
		// listeners, so appendDigit and backspace do nothing.
		if (ActivityStack.enabled) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			accessCodeField = (EditText) findViewById(R.id.accesscode);
			findViewById(R.id.num00).setOnClickListener(this);
			findViewById(R.id.num1).setOnClickListener(this);
			findViewById(R.id.num2).setOnClickListener(this);
			findViewById(R.id.num3).setOnClickListener(this);
			findViewById(R.id.num4).setOnClickListener(this);
			findViewById(R.id.num5).setOnClickListener(this);
			findViewById(R.id.num6).setOnClickListener(this);
			findViewById(R.id.num7).setOnClickListener(this);
			findViewById(R.id.num8).setOnClickListener(this);
			findViewById(R.id.num9).setOnClickListener(this); 
			findViewById(R.id.backspacekey).setOnClickListener(this);
			findViewById(R.id.okkey).setOnClickListener(this);
		}

		EditText mEditText = (EditText)findViewById(R.id.accesscode);
	    // The first filter allows six characters; the first appendDigit call replaces it with one
	    // of maxInputLength, which makes room for the space.
	    mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

 
		progressCircle2 = (ImageView) findViewById(R.id.progcircle);  
		// The connect notification is posted before the AppContext check, so it is shown even if
		// the activity finishes right after.
		showConnectNotification(); 
		connectionManager = AppContext.getInstance(null);
		if (connectionManager == null)  
			finish(); 
		
	} 

	private void sendChatAction() { 
		resources = getResources();
		AppUtil.currentActivity = this;
		locale = resources.getConfiguration().locale;

		if (ActivityStack.enabled) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			accessCodeField = (EditText) findViewById(R.id.accesscode);
			findViewById(R.id.num00).setOnClickListener(this);
			findViewById(R.id.num1).setOnClickListener(this);
			findViewById(R.id.num2).setOnClickListener(this);
			findViewById(R.id.num3).setOnClickListener(this);
			findViewById(R.id.num4).setOnClickListener(this);
			findViewById(R.id.num5).setOnClickListener(this);
			findViewById(R.id.num6).setOnClickListener(this);
			findViewById(R.id.num7).setOnClickListener(this);
			findViewById(R.id.num8).setOnClickListener(this);
			findViewById(R.id.num9).setOnClickListener(this); 
			findViewById(R.id.backspacekey).setOnClickListener(this);
			findViewById(R.id.okkey).setOnClickListener(this);
		}

		EditText mEditText = (EditText)findViewById(R.id.accesscode);
	    mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

 
		progressCircle2 = (ImageView) findViewById(R.id.progcircle);  
		showConnectNotification(); 
		connectionManager = AppContext.getInstance(null);
		if (connectionManager == null)  
			finish(); 		
	}

	@Override
	protected void onResume() {
		Logger.d(logTag, "onResume");
		super.onResume();		

		// With a session already running, the agent service is told of user activity instead of
		// focusing the code field.
		if (AppContext.hasActiveSession()) {
			Intent service = new Intent(this, AgentService.class);
			service.putExtra("type", "useraction");
			service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(service);
		} 
		else {

			EditText accessCodeField = (EditText) findViewById(R.id.accesscode);
			accessCodeField.requestFocus();
		}

	}

	private void sendUserAction() {
		TextView desc = (TextView)findViewById(R.id.desc);
		desc.setText(AppUtils.getString(R.string.manual_desc));

		boolean keypadEnabled = ActivityStack.enabled;
	}
	 
	private void showChatNotification() { 
		accessCodeField = (EditText) findViewById(R.id.accesscode);  
		findViewById(R.id.num00).setOnClickListener(this);
		findViewById(R.id.num1).setOnClickListener(this);
		findViewById(R.id.num2).setOnClickListener(this);
		findViewById(R.id.num3).setOnClickListener(this);
		findViewById(R.id.num4).setOnClickListener(this);
		findViewById(R.id.num5).setOnClickListener(this);
		findViewById(R.id.num6).setOnClickListener(this);
		findViewById(R.id.num7).setOnClickListener(this);
		findViewById(R.id.num8).setOnClickListener(this);
		findViewById(R.id.num9).setOnClickListener(this); 
		findViewById(R.id.backspacekey).setOnClickListener(this);
		findViewById(R.id.okkey).setOnClickListener(this);
	}

	private void bindKeyListeners() {
		findViewById(R.id.num00).setOnClickListener(this);
		findViewById(R.id.num1).setOnClickListener(this);
		findViewById(R.id.num2).setOnClickListener(this);
		findViewById(R.id.num3).setOnClickListener(this);
		findViewById(R.id.num4).setOnClickListener(this);
		findViewById(R.id.num5).setOnClickListener(this);
		findViewById(R.id.num6).setOnClickListener(this);
		findViewById(R.id.num7).setOnClickListener(this);
		findViewById(R.id.num8).setOnClickListener(this);
		findViewById(R.id.num9).setOnClickListener(this); 
		findViewById(R.id.backspacekey).setOnClickListener(this);
		findViewById(R.id.okkey).setOnClickListener(this);
	}

	/**
	 * Network failure is reported through messageHandler by checkPermission, and nothing else
	 * happens here in that case.
	 */
	public final void submitAccessCode() {
		if (checkPermission() && canSubmit) {

			// The flag is cleared before validation so that a second tap during the check cannot
			// start another connect.
			canSubmit = false;

			// Stripping whitespace removes the display space, so "123 456" becomes "123456", which
			// has length 6.
			accessCode = ((EditText) findViewById(R.id.accesscode)).getText().toString().replaceAll("\\p{Space}", "");
			// Example: "123 45" strips to "12345", which has length 5, so a toast is shown and OK
			// works again.
			if (accessCode.length() != 6) {
				AppUtil.showToast(R.string.manual_codelength);
				canSubmit = true;
				return;
			}

			// canSubmit stays false from here until ErrorHandler or closeSession resets it.
			setBusy(true);
			AppUtil.connect(this, ConnectMode.ACCESS_CODE, accessCode, new ConnectCallback(this), messageHandler);
		}
	}

	@Override
	public void onClick(View v) {



		// Each branch compares the clicked view's id, so one click matches at most one key.
		if (v.getId() == R.id.num00) { 
			appendDigit("0");
		}
		if (v.getId() == R.id.num1) { 
			appendDigit("1");
		}
		if (v.getId() == R.id.num2) { 
			appendDigit("2");
		}
		if (v.getId() == R.id.num3) { 
			appendDigit("3");
		}
		if (v.getId() == R.id.num4) { 
			appendDigit("4");
		}
		if (v.getId() == R.id.num5) { 
			appendDigit("5");
		}
		if (v.getId() == R.id.num6) { 
			appendDigit("6");
		}
		if (v.getId() == R.id.num7) { 
			appendDigit("7");
		}
		if (v.getId() == R.id.num8) { 
			appendDigit("8");
		}
		if (v.getId() == R.id.num9) { 
			appendDigit("9");
		}


		if (v.getId() == R.id.okkey) {
			submitAccessCode();
		}

		// Backspace removes the character just before the cursor; a cursor at position 0 leaves
		// the text unchanged.
		if (v.getId() == R.id.backspacekey) {
			if(accessCodeField != null){
				int pos = accessCodeField.getSelectionStart(); 
				if (pos > 0) {
					String oldStr = accessCodeField.getText().toString();
					String newStr = oldStr.substring(0, pos-1) + oldStr.substring(pos);
					accessCodeField.setText(newStr); 
					// The cursor position is clamped because setText may have changed the length
					// through the active filter.
					accessCodeField.setSelection(clampCursor(pos-1));	
					
					// Deleting the first digit after the space leaves a trailing space, which is
					// stripped here. Example: "123 4" with the cursor at 5 becomes "123 ", then
					// "123", and the cursor goes to 3, after the digits that were before it.
					if (pos == 5) {
						String orign = accessCodeField.getText().toString().replaceAll("\\p{Space}",""); 
						accessCodeField.setText(orign);
						accessCodeField.setSelection(clampCursor(oldStr.substring(0, pos-1).replaceAll("\\p{Space}","").length()));
					}
				}
			} 
		}
		
		
	}

	/**
	 * Inserts the digit at the cursor, then rebuilds the text as the first three digits, a space,
	 * and the rest.
	 */
	private void appendDigit(String digit) {
		if(accessCodeField != null){
			int pos = accessCodeField.getSelectionStart(); 
			String oldStr = accessCodeField.getText().toString();
			// setText applies the field's input filters, so a result longer than the current limit
			// is cut to it.
			String newStr = oldStr.substring(0, pos) + digit + oldStr.substring(pos);
			accessCodeField.setText(newStr);
			// Example: "123 456" with the cursor at 7 plus a new digit is cut to 7 characters, so
			// pos+1=8 is clamped to 7.
			accessCodeField.setSelection(clampCursor(pos+1));	 
			accessCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});  
			
			
			if (maxInputLength == 7) {
				if (accessCodeField.length() >= 3) {
					// All spaces are removed first so the single separator is re-inserted after
					// digit three, wherever the cursor was.
					String o = accessCodeField.getText().toString().replaceAll("\\p{Space}","");
					String l = o.substring(0, 3);
					String r = o.substring(3);
					String t = l + " " + r; 
					accessCodeField.setText(t);
					// Example: "123 " with the cursor at 3 plus 4 gives "123 4", and the cursor
					// goes to 5, after the new digit. Typing the third digit "3" into "12" gives
					// "123 " with the cursor at 3.
					if (pos == 3) 
						accessCodeField.setSelection(clampCursor(pos+2));	
					else
						accessCodeField.setSelection(clampCursor(pos+1));	
					 
				}
			}
			else {  
				accessCodeField.setText(newStr);
				accessCodeField.setSelection(clampCursor(pos+1));	 
			}
		} 
	}	

	private void deleteDigit() {

		if(accessCodeField != null){
			int pos = accessCodeField.getSelectionStart();
			if (pos > 0) {
				String oldStr = accessCodeField.getText().toString();
				String newStr = oldStr.substring(0, pos-1) + oldStr.substring(pos);
				accessCodeField.setText(newStr); 
				accessCodeField.setSelection(clampCursor(pos-1));

				if (pos == 5) {
					String orign = accessCodeField.getText().toString().replaceAll("\\p{Space}",""); 
					accessCodeField.setText(orign);
					accessCodeField.setSelection(clampCursor(oldStr.substring(0, pos-1).replaceAll("\\p{Space}","").length()));
				}
			}
		} 
	}	

	private void setMaxInputLength(int length) {
		maxInputLength = length;
	}	

	/**
	 * Returns the expected position limited to the current text length, or 0 when there is no
	 * field, so setSelection never goes past the end. Example: expected 8 with text "123 456"
	 * gives 7.
	 */
	private int clampCursor(int expected) {

		int curPos = expected;

        if (accessCodeField == null) 
            curPos = 0;

        else {
        	int textLen = accessCodeField.getText().toString().length();
            if (expected > textLen)
                curPos = textLen;
        } 
        return curPos;
	}

	/**
	 * Posts what 1 for busy or what 0 for idle to ProgressHandler; posted messages run in order,
	 * so a busy message followed by an idle one leaves the screen idle.
	 */
	public final void setBusy(boolean isBusy)
	{ 
		if (isBusy)
		{
			progressHandler2.sendEmptyMessage(1); 
		}
		else  
		{ 
			progressHandler2.sendEmptyMessage(0); 
		}
	}

	private void setKeypadEnabled(boolean enable) { 
		findViewById(R.id.num00).setEnabled(enable);
		findViewById(R.id.num1).setEnabled(enable);
		findViewById(R.id.num2).setEnabled(enable);
		findViewById(R.id.num3).setEnabled(enable);
		findViewById(R.id.num4).setEnabled(enable);
		findViewById(R.id.num5).setEnabled(enable);
		findViewById(R.id.num6).setEnabled(enable);
		findViewById(R.id.num7).setEnabled(enable);
		findViewById(R.id.num8).setEnabled(enable);
		findViewById(R.id.num9).setEnabled(enable); 
		findViewById(R.id.backspacekey).setEnabled(enable);
		findViewById(R.id.okkey).setEnabled(enable);
	}

	@Override
	public final void setProgressVisible(boolean visible)
	{
		// INVISIBLE keeps the spinner's layout space, so the keypad does not shift when it
		// appears.
		if (visible) 
			progressCircle2.setVisibility(View.VISIBLE);
		else
			progressCircle2.setVisibility(View.INVISIBLE);
	}

	private void showConnectNotification( ) {
		showNotification(R.string.statusbar_connect, R.string.statusbar_service_connect, R.drawable.upbaricon, ManualConnActivity.class, 2);
	}

	/**
	 * Cancels the connect notification (id 2) and puts up the lock notification (id 1) in its
	 * place.
	 */
	private void showLockNotification( ) {   
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);

		AppContext connectionManager = AppContext.getInstance(null);
		// The lock notification is shown only when an AppContext exists and either a session is
		// active or DeviceUtil does not report locking as unsupported.
		if (connectionManager != null && (connectionManager.hasActiveSession() || (!DeviceUtil.isLockUnsupported(this)))) {
			showNotification(R.string.screenlock_lock, R.string.screenlock_lock_desc, R.drawable.blind, ScreenLockFunction.class, 1); 
		}
	}

	/**
	 * Shows the unlock variant, which opens ScreenUnlockFunction, under the same id 1 so it
	 * replaces the lock variant.
	 */
	@Override
	public final void notifyChatting() {
		AppContext connectionManager = AppContext.getInstance(null);
		if (connectionManager != null && (connectionManager.hasActiveSession() || (!DeviceUtil.isLockUnsupported(this)))) {
			showNotification(R.string.screenlock_unlock, R.string.screenlock_unlock_desc, R.drawable.blind, ScreenUnlockFunction.class, 1); 
		}
	}

	@Override
	public final void notifyChattingStart() {
		AppContext connectionManager = AppContext.getInstance(null);
		if (connectionManager != null && (connectionManager.hasActiveSession() || (!DeviceUtil.isLockUnsupported(this)))) {
			showNotification(R.string.screenlock_lock, R.string.screenlock_lock_desc, R.drawable.blind, ScreenLockFunction.class, 1); 
		}
	}

	/**
	 * Builds an ongoing notification whose tap opens cls, and posts it under id; id 2 is the
	 * connect notice and id 1 the lock or unlock notice.
	 */
	private void showNotification( int title, int text, int icon, Class<?> cls, int id) {
		CharSequence appName = resources.getString(R.string.common_app_name);
		CharSequence sboxTitle = resources.getText(title);
		CharSequence sboxText = resources.getText(text);

		Notification notification = new Notification(icon, appName, System.currentTimeMillis()); 

		// NO_CLEAR and ONGOING_EVENT keep the user from swiping the notification away.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		PendingIntent callIntent = PendingIntent.getActivity(this, 0, new Intent(this, cls), PendingIntent.FLAG_IMMUTABLE);

		try {
			Class<?>[] methodParamTypes = { Context.class, CharSequence.class, CharSequence.class, PendingIntent.class };
			Object arglist[] = { getApplicationContext(), sboxTitle, sboxText, callIntent };

			// The method is looked up by reflection because newer Android versions no longer have
			// it on Notification. If it is missing, the error is logged and the notification is
			// built with Notification.Builder instead.
			Method setLatestEventInfo = notification.getClass().getMethod("setLatestEventInfo", methodParamTypes);
			setLatestEventInfo.invoke(notification, arglist);
		} 
		catch (Exception e) {
			Logger.e(logTag, Log.getStackTraceString(e));
			// The builder result gets the same two flags at 466 so that both paths post a
			// notification that cannot be dismissed.
			notification = new Notification.Builder(this)
					.setSmallIcon(icon)
					.setTicker(appName)
					.setWhen(notification.when)
					.setContentTitle(sboxTitle)
					.setContentText(sboxText)
					.setContentIntent(callIntent)
					.build();
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}


		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);

		// Only the lock/unlock notification is kept in AgentFlags, for use by other code.
		if (id == 1)
			AgentFlags.lockNotification = notification;
	}


	/**
	 * Sends busy first; closeSession then queues idle, so after both messages run the keypad is
	 * enabled again.
	 */
	@Override
	public final void findHomeLauncher() { 
		progressHandler2.sendEmptyMessage(1); 
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);

		AppContext connectionManager = AppContext.getInstance(null);

		if (connectionManager != null && (connectionManager.hasActiveSession() || (!DeviceUtil.isLockUnsupported(this))))
			showNotification(R.string.screenlock_lock, R.string.screenlock_lock_desc, R.drawable.blind, ScreenLockFunction.class, 1); 

		// Stops everything through AppUtil, cancels any connect, and then starts SupportService.
		AppUtil.stopAll(this);
		closeSession();
		startService(new Intent(this, SupportService.class)); 
	}

	private void releaseConnection() { 
		AppUtil.stopAll(this);
	}

	private void stopSupportService() {
		Logger.d(logTag, "closePage");
		stopService(new Intent(this, SupportService.class)); 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Menu.FIRST is settings and Menu.FIRST + 1 is about; onOptionsItemSelected switches on
		// these ids.
		settingMenuItem = menu.add(Menu.NONE, Menu.FIRST, 0, R.string.menu_setting);
		settingMenuItem.setIcon(R.drawable.setting); 
		aboutMenuItem = menu.add(Menu.NONE, Menu.FIRST + 1, 0, R.string.menu_about);
		aboutMenuItem.setIcon(R.drawable.about); 
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case Menu.FIRST:

			AutoConnActivity.menuLaunched = true;

			startActivity(new Intent(this, SettingActivity.class));

			return true;
		// The about item only sets the shared flag and consumes the event.
		case Menu.FIRST + 1:
			AutoConnActivity.menuLaunched = true;

			return true;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The spinner being shown is taken as busy, so the whole menu group is hidden during a
		// connect.
		if (progressCircle2.isShown()){
			menu.setGroupVisible(Menu.NONE, false); 
		}
		else {  
			menu.setGroupVisible(Menu.NONE, true);
			settingMenuItem.setTitle(R.string.menu_setting);
			aboutMenuItem.setTitle(R.string.menu_about);
		}
		// This check runs after the visibility branch, so the flag hides settings even when the
		// menu is otherwise shown.
		if(AgentFlags.hideSettingMenu)
		{
			settingMenuItem.setVisible(false);
		} 
		return true;
	}

	@Override
	public void onBackPressed() { 
		Logger.d(logTag, "onBackPressed");

		// During a session or a pending connect (canSubmit false), back cancels the connect and
		// unlocks the keypad instead of leaving.
		if (AppContext.hasActiveSession() || !canSubmit) { 
			closeSession();		
		}
		else {
			// Build.VERSION.SDK is a string, so it is parsed; below API 8 the package is restarted
			// through ActivityManager.
			if(Integer.parseInt(Build.VERSION.SDK) < 8) { 
				ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
				mActivityManager.restartPackage(getPackageName()); 
			} else {
				((RsupApplication)getApplicationContext()).restartApp();
			}
			finish();   
		}
	}

	private void restartApp(Context context) {
		if(Integer.parseInt(Build.VERSION.SDK) < 8) { 
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			mActivityManager.restartPackage(getPackageName()); 
		} else {
			((RsupApplication)getApplicationContext()).restartApp();
		}
	} 

	@Override
	public void onNewIntent(Intent intent) {
		Logger.d(logTag, "onNewIntent");
		TextView desc = (TextView)findViewById(R.id.desc);
		desc.setText(AppUtils.getString(R.string.manual_desc));

		boolean keypadEnabled = ActivityStack.enabled;
		AppUtil.currentActivity = this;
		// A locked screen gets the unlock notification and an unlocked one gets the lock
		// notification; without a session, the connect notification is shown again.
		if (AppContext.hasActiveSession()) { 
			if (AgentFlags.screenLocked) 
				notifyChatting(); 
			else 
				notifyChattingStart();  
			 
			Intent service = new Intent(this, AgentService.class);
			service.putExtra("type", "useraction");
			service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(service);
		} 
		else {  
			showConnectNotification();
		}
	}

	/**
	 * Checks only network connectivity. The error is thrown and caught here so that its message
	 * goes to ErrorHandler, which resets canSubmit, clears busy and shows a notice.
	 */
	private boolean checkPermission() { 

		try {
			if (!NetworkChecker.isNetworkConnected()){
				throw new ErrorMessages(this, ErrorMessages.NETWORK_UNAVAILABLE, null); 
			} 
			return true;
		}
		catch (ErrorMessages e)	{
			// msg.what stays 0 and only obj is read by ErrorHandler.
			Message msg = Message.obtain();
			msg.obj = e.getMessage(); 
			messageHandler.sendMessage(msg);
			return false;
		}

	}

	/**
	 * A long press of MENU is consumed, so the menu does not open on it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress())
			return true;

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A long press of BACK is consumed and only logged, so the long press is not passed on to the
	 * superclass handler.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.d(logTag, "onKeyLongPress");
			return true;
		}

		return super.onKeyLongPress(keyCode, event);
	}

	public static boolean showAlertDialog()
	{ 

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();  
		if (connectionManager != null) 
			connectionManager = null; 
	}

	/** Ends the session, or the connect still in progress; OK may be pressed again. */
	private void closeSession() {
		// canSubmit is reset before idle is posted, so the keypad and OK work again together.
		AppUtil.cancelConnect();
		canSubmit = true;
		setBusy(false);
	}

	/** Busy (what 1): progress shown, keypad off; idle (what 0): the reverse. */
	static final class ProgressHandler extends Handler {
		private final ManualConnActivity activity;

		ProgressHandler(ManualConnActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive before onCreate has found the spinner are dropped instead of
			// touching views that are not there yet.
			if (activity.progressCircle2 == null) {
				return;
			}
			activity.setProgressVisible(msg.what == 1);
			activity.setKeypadEnabled(msg.what != 1);
		}
	}

	/** The session is up: the lock notification replaces the connect one and the screen goes home. */
	static final class ResultHandler extends Handler {
		private final ManualConnActivity activity;

		ResultHandler(ManualConnActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Clears busy before going home so that the keypad is enabled again if the screen
			// comes back.
			activity.setBusy(false);
			activity.showLockNotification();
			activity.goHome();
		}
	}

	/** The connect failed (obj is the text): the screen takes a code again. */
	static final class ErrorHandler extends Handler {
		private final ManualConnActivity activity;

		ErrorHandler(ManualConnActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Reset before the notice is posted so that OK can be pressed as soon as it is
			// dismissed.
			activity.canSubmit = true;
			activity.setBusy(false);
			// String.valueOf turns a null obj into the text "null" instead of throwing.
			activity.postEvent(activity.getString(R.string.common_notice), String.valueOf(msg.obj),
					activity.getString(R.string.common_confirm), 0);
		}
	}

	/** Hands a successful connect to the result handler; errors reach the error handler through AppUtil. */
	static final class ConnectCallback implements ConnectListener {
		private final ManualConnActivity activity;

		ConnectCallback(ManualConnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnected() {
			// Routes success through the main-looper handler, so the UI work runs on the main
			// thread whatever thread calls onConnected.
			activity.resultHandler.sendEmptyMessage(0);
		}

		@Override
		public void onError(String message) {
		}
	}
}
