/*
 * Shows the request form for the counter chosen on the previous screen and drives the request
 * through three handlers that run on the main looper. A button click checks the phone number,
 * shows progress and posts MSG_CONNECT or MSG_BOOKING to EventHandler. Connect and poll messages
 * start a worker thread that loads the counters' state through WindowListManager and reports back
 * to UiHandler via ActivityCallback. UiHandler either turns a failed load into error 999, hands
 * over to ConfirmHandler for the stand-by screen, or calls showAlertDialog, whose dialog buttons
 * return through onEventDelivered. finish marks nextMessage and drops callback and confirmHandler
 * so that late results and new loads stop.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.engine.window.WindowListManager;
import com.raltetix.rs.model.WindowInfo;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class WindowRequestActivity extends ASPAbstractActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in finish; EventHandler reads it before each load, so a null
     * value stops new loads once the screen is finishing.
     */
    ActivityCallback callback = null;
	/**
	 * Receives MSG_CONNECT, MSG_BOOKING and MSG_RESULT_POLL on the main looper.
	 */
	Handler eventHandler = new EventHandler( this );
    Handler confirmHandler = null;
	/**
	 * Receives each load result: what is the request code that started the load, and arg1 is 1 on
	 * success or 0 on failure.
	 */
	public Handler mainHandler = new UiHandler( this );

	/**
	 * Only STATE_ONE is read, by UiHandler, where it is compared with resultAvailable.
	 */
	private static final int STATE_ONE = 1;	
	private static final int STATE_TWO = 2;
	private static final int STATE_THREE = 3;
	
    private static final String TAG = "WindowRequestActivity";

	/**
	 * Event ids given to dialog buttons through postEventMessage and matched in onEventDelivered.
	 */
	public static final int EVENT_EXIT = 1001;
    public static final int EVENT_INTRO = 1004;
    public static final int EVENT_BOOKING = 1009;
    public static final int EVENT_WAITING = 1010;
    public static final int EVENT_OTHER = 1013;
    
    private static final int MSG_CONNECT = 20;
    private static final int MSG_BOOKING = 21;
    
    private static final int MSG_FINISH = 30;
    private static final int MSG_UNUSED = 31;

    /**
     * A poll differs from a connect only in that the worker sleeps 3000 ms before loading.
     */
    private static final int MSG_RESULT_POLL = 50;
    
    /**
     * Only the value MSG_FINISH is ever checked, in UiHandler, to drop results that arrive after
     * finish.
     */
    int nextMessage = MSG_CONNECT;
    
    public  static final String VIEW_OPTION_KEY = "view_option";
    
    /**
     * Static so the text outlives a recreated activity: written in onPause and
     * onConfigurationChanged, read back in getCore; null means nothing is saved yet.
     */
    public static String savedPhoneNumber = null;
    public static String savedContent = null;
    
    private Button connButton = null;
    private Button bookingButton = null;
    
    EditText phoneNumberInput = null;
    EditText contentInput = null;
    
    int retryCount = 0;
    
    WindowInfo[] windowList = null;
	/**
	 * Copied from WindowIntroActivity in onCreate; every windowList lookup uses it, so it must be
	 * a valid index by the time getCore runs.
	 */
	int selectedIndex = -1;
	
	/**
	 * Read from the VIEW_OPTION_KEY intent extra; when true, booking is hidden and the connect
	 * button only closes the screen.
	 */
	private boolean viewOnly = false;

	// Package-level entry points used by the handler classes
	static void showRetCodeErrorOn( WindowRequestActivity owner, int retCode ) {
		owner.showRetCodeError( retCode );
	}

	static void goToStandByFrom( WindowRequestActivity owner ) {
		owner.goToStandBy();
	}

	static void showAlertDialogOn( WindowRequestActivity owner ) {
		owner.showAlertDialog();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		
		setContentView(R.layout.window_request);
		super.onCreate( savedInstanceState );
		activity   = this;
		windowList = WindowListManager.getInstance().getWindowList();
		selectedIndex = WindowIntroActivity.selectedWindowIndex;
        Intent intent = this.getIntent();
        viewOnly = intent.getBooleanExtra( VIEW_OPTION_KEY, false);
		// getCore runs only after windowList, selectedIndex and viewOnly are set, because it reads
		// all three.
		getCore();
		// Created here rather than at field initialisation; finish sets both back to null.
		callback = new ActivityCallback( this );
		confirmHandler = new ConfirmHandler( this );
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again, so the typed text and the button state are saved first and
		// reapplied once getCore has rebound the views. Both buttons take connButton's state
		// because setProgressVisible always sets them together.
		if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
				|| (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ) {
			savedPhoneNumber = phoneNumberInput.getText().toString();
			savedContent = contentInput.getText().toString();
			boolean buttonsEnabled = connButton.isEnabled();
			setContentView(R.layout.window_request);
			getCore();
			connButton.setEnabled( buttonsEnabled );
			bookingButton.setEnabled( buttonsEnabled );
	    }
	}

	/**
	 * Called from onCreate and from onConfigurationChanged; each call rebinds connButton,
	 * bookingButton, phoneNumberInput and contentInput to the views of the current layout.
	 */
	@Override
	protected final void getCore() {
		( (Button)findViewById(R.id.title_right_btn) ).setVisibility( Button.VISIBLE );
        ( (Button)findViewById(R.id.title_right_btn) ).setContentDescription(getText(R.string.desc_menu));
		
		( (Button)findViewById(R.id.title_left_btn) ).setVisibility( Button.VISIBLE );
		
		( (LinearLayout)findViewById(R.id.menu_first) ).setOnClickListener(this);
		( (LinearLayout)findViewById(R.id.menu_second) ).setVisibility(LinearLayout.VISIBLE);
		( (LinearLayout)findViewById(R.id.menu_second) ).setOnClickListener(this);
		findViewById(R.id.menu_second_image).setBackgroundResource(R.drawable.menu_balloonicon_about);
		( (TextView)findViewById(R.id.menu_second_text) ).setText(R.string.about_new_title);
		findViewById(R.id.menu_first_image).setBackgroundResource(R.drawable.menu_balloonicon_code);
	    ( (TextView)findViewById(R.id.menu_first_text) ).setText(R.string.auto_conn_change );
		
		connButton = ( (Button)findViewById(R.id.btn_conn_window) );
		bookingButton = ( (Button)findViewById(R.id.btn_booking_window) );
        ( (Button)findViewById(R.id.title_right_btn) ).setOnClickListener(this);
		( (Button)findViewById(R.id.title_left_btn) ).setOnClickListener(this);
		findViewById(R.id.title_left_btn).setContentDescription(getText(R.string.desc_page_back));
        findViewById(R.id.touch_view).setOnClickListener(this);
	    connButton.setOnClickListener( this );
	    bookingButton.setOnClickListener( this );
	    
		phoneNumberInput = ((EditText) findViewById(R.id.et_phonenumber));
		
		Logger.i(TAG, "windowList[selected].reservationPossible" + windowList[selectedIndex].reservationPossible);
		
		// A value of 0 hides booking but keeps its space; in view-only mode the next block removes
		// it entirely with GONE.
		if ( windowList[selectedIndex].reservationPossible == 0 ) {
			bookingButton.setVisibility( View.INVISIBLE );
		}
		
		if (viewOnly) {
			bookingButton.setVisibility(View.GONE);
			connButton.setBackgroundResource(R.drawable.common_button_selector);
		} 

        // A saved number takes priority; otherwise the device number from AppUtil is used, if
        // there is one.
        if(savedPhoneNumber != null)
        {
            phoneNumberInput.setText(savedPhoneNumber);    
        }
        else
        {
        	if(AppUtil.getPhoneNumber(this) != null)
        		phoneNumberInput.setText(AppUtil.getPhoneNumber(this));
        }
        
        // Content has no default value; it is only restored when some was saved earlier.
        contentInput = ((EditText) findViewById(R.id.et_content));
        if(savedContent != null)
        {
            contentInput.setText(savedContent);    
        }
        
        // 전체적인 UI 셋팅 
        super.getCore();
	}

	/**
	 * The checks are separate ifs rather than else-ifs, so one click can act more than once. For
	 * example, clicking menu_first while menu_layout is shown toggles the menu and then starts
	 * AutoConnActivity.
	 */
	@Override
	public void onClick(View view) {
		// sendCloseAction requires a non-empty phone number first. In view-only mode the screen
		// then just closes; otherwise progress disables both buttons and a load begins.
		if (view.getId() == R.id.btn_conn_window) {
			if(sendCloseAction()) {
				if (viewOnly) {
					hideSoftInput();
					finish();
				} else {
	                setProgressVisible( true );
			    	eventHandler.sendEmptyMessage( MSG_CONNECT );
				}
			}
		}

		if (view.getId() == R.id.btn_booking_window) {
			if (sendCloseAction()) {
                setProgressVisible( true );
				eventHandler.sendEmptyMessage( MSG_BOOKING );
			}
		}

        if (view.getId() == R.id.touch_view) {
        	toggleMenuLayout();
        }
        
        // Any click made while menu_layout is visible also toggles the menu.
        if ( view.getId() == R.id.title_right_btn || findViewById(R.id.menu_layout).isShown())
        {
        	toggleMenuLayout();
        }
        
        if ( view.getId() == R.id.menu_first)
        {
        	// The flag is set before either menu screen is started.
        	AutoConnActivity.menuLaunched = true;
            startActivity( new Intent(this, AutoConnActivity.class ) );
        }
        
        if ( view.getId() == R.id.menu_second )
        {
        	AutoConnActivity.menuLaunched = true;
            startActivity( new Intent(this, AboutActivity.class ));
        }
        
        if (view.getId() == R.id.title_left_btn) {
        	onBackPressed();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The state is refreshed on every resume, and the title buttons and title text follow
		// viewOnly.
		WindowListManager.getInstance().refreshState();
	    if (viewOnly) {
			((Button) findViewById(R.id.title_left_btn)).setVisibility( Button.GONE );
			((Button) findViewById(R.id.title_right_btn)).setVisibility( Button.GONE );
			setTitle(R.string.window_info_title);
		} else {
			((Button) findViewById(R.id.title_left_btn)).setVisibility( Button.VISIBLE );
			((Button) findViewById(R.id.title_right_btn)).setVisibility( Button.VISIBLE );
			setTitle(R.string.window_request_title);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	    // Saving here lets the next getCore restore the text, including after the activity has
	    // been recreated.
	    savedPhoneNumber = phoneNumberInput.getText().toString();
	    savedContent = contentInput.getText().toString();
	}

	@Override 
	public void finish() {
        // Order matters here: UiHandler checks for MSG_FINISH before it touches confirmHandler, so
        // clearing confirmHandler afterwards leaves no result path that uses it.
        nextMessage = MSG_FINISH;
        callback = null;
        confirmHandler = null;
		super.finish();
	}


	@Override
	public void onBackPressed() {
		// Outside view-only mode, going back reopens WindowIntroActivity with CLEAR_TOP and
		// stay_option set to true, then finishes this screen.
		if (viewOnly) {
			finish();
		} else {
	        super.onBackPressed();
	        Logger.i(Logger.TAG,  "start WindowIntroActivity" );
	        Intent intent = new Intent( this, WindowIntroActivity.class );
	        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
	        intent.putExtra( "stay_option", true );
	        startActivity( intent );
	        finish();
		}
	}
	
	private void exitApp() {
        this.finish();
        System.exit(0);
	}

	@Override
	public final void setProgressVisible( boolean value ) {
		super.setProgressVisible( value );
	    bookingButton.setEnabled( !value );
	    connButton.setEnabled( !value );
	}

	/**
	 * Branches on the selected counter's resultAvailable; values 1 to 6 are handled and any other
	 * value shows nothing. Booking is offered only when reservationPossible is 1, and never in
	 * cases 5 and 6. With waitingCount 0, cases 1 and 6 start another poll instead of showing a
	 * dialog. Example: resultAvailable 1, waitingCount 3, reservationPossible 0 shows the wait
	 * advice with cancel and waiting; choosing waiting posts MSG_RESULT_POLL.
	 */
	private void showAlertDialog() {
		Logger.d(Logger.TAG, "resultAvailable : " + windowList[selectedIndex].resultAvailable);
		switch (windowList[selectedIndex].resultAvailable) {
			case 1: {
					if( windowList[selectedIndex].waitingCount > 0 ) {
						// The advice string is filled with the number of people waiting and the
						// waiting time.
						String advice = String.format( getString(R.string.advice_stateinfo), windowList[selectedIndex].waitingCount, windowList[selectedIndex].waitingTime );
                        if( windowList[selectedIndex].reservationPossible == 1 ){
                            postEventMessage( 
                                    getString(R.string.request_check), advice,
                                    getString(R.string.booking), EVENT_BOOKING, 
                                    getString(R.string.waiting), EVENT_WAITING );
                        }else{
                            postEventMessage( 
                                    getString(R.string.request_check), advice,
                                    getString(R.string.useragree_cancel), 1000, 
                                    getString(R.string.waiting), EVENT_WAITING );
                        }
					}else {
						setProgressVisible( true );
						eventHandler.sendEmptyMessage( MSG_RESULT_POLL );
					}
				} break;
			case 2: {
                if( windowList[selectedIndex].reservationPossible == 1 ){
                    postEventMessage( 
                            getString(R.string.request_check), getString(R.string.advicer_nothing),
                            getString(R.string.booking), EVENT_BOOKING, 
                            getString(R.string.common_confirm), 1000 );
                }else{
                    postEvent( getString(R.string.request_check), getString(R.string.advicer_nothing), getString(R.string.common_confirm), 1000 );
                }
			} break;
			case 3: {
			    if( windowList[selectedIndex].reservationPossible == 1 ){
	                postEventMessage( 
	                        getString(R.string.request_check), getString(R.string.advice_impossible),
	                        getString(R.string.booking), EVENT_BOOKING, 
	                        getString(R.string.common_confirm), 1000 );
			    }else{
				    postEvent( getString(R.string.request_check), getString(R.string.advice_impossible), getString(R.string.common_confirm), 1000 );
			    }
			} break;
			case 4: {
                if( windowList[selectedIndex].reservationPossible == 1 ){
                    postEventMessage( 
                            getString(R.string.request_check), getString(R.string.advice_impossible),
                            getString(R.string.booking), EVENT_BOOKING, 
                            getString(R.string.common_confirm), 1000 );
                }else{
                    postEvent( getString(R.string.request_check), getString(R.string.advice_impossible), getString(R.string.common_confirm), 1000 );
                }
			} break;
			case 5: {
				postEvent( getString(R.string.request_check), getString(R.string.advicer_nothing), getString(R.string.common_confirm), 1000 );
			} break;
			case 6: {
                if( windowList[selectedIndex].waitingCount > 0 ) {
                    String advice = String.format( getString(R.string.advice_stateinfo), windowList[selectedIndex].waitingCount, windowList[selectedIndex].waitingTime );
                    postEventMessage( 
                            getString(R.string.request_check), advice,
                            getString(R.string.useragree_cancel), 1000, 
                            getString(R.string.waiting), EVENT_WAITING );
                } else {
                    setProgressVisible( true );
                    eventHandler.sendEmptyMessage( MSG_RESULT_POLL );
                }
			} break;

		}
	}

	/**
	 * Codes 999, 901, 806, 409 and 410 each format their own string with the code. Any other code
	 * is logged, and the dialog is still posted, with an empty message.
	 */
	private void showRetCodeError( int retCode ) {
		String message = "";
		switch (retCode) {
		case 999: {
			message = String.format(getString(R.string.web_error_999), retCode);
		} break;
        case 901:
            message = String.format(getString(R.string.web_error_901), retCode);
            break;
        case 806:
            message = String.format(getString(R.string.web_error_806), retCode);
            break;
		case 409: {
            message = String.format(getString(R.string.web_error_409), retCode);
            break;
		}
        
        case 410:
            message = String.format(getString(R.string.web_error_410), retCode);
            break;
            
		default: {
			Logger.e(Logger.TAG, "Ignore error retCode : " + retCode);
		}
		}
		postEvent(getString(R.string.request_check), message,
				getString(R.string.common_confirm), 1000);
	}

	/**
	 * Returns true only when the phone field is non-empty, so whitespace alone counts as valid
	 * input; an empty field instead posts the reject_no_input dialog.
	 */
	private boolean sendCloseAction() {
		boolean isValid = false;
		String phoneNumber = phoneNumberInput.getText().toString();
		if( phoneNumber == null || phoneNumber.equals("") ) {
			postEvent( getString(R.string.request_check), getString(R.string.reject_no_input), getString(R.string.common_confirm), 1000 );
		}else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Follows the same path as a click on the connect button.
	 */
	private void sendChatAction() {
		if (sendCloseAction()) {
			if (viewOnly) {
				hideSoftInput();
				finish();
			} else {
	            setProgressVisible( true );
		    	eventHandler.sendEmptyMessage( MSG_CONNECT );
			}
		}
	}

	private void sendUserAction() {
		if (sendCloseAction()) {
            setProgressVisible( true );
			eventHandler.sendEmptyMessage( MSG_BOOKING );
		}
	}
	
	private void showChatNotification() {
		Logger.i(Logger.TAG,  "start IntroActivity" );
        startActivity(new Intent( this, IntroActivity.class ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
	}

	private void goToStandBy() {
		Logger.i(Logger.TAG,  "start StandByActivity" );

		Intent intent = new Intent( this, StandByActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intent);
		finish();
	}

	/**
	 * Checks the phone number again, so an emptied field shows the reject dialog instead of
	 * leaving the screen. Reached from both MSG_BOOKING and EVENT_BOOKING.
	 */
	final void goToBooking() {
		Logger.i(Logger.TAG,  "start BookingActivity" );
		if (sendCloseAction()) {
			Intent intent = new Intent( this, BookingActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );
			finish();
		}
	}
	
    private void goToWindowIntro() {
        Logger.i(Logger.TAG,  "start WindowIntroActivity" );
        Intent intent = new Intent( this, WindowIntroActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.putExtra( "stay_option", true );
        startActivity( intent );
        finish();
    }
    
	/**
	 * The superclass runs first, then this switch. EVENT_EXIT ends the whole process after finish,
	 * and EVENT_WAITING starts a poll just as showAlertDialog does.
	 */
	@Override
	public final void onEventDelivered( int msgType, int index ) {
		
        super.onEventDelivered(msgType, index);
		switch (msgType) {
		case EVENT_EXIT: {
			finish();
			System.exit(0);
		} break;
		case EVENT_INTRO: {
			Logger.i(Logger.TAG,  "start IntroActivity" );
	        startActivity(new Intent( this, IntroActivity.class ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	        finish();
		} break;
		case EVENT_BOOKING: {
			goToBooking();
		} break;
		case EVENT_WAITING: {
			setProgressVisible( true );
			eventHandler.sendEmptyMessage( MSG_RESULT_POLL );
		} break;
		default: {
			Logger.e(Logger.TAG, "No Event Number : " + msgType);
		}
		}
	}


	/** Reports a load of the counters' state back to the main thread (gone once the screen finishes). */
	static final class ActivityCallback {
		private final WindowRequestActivity owner;

		ActivityCallback(WindowRequestActivity owner) {
			this.owner = owner;
		}

		/**
		 * Called on the worker thread; it packs the result into a message so that all UI work
		 * happens on the main thread in UiHandler.
		 */
		void onStateLoaded(boolean loaded, int request) {
			owner.mainHandler.sendMessage(Message.obtain(owner.mainHandler, request, loaded ? 1 : 0, 0));
		}
	}

	/** 20 asks the counter for an advisor, 21 goes to booking, 50 asks again how the request stands. */
	static final class EventHandler extends Handler {
		private final WindowRequestActivity owner;

		EventHandler(WindowRequestActivity owner) {
			super(Looper.getMainLooper());
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_BOOKING) {
				owner.setProgressVisible(false);
				owner.goToBooking();
			} else if (msg.what == MSG_CONNECT || msg.what == MSG_RESULT_POLL) {
				// The callback is read on the main thread; after finish it is null and no thread
				// is started. A thread that is already running keeps its own reference, so its
				// late result is caught by the MSG_FINISH check in UiHandler.
				final ActivityCallback callback = owner.callback;
				if (callback == null) {
					return;
				}
				final int request = msg.what;
				// Each connect or poll message starts its own thread; a poll waits 3000 ms before
				// calling load.
				new Thread(() -> {
					if (request == MSG_RESULT_POLL) {
						SystemClock.sleep(3000);
					}
					callback.onStateLoaded(WindowListManager.getInstance().load(), request);
				}, "WindowRequest").start();
			}
		}
	}

	/** The state is loaded: the result dialog, the stand-by screen once it is the user's turn, or the error. */
	static final class UiHandler extends Handler {
		private final WindowRequestActivity owner;

		UiHandler(WindowRequestActivity owner) {
			super(Looper.getMainLooper());
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after finish are dropped here before any view is touched.
			if (owner.nextMessage == MSG_FINISH) {
				return;
			}
			owner.setProgressVisible(false);
			// A failed load is reported as code 999.
			if (msg.arg1 == 0) {
				showRetCodeErrorOn(owner, 999);
				return;
			}
			// The list is read again so that the decision below uses the state from the load that
			// just finished.
			owner.windowList = WindowListManager.getInstance().getWindowList();
			WindowInfo info = owner.windowList[owner.selectedIndex];
			// Only a poll result can lead to stand-by. A connect result with resultAvailable 1 and
			// waitingCount 0 goes to showAlertDialog, which starts a poll, so stand-by comes after
			// at least one 3 s poll.
			if (msg.what == MSG_RESULT_POLL && info.resultAvailable == STATE_ONE && info.waitingCount == 0) {
				owner.confirmHandler.sendEmptyMessage(0);
			} else {
				showAlertDialogOn(owner);
			}
		}
	}

	/** The user's turn has come: on to the stand-by screen, which connects. */
	static final class ConfirmHandler extends Handler {
		private final WindowRequestActivity owner;

		ConfirmHandler(WindowRequestActivity owner) {
			super(Looper.getMainLooper());
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			// goToStandBy starts StandByActivity with CLEAR_TOP and finishes this activity.
			goToStandByFrom(owner);
		}
	}
}
