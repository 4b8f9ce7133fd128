/*
 * Shows the support chat screen: a list backed by the static ChatData.messages list, a text box
 * with a send button, and a balloon menu with exit, phone-call and screen-lock items. A typed line
 * is encoded as UTF-16LE plus two zero bytes and passed to the session sender, then added through
 * WriteHandler on the main looper as a type-4 entry. Incoming lines arrive through dispatchMessage
 * and IncomingHandler and keep their given type. ChatData.pendingText is shared state: a line left
 * there is added in onResume, and each add path clears it. An intent extra "type" of "exit" or
 * "call" opens the matching dialog, and the exit dialog's yes ends the session or the process.
 */
package com.raltetix.rs.activity.edit;

import app.device.EngineController;
import com.raltetix.rs.service.SupportService;
import android.text.TextWatcher;
import android.text.Editable;
import android.os.Looper;
import android.content.DialogInterface;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.edit.adapter.ChatAdapter;
import com.raltetix.rs.activity.edit.view.ChatMenuView;
import com.raltetix.rs.activity.lock.ScreenLockFunction;
import com.raltetix.rs.activity.lock.ScreenUnlockFunction;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.dialog.AlertDialog;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.chat.ChatData;
import com.raltetix.rs.chat.ChatMessage;
import com.raltetix.rs.core.net.session.AppContext;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 
 * 이 Activity는 현재 Chatting Message 를 compose 하는
 * UI를 가지고 잇으며, help desk 측에서 chatting message 를
 * 수신 하거나, 전송 버튼을 눌러서 server로 chatting message 를 전송하는
 * 기능을 제공한다. 
 *
 */
public class ChattingActivity extends ASPAbstractActivity implements View.OnClickListener {

	ListView chatList;
	/**
	 * Each of these handler classes passes the main looper to its constructor, so messages sent
	 * from any thread run their list changes on the UI thread.
	 */
	private Handler writeHandler = new WriteHandler(this);
	private Handler refreshHandler = new RefreshHandler(this);
	Handler messageHandler = new MessageHandler(this);
	public Handler handler = new Handler();
	Runnable scrollRunnable = new ScrollRunnable(this);
	Button sendButton;					// 채팅 전송 버튼 
	EditText sendText;					// 채팅 메세지 텍스트를 입력 하는 텍스트 박스
	ScrollView scrollView;
	/**
	 * Row to scroll to with setSelectionFromTop. It is advanced by SendClickListener, onResume and
	 * addChatMessage. Row 0 holds the dummy entry, so after the first added line the value is 1,
	 * which is that line's row.
	 */
	int chatPosition;
	ChatAdapter chatAdapter;
	private int selectedIndex;
	AlertDialog exitDialog;
	private Runnable callRunnable = new CallRunnable(this);
	private Handler incomingHandler = new IncomingHandler(this);
	AlertDialog callDialog;
	/**
	 * Device number read when the call dialog is built; CallAgreeListener falls back to it when
	 * the builder has no message.
	 */
	String callNumber;
	Handler callHandler = new CallHandler(this);

	/**
	 * Both constructors seed the shared list if needed, so ChatData.messages exists before
	 * onCreate runs; the context argument is not used.
	 */
	public ChattingActivity(){
		ensureChatData();		
	}
	
	public ChattingActivity(Context context)
	{
	    ensureChatData();
	}

	private static void ensureChatData()
	{
	    if(!hasChatData())
	    {
	        initChatData();
	    }
	}
	
	/**
	 * Replaces the list with a fresh one holding a type-0 entry with empty text. After this
	 * hasChatData is true, so the list is only seeded when it is null or empty.
	 */
	private static void initChatData()
	{
	    ChatData.messages = new ArrayList<ChatMessage>();	    
	    // 첫번째 인덱스는 없는 것처럼 작동하도록 한다.
	    ChatMessage dummyMessage = new ChatMessage(0, "");
	    ChatData.messages.add(dummyMessage);
	}
	
	private static boolean hasChatData()
	{
	    // A list holding only the dummy entry still counts as present.
	    return ChatData.messages != null && ChatData.messages.size() > 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setLogTag("ChattingActivity");
		super.onCreate(savedInstanceState);
		Logger.i(logTag, "onCreate");
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.chatting);
		ChatData.chattingActivity = this;	
		
		// The list is a static field, so it is checked again here instead of relying on the
		// constructor's seeding.
		if(!hasChatData())
		{
		    initChatData();
		}

		// The adapter is given the shared list itself, and every add path below calls
		// notifyDataSetChanged after changing it.
		chatAdapter = new ChatAdapter(this, ChatData.messages);
		chatList = (ListView)super.findViewById(R.id.chatlist);
		chatList.setDivider(null);
		chatList.setAdapter(chatAdapter);
		chatList.setBackgroundColor(0xff0000);
		
		super.findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
		super.findViewById(R.id.title_right_btn).setOnClickListener(this);
		super.findViewById(R.id.title_right_btn).setContentDescription(getText(R.string.desc_menu));
    	super.findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
    	super.findViewById(R.id.touch_view).setOnClickListener(this);
		super.setTitle(R.string.chatting);
		setupMenu();
		// Must follow setupMenu, which sets the lock item VISIBLE; on devices DeviceUtil reports
		// as lacking lock support, it is hidden again here.
		if(DeviceUtil.isLockUnsupported(this))
		{
		    super.findViewById(R.id.menu_third).setVisibility(View.GONE);
		}
		
		sendButton = (Button)super.findViewById(R.id.btnsend);
		sendText = (EditText)super.findViewById(R.id.txtsend);

		// InputWatcher's constructor sets the send button's first enabled state, so sendButton and
		// sendText must be assigned before it is built.
		InputWatcher inputWatcher=new InputWatcher(this);
		sendText.addTextChangedListener(inputWatcher);
		sendButton.setOnClickListener(new SendClickListener(this));		
		
		this.getCore();		
		// "exit" opens the exit dialog and "call" the phone-call dialog; any other value, or no
		// extra, does nothing. onNewIntent applies the same rule when the activity is reused.
		String type = getIntent().getStringExtra("type");
		if(type != null){
			if(type.equals("exit")){
				showExitDialog();
			}
			if(type.equals("call")){
				showCallDialog();
				
			}
		}
	}
	
	private void setupMenu()
	{
		// The first item is exit, the second is phone call and the third is lock or unlock
		// according to AgentFlags.screenLocked; onClick receives all three.
		super.findViewById(R.id.menu_second_image).setBackgroundResource(R.drawable.menu_balloonicon_call);
		((TextView)super.findViewById(R.id.menu_second_text)).setText(R.string.useraction_phone);
		this.setLockMenu(AgentFlags.screenLocked);
		super.findViewById(R.id.menu_first_image).setBackgroundResource(R.drawable.menu_balloonicon_exit);
		((TextView)super.findViewById(R.id.menu_first_text)).setText(R.string.close_request_title);
		super.findViewById(R.id.menu_second).setVisibility(View.VISIBLE);
		super.findViewById(R.id.menu_third).setVisibility(View.VISIBLE);
		super.findViewById(R.id.menu_first).setOnClickListener(this);
		super.findViewById(R.id.menu_second).setOnClickListener(this);
		super.findViewById(R.id.menu_third).setOnClickListener(this);
	}

	@Override
	protected final void getCore() {
		super.setTitle(R.string.chatting);
		super.getCore();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
		
		// Resets the texts taken from resources so they follow the new configuration; setupMenu
		// already calls setLockMenu, and the call below repeats it.
		setupMenu();
		setLockMenu(AgentFlags.screenLocked);
		sendButton.setText(R.string.chat_send_btn);
		this.getCore();
		super.onConfigurationChanged(newConfig);
	} 
	
	private static void sendChatRequest(String message)
	{
	    // Encodes the text as UTF-16LE and appends two bytes, so "hi" (4 bytes) becomes a 6-byte
	    // array. The array and its length go to the session sender with the two codes shown.
	    byte[] b_message = null;
        if(message != null)
        {        
            byte[] temp = null;
            try {
                temp = message.getBytes("UTF-16LE");
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Java zero-fills new arrays, so the two extra bytes at the end are zero.
            b_message = new byte[temp.length + 2];
            System.arraycopy(temp, 0, b_message, 0, temp.length);
        }
        
        AppContext.getInstance(null).sender.send(0xe7, 41, b_message, b_message.length);
        
        Logger.d(Logger.TAG, "rcpMobileMessageChatRequest : " + message);        
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The menu overlay is hidden on pause, except when the pause comes from opening the lock
		// or unlock screen through the third menu item.
		if(!launchingScreenLock)
		{
			ChatMenuView.hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume so that the next ordinary pause hides the menu again.
		launchingScreenLock = false;
		ChatMenuView.show();
		// A line left in pendingText while the screen was away is added now. Types 3 and 4 keep
		// their type; 1 and any other value become type 1. For example, pendingType 4 with "ok"
		// adds ChatMessage(4, "ok") and empties pendingText so the line is not added twice.
		if(ChatData.pendingText.length() > 0)
		{
			chatPosition++;
			ChatMessage message = null;
			if(ChatData.pendingType == 1)
			{
				message = new ChatMessage(1, ChatData.pendingText);
			}
			else if(ChatData.pendingType == 3)
			{
				message = new ChatMessage(3, ChatData.pendingText);
			}
			else if(ChatData.pendingType == 4)
			{
				message = new ChatMessage(4, ChatData.pendingText);
			}
			else
			{
				message = new ChatMessage(1, ChatData.pendingText);
			}
			
			ChatData.pendingText = ""; 
			ChatData.messages.add(message);
			if(chatAdapter == null) {
				chatAdapter = new ChatAdapter(this, ChatData.messages);
				chatList.setDivider(null);
				chatList.setAdapter(chatAdapter);
				chatList.setBackgroundColor(0xff0000);
			}
			chatAdapter.notifyDataSetChanged();
			chatList.setSelectionFromTop(chatPosition, 0);
		}
		// Runs on every resume, including when nothing was pending, so any change made to the
		// shared list while the screen was away is shown.
		chatAdapter.notifyDataSetChanged();
		sendText.requestFocus();
	}

	/**
	 * Posts to WriteHandler so addSentMessage runs on the main thread whichever thread calls this;
	 * WorkerThread calls it from its own thread.
	 */
	private void requestWrite() {
		writeHandler.sendEmptyMessage(0);
	}

	/**
	 * May be called from any thread; the redraw and the scroll happen on the main looper.
	 */
	public final void requestRefresh() {
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * Adds pendingText as a type-4 line and clears it. It does not move chatPosition, because
	 * SendClickListener advances it before posting the write. A null list is replaced by an empty
	 * one with no dummy entry.
	 */
	private void addSentMessage() {
		if (ChatData.messages == null) {
			ChatData.messages = new ArrayList<ChatMessage>();
		}

		ChatData.messages.add(new ChatMessage(4, ChatData.pendingText));
		ChatData.pendingText = "";
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
			chatList.setSelectionFromTop(chatPosition, 0);
		}
	}

	/**
	 * Works like addSentMessage but adds the line as type 3; MessageHandler runs it, and
	 * chatPosition is left as it is.
	 */
	private void addReceivedMessage() {
		if (ChatData.messages == null) {
			ChatData.messages = new ArrayList<ChatMessage>();
		}

		ChatData.messages.add(new ChatMessage(3, ChatData.pendingText));
		ChatData.pendingText = "";
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
			chatList.setSelectionFromTop(chatPosition, 0);
		}
	}	
	
	// 뒤로 가기 키를 누르면 홈 화면으로 이동한다.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, the base onKeyDown is not called, so its default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goHome();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void goHome() {
		// Opens the home screen with an action MAIN, category HOME intent and leaves this activity
		// in its task; the flags are given as one raw integer.
		Intent startMain = new Intent();
		startMain.setAction(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.addFlags(329252864);
		startActivity(startMain);
	}
	
	private void startWorkerThread() {
		// WorkerThread sends any pendingText from its own thread and then posts the write to the
		// main looper.
		WorkerThread workerThread = new WorkerThread(this);
		workerThread.start();
	}

	private void scrollToBottom() {
		// Posted instead of run directly, so the scroll runs in a later message, after the current
		// notifyDataSetChanged call has returned.
		handler.post(scrollRunnable);
	}

	private int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final void postCall() {
		// Lets other code open the call dialog through handler instead of calling showCallDialog
		// directly.
		handler.post(callRunnable);
	}

	private void startSessionThread() {
		// Closes all engine work on a new thread, so the UI thread does not wait for it.
		SessionThread sessionThread = new SessionThread(this);
		sessionThread.start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d(Logger.TAG, "onNewIntent");
		if(intent != null){
			String type = intent.getStringExtra("type");
			if(type != null){
				if(type.equals("exit")){
					showExitDialog();
				}
				if(type.equals("call")){
					showCallDialog();
					
				}
			}
			
		}
		
	}

	
	// 종료 요청에 의한 dialog 
	private void showExitDialog() {
		// A new dialog is built on each call and stored in exitDialog. Yes dismisses it and runs
		// closePage; no only dismisses it.
		DialogBuilder builder = new DialogBuilder(ChattingActivity.this);
		builder.setMessage(R.string.ask_exit).setTitle(R.string.close_request_title).setNegativeButton(
				R.string.common_no, new NoClickListener(this)).setPositiveButton(R.string.common_yes,
						new YesClickListener(this));
		exitDialog = builder.create();
		if(!exitDialog.isShowing())
			exitDialog.show();
	}
	
	public final void dispatchMessage(Message messageIn) {
	    // The payload is an Object[] of {Integer type, String text}. It is copied into a fresh
	    // Message for IncomingHandler, so the caller's Message object is not resent.
	    Object[] obj = (Object[]) messageIn.obj;
	    Message msg = Message.obtain();
        msg.obj = obj;
	    incomingHandler.sendMessage(msg);
	}

	// 메세지 수신 처리 
	private void addChatMessage(Message message)
	{
		// A missing list is seeded with the dummy entry at index 0, as initChatData does.
		if (ChatData.messages == null) {
			ChatData.messages = new ArrayList<ChatMessage>();
			ChatMessage dummyMessage = new ChatMessage(0, "");
			ChatData.messages.add(dummyMessage);
		}

		// Element 0 must be an Integer and element 1 a String, or the casts throw
		// ClassCastException. For example {3, "hello"} adds a type-3 line "hello" and moves
		// chatPosition from n to n+1.
		ChatMessage chatMessage = new ChatMessage((Integer) ((Object[]) message.obj)[0], (String)((Object[]) message.obj)[1]);
		ChatData.messages.add(chatMessage);
		chatPosition++;

		// Also clears pendingText, so onResume will not add a pending line after this incoming
		// one.
		ChatData.pendingText = "";
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
			chatList.setSelectionFromTop(chatPosition, 0);
		}
	}

	/**
	 * Set true when the menu opens the lock or unlock screen, so onPause leaves the menu visible;
	 * onResume sets it back to false.
	 */
	public boolean launchingScreenLock;	

	// 메뉴 처리 
	private void setLockMenu(boolean screenLocked)
	{
		// While locked the item shows the unlock label and icon, otherwise the lock ones, so the
		// third item offers the opposite of the current state.
		if(screenLocked)
		{
			((TextView)super.findViewById(R.id.menu_third_text)).setText(R.string.screenlock_unlock);
			super.findViewById(R.id.menu_third_image).setBackgroundResource(R.drawable.menu_balloon_unlock);				
		}
		else
		{
			((TextView)super.findViewById(R.id.menu_third_text)).setText(R.string.screenlock_lock);
			super.findViewById(R.id.menu_third_image).setBackgroundResource(R.drawable.menu_balloon_lock);		
		}	
	}
	
	/**
	 * The lock item is refreshed from AgentFlags.screenLocked only when the menu is not shown,
	 * that is just before it opens; the base class then toggles it.
	 */
	@Override
	protected final void toggleMenuLayout()
	{
		if(!findViewById(R.id.menu_layout).isShown())
		{
			setLockMenu(AgentFlags.screenLocked);	
		}
		super.toggleMenuLayout();
	}
	
	@Override
	public void onClick(View v) {
		int idx = v.getId();
		// The lock flag decides whether the unlock or the lock screen opens in a new task, and the
		// label is flipped at once. Every click, including on touch_view and the title button,
		// ends by toggling the menu layout.
		if(v.getId() == R.id.menu_third)
		{	
			launchingScreenLock = true;
			if(AgentFlags.screenLocked)
			{	
				setLockMenu(false);					
				startActivity(new Intent(this, ScreenUnlockFunction.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));	
			}	
			else
			{
				setLockMenu(true);
				startActivity(new Intent(this, ScreenLockFunction.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));	
			}				
		}	
		if(v.getId() == R.id.menu_first)
		{
			showExitDialog();
		}
		if(v.getId() == R.id.menu_second)
		{
			showCallDialog();
		}			
		int id = v.getId();
		
		toggleMenuLayout();
		
	}
	
	// 설정 버튼을 눌렸을 경우 
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {    	
    	// The menu key toggles the balloon menu instead; returning false keeps the system options
    	// menu from being shown.
    	toggleMenuLayout();	
    	return false;    	
    }
    
    /**
     * 현재 세션을 닫고 프로세스를 종료 한다.
     */
    private void closePage()
    {
    	// Stops SupportService first. When AppContext reports no active session, all notifications
    	// are cancelled and the process exits. Otherwise ThreadCloser closes the engine on a new
    	// thread and only this activity finishes.
    	stopService(new Intent(this, SupportService.class));
    	
    	ActivityManager mgr =  (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    	mgr.restartPackage(getPackageName());
    	if(!AppContext.hasActiveSession())
    	{
    		Logger.i(logTag, "closePage exit");
    		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    		System.exit(0);
    	}
    	else
    	{
    		Logger.i(logTag, "closePage closeSession Thread");
    		new ThreadCloser(this).start();
    	}
    	finish();
    }
    
    private void showCallDialog()
    {
    	// The dialog is built once and then reused, so the number is read only when the dialog is
    	// first shown.
    	if ( callDialog == null )
    	{
    		callDialog = createCallDialog();
    	}
    	callDialog.show();
    }    

    
    private void requestPhoneCall(final String number)
    {
        Logger.i(logTag, "requestPhoneCall");
        
        // A null number is sent like an empty one: the two terminating bytes alone.
        byte[] b_message = new byte[2];
        if(number != null)
        {        
            byte[] temp = null;
            try {
                temp = number.getBytes("UTF-16LE");
            } catch(UnsupportedEncodingException e) {
            	Logger.e(logTag, Log.getStackTraceString(e));
            }
            b_message = new byte[temp.length + 2];
            System.arraycopy(temp, 0, b_message, 0, temp.length);
        }
        
        // Uses the same framing as sendChatRequest, UTF-16LE plus two zero bytes, with a different
        // second code; "01" gives a 6-byte payload.
        AppContext.getInstance(null).sender.send(0xe7, 60, b_message, b_message.length);
    }
    
    private AlertDialog createCallDialog()
    {    
    	// The number from AppUtil.getPhoneNumber becomes the builder's message only when it is
    	// non-blank; CallAgreeListener reads that message when the user agrees.
    	DialogBuilder builder  = (new DialogBuilder(this)).applyDefaults();
        builder.setTitle(R.string.requestcall_title)
            .setNegativeButton(R.string.useragree_cancel, new CallCancelListener(this))
            .setPositiveButton(R.string.notify3g_agree, new CallAgreeListener(this,builder));
        callNumber = AppUtil.getPhoneNumber(this);
  		AlertDialog dialog = builder.create();
  		if(callNumber != null && !callNumber.trim().equals(""))
  		{
  			builder.setMessage(callNumber);
  		}
        return dialog;
    } 
	/** Adds the line just sent (ChatData.pendingText) to the list. */
	static final class WriteHandler extends Handler {
		private final ChattingActivity activity;

		WriteHandler(ChattingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.addSentMessage();
		}
	}

	/** Redraws the list, e.g. after a line was added from elsewhere. */
	static final class RefreshHandler extends Handler {
		private final ChattingActivity activity;

		RefreshHandler(ChattingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Does nothing until onCreate has built the adapter.
			if (activity.chatAdapter != null) {
				activity.chatAdapter.notifyDataSetChanged();
				activity.scrollToBottom();
			}
		}
	}

	/** Adds a received line (ChatData.pendingText) to the list. */
	static final class MessageHandler extends Handler {
		private final ChattingActivity activity;

		MessageHandler(ChattingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.addReceivedMessage();
		}
	}

	/** A line from the session: obj is {Integer type, String text}. */
	static final class IncomingHandler extends Handler {
		private final ChattingActivity activity;

		IncomingHandler(ChattingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.addChatMessage(msg);
		}
	}

	/** Opens the phone-call request. */
	static final class CallHandler extends Handler {
		private final ChattingActivity activity;

		CallHandler(ChattingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.showCallDialog();
		}
	}

	/** Scrolls the list to its last line. */
	static final class ScrollRunnable implements Runnable {
		private final ChattingActivity activity;

		ScrollRunnable(ChattingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity.chatAdapter != null) {
				// getCount() - 1 is the last row; with a count of 5 it selects row 4.
				activity.chatList.setSelection(activity.chatAdapter.getCount() - 1);
			}
		}
	}

	/** Opens the phone-call request on the UI thread (postCall). */
	static final class CallRunnable implements Runnable {
		private final ChattingActivity activity;

		CallRunnable(ChattingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.showCallDialog();
		}
	}

	/** Send is enabled only while there is text to send. */
	static final class InputWatcher implements TextWatcher {
		private final ChattingActivity activity;

		InputWatcher(ChattingActivity activity) {
			this.activity = activity;
			// The button starts disabled when the box is empty. afterTextChanged then follows the
			// trimmed text, so a box holding only spaces keeps send disabled.
			activity.sendButton.setEnabled(activity.sendText.getText().length() > 0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			activity.sendButton.setEnabled(s.toString().trim().length() > 0);
		}
	}

	/** Sends the typed line to the supporter and shows it as sent. */
	static final class SendClickListener implements View.OnClickListener {
		private final ChattingActivity activity;

		SendClickListener(ChattingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Blank text is ignored. Otherwise the text is sent, chatPosition is advanced to the
			// row the line will take, pendingText is set and the write is posted. The box is
			// cleared last, which makes InputWatcher disable send.
			String text = activity.sendText.getText().toString();
			if (text.trim().length() == 0) {
				return;
			}
			sendChatRequest(text);
			activity.chatPosition++;
			ChatData.pendingText = text;
			activity.requestWrite();
			activity.sendText.setText("");
		}
	}

	/** Sends a line that waits in ChatData.pendingText, off the UI thread. */
	static final class WorkerThread extends Thread {
		private final ChattingActivity activity;

		WorkerThread(ChattingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Only reads pendingText; addSentMessage clears it later on the main thread.
			if (ChatData.pendingText.length() > 0) {
				sendChatRequest(ChatData.pendingText);
				activity.requestWrite();
			}
		}
	}

	/** Ends the support session off the UI thread. */
	static class SessionThread extends Thread {
		SessionThread(ChattingActivity activity) {
		}

		@Override
		public void run() {
			// The activity argument is not kept; the thread closes all engine work only if the
			// singleton exists.
			EngineController engine = EngineController.getInstance();
			if (engine != null) {
				engine.closeAll();
			}
		}
	}

	/** Ends the support session when the page closes (closePage). */
	static final class ThreadCloser extends SessionThread {
		ThreadCloser(ChattingActivity activity) {
			// Adds nothing to SessionThread and inherits its run.
			super(activity);
		}
	}

	/** Exit dialog: yes ends the session. */
	static final class YesClickListener implements DialogInterface.OnClickListener {
		private final ChattingActivity activity;

		YesClickListener(ChattingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is dismissed before closePage, which may end the process.
			dialog.dismiss();
			activity.closePage();
		}
	}

	/** Exit dialog: no keeps the session. */
	static final class NoClickListener implements DialogInterface.OnClickListener {
		NoClickListener(ChattingActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Phone-call dialog: cancel. */
	static final class CallCancelListener implements DialogInterface.OnClickListener {
		CallCancelListener(ChattingActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Phone-call dialog: asks the supporter to call the number shown. */
	static final class CallAgreeListener implements DialogInterface.OnClickListener {
		private final ChattingActivity activity;
		private final DialogBuilder builder;

		CallAgreeListener(ChattingActivity activity, DialogBuilder builder) {
			this.activity = activity;
			this.builder = builder;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The builder's message is the number shown, when one was found; otherwise callNumber
			// is sent, which may be null or blank. requestPhoneCall sends a null number as an
			// empty one.
			CharSequence number = builder.getMessage();
			activity.requestPhoneCall(number != null ? number.toString() : activity.callNumber);
		}
	}
}
