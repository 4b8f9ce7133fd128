/*
 * Shows a terms-of-use page in a language picked from a server list, and asks for a connection
 * once the terms are accepted. On create, the activity builds its main-looper handlers, starts the
 * engine, binds the views in getCore and runs AgreeCountryCodeTask on a worker thread. That task
 * loads the language list and then, on the UI thread, parses it, picks the device language and
 * starts AgreeTermsTask, which loads and shows the terms. The checkbox enables Next, and Next
 * connects by window mode, phone number or a six-character code. Incoming intents and handler
 * messages route reboots, exits, close pages and chat to AgentService, or finish the page.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.common.AgentUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.core.net.session.AppContext;
import com.raltetix.rs.error.ErrorMessages;
import com.raltetix.rs.net.connect.ConnectionType;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.listener.ConnectListener;
import app.device.EngineController;
import app.util2.NetworkChecker;
import app.connection2.GateInfo;
import android.os.Looper;
import android.widget.CompoundButton;
import com.raltetix.rs.service.AgentService;
import com.raltetix.util.RsupApplication;
import app.permission.PermissionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI thread and the two worker tasks share field state: AgreeTermsTask reads localeItems2 and
 * selectedIndex, and it writes termsHtml before its UI update runs.
 */
public class AgreeActivity extends ASPAbstractActivity implements
		View.OnClickListener {
	private static final String TAG = "AgreeActivity";
	/**
	 * Last state of the agree checkbox, kept by AgreeCheckedChangeListener so that a layout
	 * rebuilt on rotation can get it back.
	 */
	boolean checkedState;
	/**
	 * Request codes matched in onEventDelivered: a 1001 event carries the chosen row of the
	 * language dialog, and a 1002 event finishes the page.
	 */
	private final static int REQUEST_SELECT_LANGUAGE = 1001;
	private final static int REQUEST_CLOSE = 1002;

	/**
	 * Language code used when no server entry matches either the full device locale or its
	 * language.
	 */
	private final static String DEFAULT_LOCALE = "en";

	private TextView languageView, termsView;
	private TextView languageTitleView, termsTitleView;

	Button nextButton;

	private CheckBox agreeCheckBox;
	private ViewGroup languageLayout;
	private Button cancelButton;

	/**
	 * Server languages in list order, null until parseLocales runs; its indexes are the rows of
	 * the language dialog.
	 */
	LocaleItem[] localeItems2 = null;
	/**
	 * Index into localeItems2 of the shown language. It stays -1 until selectLocaleFromConfig or
	 * the dialog sets it, and while it is -1 the terms are not loaded.
	 */
	int selectedIndex = -1;
	/**
	 * The same items keyed by localeCode, which showLocale looks up; with duplicate codes the
	 * later entry wins here while the array keeps both.
	 */
	HashMap localeItems = new HashMap();

	/**
	 * Checked before Next requests a connection; while it is false, the request is skipped.
	 */
	boolean connectGatewayFinished = true;

	private Handler connectHandler, permissionHandler;
	private Handler closeHandler;
	/**
	 * Terms HTML from the first content of the last load. It is null until a load succeeds and
	 * stays as it was when a load fails.
	 */
	String termsHtml;

	Handler sessionHandler, exitHandler, chatHandler;
	private Handler rebootHandler;

	/**
	 * Order matters here: the handlers must exist before initApplication and the reconnect use
	 * them, setContentView must come before getCore binds the views, and getCore must run before
	 * agreeCheckBox is read. The locale list loads on a worker thread so the load stays off the UI
	 * thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;

		AppContext.register(this);
		AgentUtil.init();

		connectHandler = new AgreeConnectHandler(this);

		permissionHandler = new AgreePermissionHandler(this);

		uiHandler = new AgreeUiHandler(this);

		timeoutHandler = new AgreeTimeoutHandler(this);

		rebootHandler = new AgreeRebootHandler(this);


		sessionHandler = new AgreeSessionHandler(this);

		exitHandler = new AgreeExitHandler(this);

		closeHandler = new AgreeCloseHandler(this);

		chatHandler = new AgreeChatHandler(this);
		
		initApplication();

		setContentView(R.layout.agreepage);
		AppUtil.currentActivity = this;
		getCore();
		// The reconnect gets uiHandler and timeoutHandler, so its results come back on the main
		// thread as notice or error dialogs.
		if(AgentUtil.needsReconnect(this))
		{
			AgentUtil.reconnect(this, uiHandler, timeoutHandler);
		
		}

		checkedState = agreeCheckBox.isChecked();

		Logger.i(TAG, "processCountryCode");
		new Thread(new AgreeCountryCodeTask(this)).start();

	}

	/**
	 * Repeats the handler, engine and layout setup of onCreate but binds no views, so getCore must
	 * follow before any view field is used.
	 */
	private void showAlertDialog(){
		AppContext.register(this);
		AgentUtil.init();

		connectHandler = new AgreeConnectHandler(this);

		permissionHandler = new AgreePermissionHandler(this);

		uiHandler = new AgreeUiHandler(this);

		timeoutHandler = new AgreeTimeoutHandler(this);

		rebootHandler = new AgreeRebootHandler(this);


		sessionHandler = new AgreeSessionHandler(this);

		exitHandler = new AgreeExitHandler(this);

		closeHandler = new AgreeCloseHandler(this);

		chatHandler = new AgreeChatHandler(this);
		
		initApplication();

		setContentView(R.layout.agreepage);
	}
	
	/**
	 * Marks this page as the current activity and rebinds the views of the current layout.
	 */
	private void sendCloseAction(){
		AppUtil.currentActivity = this;
		getCore();
	}
	
	/**
	 * The check runs on every resume, so a dangerous permission that was denied while the page was
	 * paused closes it on return.
	 */
	@Override
	protected void onResume() {
		Logger.v(TAG, "onResume");
		super.onResume();

		if (PermissionManager.getInstance().hasDeniedDangerous(this)) {
			Logger.w(TAG, "has denied permissions :: finish application");
			finish();
		}
		
	}

	/**
	 * Releases the engine that initApplication bound in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((RsupApplication) getApplicationContext()).unbindEngine();
	}

	/**
	 * The branches are tried in order and only the first match runs: REBOOT extra, exit extra,
	 * pending exit command, close page while not connected, connected, window mode, then a phone
	 * number or connect code in the intent. In the connected branch, the user-action or chat
	 * request goes out first and a chat request always follows it.
	 */
	@Override
	public void onNewIntent(Intent paramIntent) {
		Logger.i(TAG, "onNewIntent");
		if (paramIntent.getBooleanExtra("REBOOT", false)) {
			Logger.i(TAG, "onNewIntent REBOOT");
			AgentUtil.reconnect(this, this.uiHandler, this.timeoutHandler);
		} else if (paramIntent.getBooleanExtra("exit", false)) {
			Logger.i(TAG, "onNewIntent exit");
			// The flag is cleared before finishing so that a later intent is not taken as another
			// exit.
			AgentFlags.isExitCommand = false;
			finish();
		} else if (AgentFlags.isExitCommand) {
			Logger.i(TAG, "onNewIntent isExitCommand");
			AgentFlags.isExitCommand = false;
			finish();
		}
		else if(AgentFlags.isClosePage && !EngineController.connected)
		{
			Logger.i(TAG, "onNewIntent isClosePage");
			Intent localIntent = new Intent(this, AgentService.class);
			localIntent.putExtra("type", "close");
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(localIntent);
		}
		else if (EngineController.connected) {
			Logger.i(TAG, "onNewIntent isConnected UserAction");
			if (AgentFlags.isChatMode)
				sendChatAction();
			else {
				sendUserAction();
			}
			Intent localIntent = new Intent(this, AgentService.class);
			localIntent.putExtra("type", "chat");
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(localIntent);
		}
		else if (AgentFlags.windowMode) {
			if (paramIntent == null) {
				paramIntent = new Intent();
			}

			paramIntent.setClass(this, WindowIntroActivity.class);
			paramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(paramIntent);
		} else if (AgentUtil.hasPhoneNumber(paramIntent)) {
			connectWithPhone(paramIntent);
		} else if (AgentUtil.hasConnectCode(paramIntent)) {
			connectWithCode(paramIntent);
		}
	}

	/**
	 * Binds every view field and listener for the current layout, so it must run again after each
	 * setContentView. The base getCore runs last, once the fields are set.
	 */
	@Override
	protected final void getCore() {
		setTitle(R.string.common_app_name);
		this.languageView = ((TextView) findViewById(R.id.select_language));
		this.termsView = ((TextView) findViewById(R.id.terms_textview));
		this.languageTitleView = ((TextView) findViewById(R.id.select_language_title));
		this.termsTitleView = ((TextView) findViewById(R.id.terms_title));
		this.nextButton = ((Button) findViewById(R.id.next));
		this.agreeCheckBox = ((CheckBox) findViewById(R.id.agree_checkbox));
		this.languageLayout = ((ViewGroup) findViewById(R.id.layout_languageItem));
		this.cancelButton = ((Button) findViewById(R.id.cancel));

		this.nextButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);

		this.languageLayout.setOnClickListener(this);

		this.agreeCheckBox
				.setOnCheckedChangeListener(new AgreeCheckedChangeListener(this));

		// In auto-agree mode the checkbox is hidden and Next takes focus, because updateTermsView
		// checks the box and enables Next by itself.
		if(AgentUtil.isAutoAgree(this))
		{
			agreeCheckBox.setVisibility(View.GONE);
			nextButton.requestFocus();
		}
		
		super.getCore();
	}

	/**
	 * Orientations 1 and 2 are the Android portrait and landscape values. The layout is rebuilt,
	 * so the views are bound again; if a language was selected, its texts and the stored terms are
	 * shown again without a new load.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
			if (newConfig.orientation == 2 || newConfig.orientation == 1) {
				setContentView(R.layout.agreepage);
				getCore();
				if (localeItems2 != null && localeItems2.length != 0
						&& selectedIndex != -1) {
					showLocale(localeItems2[selectedIndex].localeCode);
					updateTermsView();
					// This runs after updateTermsView because that method resets the checkbox;
					// checkedState then puts back what the user had.
					if(AgentUtil.isAutoAgree(this))
						agreeCheckBox.setChecked(true);
					else 
						agreeCheckBox.setChecked(checkedState);
					
				}
			}
	}

	/**
	 * Rebuilds the dialog rows from localeItems2 and points selectedIndex at the row whose name
	 * equals the shown language. The dialog title comes from the entry that was selected before
	 * this scan.
	 */
	private void showLanguageList() {

		int from = selectedIndex;
		ArrayList localeList = new ArrayList();
		for (int k = 0; k < localeItems2.length; k++) {
			localeList.add(localeItems2[k].localeName);
			
			if (localeItems2[k].localeName.equals(languageView.getText()))
				this.selectedIndex = k;
		}

		if (localeItems2 != null && localeItems2.length != 0)
			postListEvent(localeItems2[from].selectText, localeList, this.selectedIndex,
					getString(R.string.common_yes), REQUEST_SELECT_LANGUAGE,
					getString(R.string.common_no));
	}

	/**
	 * The ids are checked one after another, not as else-branches, so each id runs only its own
	 * block.
	 */
	@Override
	public void onClick(View paramView) {
		int i = paramView.getId();
		if (i == R.id.layout_languageItem) {
			// Until parseLocales fills the map, tapping the language row does nothing.
			if (localeItems.size() == 0) {
				return;
			}

			int from = selectedIndex;
			ArrayList localeList = new ArrayList();
			for (int k = 0; k < localeItems2.length; k++) {
				localeList.add(localeItems2[k].localeName);
				
				if (localeItems2[k].localeName.equals(languageView.getText()))
					this.selectedIndex = k;
			}

			if (localeItems2 != null && localeItems2.length != 0)
				postListEvent(localeItems2[from].selectText, localeList, this.selectedIndex,
						getString(R.string.common_yes), REQUEST_SELECT_LANGUAGE,
						getString(R.string.common_no));
		}

		// Next chooses in this order: window mode opens WindowIntroActivity with the launch
		// intent, then phone-number mode, then connect-code mode, and otherwise a connection from
		// the launch intent's data.
		if (i == R.id.next)
			if (AgentFlags.windowMode) {
				Intent workIntent = getIntent();
				if (workIntent == null) {
					workIntent = new Intent();
				}

				workIntent.setClass(this, WindowIntroActivity.class);
				workIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(workIntent);
			} else if (AgentUtil.isPhoneNumberMode(this)) {
				connectWithPhone(getIntent());
			} else if (AgentUtil.isConnectCodeMode(this)) {
				connectWithCode(getIntent());
			} else {
				Logger.d(this.TAG, "startConnection()");
				boolean online = isOnlineAvailable();
				Logger.d(this.TAG, "checkOnline()" + online);
				if (online) {
					Logger.d(this.TAG, "isConnectGatewayFinished"
							+ this.connectGatewayFinished);
					if (this.connectGatewayFinished) {
						String code = getIntent().getStringExtra("conncode");
						// The access code itself is masked in the log.
						Logger.d(this.TAG, "startConnection() accessCode :"
								+ (code == null ? null : "******"));

						String phnum = AppUtil.getPhoneNumber(this);

						Logger.d(this.TAG, "startConnection() phoneNumber :"
								+ phnum);

						setProgressVisible(true);
						// A conncode of exactly six characters selects an access-code connection.
						// For example, "123456" does, while null or "12345" falls back to a
						// phone-number connection.
						if (code != null && code.length() == 6)
							AgentUtil.requestConnection(
									this,
									ConnectionType.ACCESS_CODE,
									new AgreeConnectionListener(this),
									this.timeoutHandler);
						else
							AgentUtil.requestConnection(this,
									ConnectionType.PHONE_NUMBER,
									new AgreeConnectionListener(this),
									this.timeoutHandler);
					}
				}
			}
		if (i == R.id.cancel) {			
			finish();
		}
	}

	/**
	 * A language pick stores the row, shows that language's texts and reloads its terms. A
	 * negative row or a missing list changes nothing.
	 */
	@Override
	public final void onEventDelivered(int paramInt1, int paramInt2) {
		super.onEventDelivered(paramInt1, paramInt2);
		switch (paramInt1) {
		case REQUEST_SELECT_LANGUAGE:
			selectedIndex = paramInt2;

			if (localeItems2 != null && localeItems2.length > 0
					&& selectedIndex >= 0) {
				languageView.setText(localeItems2[selectedIndex].localeName);
				showLocale(localeItems2[selectedIndex].localeCode);
				sendUserAction_terms();
			}
			break;
		case REQUEST_CLOSE:
			 finish();
			break;
		}
	}

	/**
	 * Does the same as the last step of onCreate: the locale task runs on a new thread.
	 */
	private void processCountryCode() {
		Logger.i(this.TAG, "processCountryCode");
		new Thread(new AgreeCountryCodeTask(this)).start();
	}

	/**
	 * Shows the progress, then AgreeTermsTask loads the terms for localeItems2[selectedIndex], so
	 * selectedIndex must be valid first.
	 */
	final void sendUserAction_terms() {
		Logger.i(this.TAG, "processTerms");
		setProgressVisible(true);
		new Thread(new AgreeTermsTask(this)).start();
	}

	/**
	 * Runs on the UI thread after each terms load and after rotation. The agree area becomes
	 * visible once terms arrive. Outside auto-agree the box is cleared and Next is disabled, so
	 * each new language must be agreed to again.
	 */
	final void updateTermsView() {
		if (termsHtml != null) {
			termsView.setText(Html.fromHtml(termsHtml));
		}

		if (! findViewById(R.id.agree_layout).isShown())
			findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);

		if(AgentUtil.isAutoAgree(this))
		{
			agreeCheckBox.setChecked(true);
			nextButton.setEnabled(true);
		}
		else
		{
			// Next is disabled here as well because setChecked notifies the listener only when the
			// state changes.
			agreeCheckBox.setChecked(false);
			nextButton.setEnabled(false);
		}
	}

	/**
	 * Each entry is tested first against the full locale string and then against its language
	 * before the loop moves on, so an earlier language match beats a later exact match. For device
	 * locale ko_KR with entries ko_KR then ko, index 0 wins on the full string; with ko first,
	 * index 0 wins on the language. With no match, en is used, else the first entry. A null or
	 * empty list leaves selectedIndex unchanged.
	 */
	private void selectLocaleFromConfig() {
		Locale localeFromConfig = getResources().getConfiguration().locale;
		Logger.i(this.TAG,
				"locale.toString())   " + localeFromConfig.toString());
		if ((this.localeItems2 == null) || (this.localeItems2.length == 0)) {
			return;
		}
		for (int i = 0; i < this.localeItems2.length; i++) {
			if (this.localeItems2[i].localeCode
					.equals(localeFromConfig.toString())) {
				showLocale(localeFromConfig.toString());
				this.selectedIndex = i;
				return;
			}
			if (this.localeItems2[i].localeCode
					.equals(localeFromConfig.getLanguage())) {
				showLocale(localeFromConfig.getLanguage());
				this.selectedIndex = i;
				return;
			}
		}
		for (int i = 0; i < this.localeItems2.length; i++) {
			if (this.localeItems2[i].localeCode.equals(DEFAULT_LOCALE)) {
				showLocale(DEFAULT_LOCALE);
				this.selectedIndex = i;
				return;
			}
		}
		this.selectedIndex = 0;
		showLocale(this.localeItems2[0].localeCode);
	}

	/**
	 * An unknown code leaves every text as it was.
	 */
	private void showLocale(String paramString) {
		LocaleItem localeItem = (LocaleItem) this.localeItems.get(paramString);
		if (localeItem != null) {
			this.languageView.setText(localeItem.localeName);
			this.agreeCheckBox.setText(localeItem.agreeText);
			this.nextButton.setText(localeItem.yesText);
			this.cancelButton.setText(localeItem.cancelText);
			this.languageTitleView.setText(localeItem.selectText);
			/* 이용 약관 */
			this.termsTitleView.setText(localeItem.titleText);
		}
	}

	/**
	 * Each parsed child goes into both localeItems2 and the map. selectText is optional and
	 * defaults to the empty string.
	 */
	private void parseLocales(JSONObject paramJSONObject) {
		this.localeItems.clear();
		try {
			// If a child throws, the array is cut to the children parsed before it. The map is
			// already cleared, so it holds only the children parsed before the error.
			JSONArray localJSONArray = paramJSONObject.getJSONArray("children");
			this.localeItems2 = new LocaleItem[localJSONArray.length()];
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject childObject = localJSONArray.getJSONObject(i);
				String key = childObject.getString("key");
				String localeName = childObject.getString("localeName");
				String localeCode = childObject.getString("localeCode");
				String titleText = childObject.getString("titleText");
				String agreeText = childObject.getString("agreeText");
				String yesText = childObject.getString("yesText");
				String cancelText = childObject.getString("cancelText");
				String selectText = "";
				if (childObject.has("selectText")) {
					selectText = childObject.getString("selectText");
				}

				// In auto-agree mode the button labels are fixed per language
				if(AgentUtil.isAutoAgree(this))
				{
					// Only en, ko and ja are overridden; other codes keep the yes and cancel texts
					// from the server.
					if(localeCode.equals("en"))
					{
						yesText = "Agree";
						cancelText = "Denied";
					}
					else if(localeCode.equals("ko"))
					{
						yesText = "동의";
						cancelText = "거부";
					}
					else if(localeCode.equals("ja"))
					{
						yesText = "同意して次へ";
						cancelText = "拒否";
					}
				}
				LocaleItem localeitem = new LocaleItem(this, key, localeName, localeCode,
						titleText, agreeText, yesText, cancelText, selectText);
				this.localeItems2[i] = localeitem;
				this.localeItems.put(localeCode, localeitem);
			} 
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			if (this.localeItems2 != null) {
				// Slots fill in index order, so the first null shows how many children were
				// parsed.
				int parsed = 0;
				while (parsed < this.localeItems2.length && this.localeItems2[parsed] != null)
					parsed++;
				this.localeItems2 = Arrays.copyOf(this.localeItems2, parsed);
			}
		}
	}

	/**
	 * Called on the worker thread of AgreeTermsTask. Only the first content element is kept, and
	 * an empty array leaves the previous terms in place.
	 */
	private void parseTerms(JSONObject paramJSONObject) {
		try {
			JSONArray localJSONArray = paramJSONObject.getJSONArray("contents");
			if (localJSONArray.length() > 0)
				this.termsHtml = localJSONArray.getJSONObject(0).getString(
						"content");
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	/**
	 * Creates all nine handlers again, each bound to this activity and the main looper.
	 */
	private void initHandlers() {
		this.connectHandler = new AgreeConnectHandler(this);

		this.permissionHandler = new AgreePermissionHandler(this);

		this.uiHandler = new AgreeUiHandler(this);

		this.timeoutHandler = new AgreeTimeoutHandler(this);

		this.rebootHandler = new AgreeRebootHandler(this);

		this.sessionHandler = new AgreeSessionHandler(this);

		this.exitHandler = new AgreeExitHandler(this);

		this.closeHandler =  new AgreeCloseHandler(this);

		this.chatHandler = new AgreeChatHandler(this);
	}

	/**
	 * The base call runs first. Then, during a live session, the user is sent home and the session
	 * is not ended; otherwise the page finishes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (EngineController.connected) {
			handleConnectedBack();
		} else {
			finish();
		}
	}

	/**
	 * Returns false only when window mode is off and the intent has neither a phone number nor a
	 * connect code; otherwise the matching start has already been made.
	 */
	private boolean handleIntent(Intent paramIntent) {
		boolean isHandled = true;

		if (AgentFlags.windowMode) {
			if (paramIntent == null) {
				paramIntent = new Intent();
			}

			paramIntent.setClass(this, WindowIntroActivity.class);
			paramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(paramIntent);
		} else if (AgentUtil.hasPhoneNumber(paramIntent)) {
			connectWithPhone(paramIntent);
		} else if (AgentUtil.hasConnectCode(paramIntent)) {
			connectWithCode(paramIntent);
		} else {
			isHandled = false;
		}

		return isHandled;
	}

	private void startReconnect() {
		AgentUtil.reconnect(this, uiHandler, timeoutHandler);
	}

	/**
	 * Needs the network; when offline, isOnlineAvailable has already queued the error dialog and
	 * nothing else happens. The code is read from the conncode extra.
	 */
	private void connectWithCode(Intent paramIntent) {
		if (isOnlineAvailable()) {
			setProgressVisible(true);
			AgentUtil.requestConnectionWith(this, ConnectionType.ACCESS_CODE,
					paramIntent.getStringExtra("conncode"), new AgreeConnectionListener(this), timeoutHandler);
		}
	}

	/**
	 * Works like connectWithCode but uses the phonenumber extra and a phone-number connection.
	 */
	private void connectWithPhone(Intent paramIntent) {
		if (isOnlineAvailable()) {
			setProgressVisible(true);
			AgentUtil.requestConnectionWith(this, ConnectionType.PHONE_NUMBER,
					paramIntent.getStringExtra("phonenumber"), new AgreeConnectionListener(this), timeoutHandler);
		}
	}

	private void reconnectAgent() {
		AgentUtil.reconnect(this, uiHandler, timeoutHandler);
	}

	/**
	 * The string goes to AgreeTimeoutHandler, which runs on the main looper, so this can be called
	 * from a worker thread.
	 */
	private void postToHandler(String paramString) {
		Message localMessage = Message.obtain();
		localMessage.obj = paramString;
		timeoutHandler.sendMessage(localMessage);
	}

	/**
	 * Has a side effect: when offline it queues the network-unavailable error, so every offline
	 * call brings up a dialog.
	 */
	private boolean isOnlineAvailable() {
		boolean isAvailable = true;

		if (!NetworkChecker.isNetworkConnected()) {
			postToHandler(ErrorMessages.getMessage(ErrorMessages.NETWORK_UNAVAILABLE));
			isAvailable = false;
		}

		return isAvailable;

	}

	/**
	 * Makes the same connection choice as the default branch of Next.
	 */
	private void startConnection2() {
		Logger.d(this.TAG, "startConnection()");
		Logger.d(this.TAG, "checkOnline()" + isOnlineAvailable());
		if (isOnlineAvailable()) {
			Logger.d(this.TAG,
					"isConnectGatewayFinished" + this.connectGatewayFinished);
			if (this.connectGatewayFinished) {
				String code = getIntent().getStringExtra("conncode");
				Logger.d(this.TAG, "startConnection() accessCode :"
						+ (code == null ? null : "******"));

				String phnum = AppUtil.getPhoneNumber(this);

				Logger.d(this.TAG, "startConnection() phoneNumber :" + phnum);

				setProgressVisible(true);
				if (code != null && code.length() == 6)
					AgentUtil.requestConnection(this,
							ConnectionType.ACCESS_CODE,
							new AgreeConnectionListener(this),
							this.timeoutHandler);
				else
					AgentUtil.requestConnection(this,
							ConnectionType.PHONE_NUMBER,
							new AgreeConnectionListener(this),
							this.timeoutHandler);
			}
		}
	}

	/**
	 * Starts the engine that onDestroy unbinds.
	 */
	final void initApplication() {
		((RsupApplication) getApplicationContext())
				.initEngine(getApplicationContext());
	}

	private void sendChatAction() {
		Intent intent = new Intent(this, AgentService.class);
		intent.putExtra("type", "chat");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	/**
	 * Differs from sendChatAction only in the type extra that AgentService receives.
	 */
	private void sendUserAction() {
		Intent intent = new Intent(this, AgentService.class);
		intent.putExtra("type", "useraction");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	/** Back during a session leaves the session running and goes home. */
	private void handleConnectedBack() {
		goHome();
	}

	/** One entry of the terms server's language list, with the page's texts in that language. */
	static final class LocaleItem {
		/**
		 * All fields are final and set once; the activity argument is not stored.
		 */
		final String key, localeName, localeCode, titleText, agreeText, yesText, cancelText, selectText;

		LocaleItem(AgreeActivity activity, String key, String localeName, String localeCode, String titleText,
				   String agreeText, String yesText, String cancelText, String selectText) {
			this.key = key;
			this.localeName = localeName;
			this.localeCode = localeCode;
			this.titleText = titleText;
			this.agreeText = agreeText;
			this.yesText = yesText;
			this.cancelText = cancelText;
			this.selectText = selectText;
		}
	}

	/** Loads the language list, picks the device's language, then loads its terms. */
	static final class AgreeCountryCodeTask implements Runnable {
		private final AgreeActivity activity;

		AgreeCountryCodeTask(AgreeActivity activity) {
			this.activity = activity;
		}

		/**
		 * Any failure of the fetch or of the JSON parse shows the message for code 63005 through
		 * the timeout handler and stops. Parsing and selection run on the UI thread because they
		 * touch views.
		 */
		@Override
		public void run() {
			final JSONObject localeJson;
			try {
				localeJson = new JSONObject(GateInfo.getInstance().getLocaleList());
			} catch (Exception e) {
				Logger.e(TAG, "country code :: " + e);
				activity.postToHandler(ErrorMessages.getMessage(63005));
				return;
			}
			activity.runOnUiThread(() -> {
				activity.parseLocales(localeJson);
				activity.selectLocaleFromConfig();
				// When no entries were parsed, selectedIndex is still -1 and no terms are
				// requested.
				if (activity.selectedIndex >= 0) {
					activity.sendUserAction_terms();
				}
			});
		}
	}

	/** Loads the terms in the selected language and shows them. */
	static final class AgreeTermsTask implements Runnable {
		private final AgreeActivity activity;

		AgreeTermsTask(AgreeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// A failed load is only logged. The UI update still runs: it hides the progress and
			// shows whatever terms were stored before.
			try {
				activity.parseTerms(new JSONObject(GateInfo.getInstance().getLegalNotice(activity.localeItems2[activity.selectedIndex].key)));
			} catch (Exception e) {
				Logger.e(TAG, "terms :: " + e);
			}
			activity.runOnUiThread(() -> {
				activity.setProgressVisible(false);
				activity.updateTermsView();
			});
		}
	}

	/** Next is enabled only while the terms are agreed to. */
	static final class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private final AgreeActivity activity;

		AgreeCheckedChangeListener(AgreeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			// checkedState follows every change so that rotation can restore it.
			activity.checkedState = checked;
			activity.nextButton.setEnabled(checked);
		}
	}

	/** Connected: the page steps aside for the session. Errors reach the timeout handler. */
	static final class AgreeConnectionListener implements ConnectListener {
		private final AgreeActivity activity;

		AgreeConnectionListener(AgreeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnected() {
			activity.setProgressVisible(false);
			activity.findHomeLauncher();
		}

		@Override
		public void onError(String message) {
			Logger.w(TAG, "connect failed :: " + message);
		}
	}

	/** The session's notices: the progress stops; obj, when given, is shown. */
	static final class AgreeUiHandler extends Handler {
		private final AgreeActivity activity;

		AgreeUiHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The progress is hidden for every message; a null obj brings up no dialog.
			activity.setProgressVisible(false);
			if (msg.obj != null) {
				activity.postEvent(activity.getString(R.string.common_notice), String.valueOf(msg.obj),
						activity.getString(R.string.common_confirm), 0);
			}
		}
	}

	/** A connect or load failed; obj is the error text. */
	static final class AgreeTimeoutHandler extends Handler {
		private final AgreeActivity activity;

		AgreeTimeoutHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message hides the progress and shows a system-error dialog with obj as its
			// text.
			activity.setProgressVisible(false);
			activity.postEvent(activity.getString(R.string.system_error), String.valueOf(msg.obj),
					activity.getString(R.string.common_confirm), 0);
		}
	}

	/** The session is up: the page steps aside for it. */
	static final class AgreeConnectHandler extends Handler {
		private final AgreeActivity activity;

		AgreeConnectHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.setProgressVisible(false);
			activity.findHomeLauncher();
		}
	}

	/** A needed permission was denied: the page closes. */
	static final class AgreePermissionHandler extends Handler {
		private final AgreeActivity activity;

		AgreePermissionHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.finish();
		}
	}

	/** The app restarted during a session: it reconnects. */
	static final class AgreeRebootHandler extends Handler {
		private final AgreeActivity activity;

		AgreeRebootHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Uses the same reconnect as onCreate, so results come back through uiHandler and
			// timeoutHandler.
			activity.startReconnect();
		}
	}

	/** A session started elsewhere: the user-action panel is shown. */
	static final class AgreeSessionHandler extends Handler {
		private final AgreeActivity activity;

		AgreeSessionHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.sendUserAction();
		}
	}

	/** The remote ended the app: the page closes. */
	static final class AgreeExitHandler extends Handler {
		private final AgreeActivity activity;

		AgreeExitHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Clears the pending exit flag so that a later onNewIntent does not act on it again.
			AgentFlags.isExitCommand = false;
			activity.finish();
		}
	}

	/** The session closed: the agent shows its close page. */
	static final class AgreeCloseHandler extends Handler {
		private final AgreeActivity activity;

		AgreeCloseHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(activity, AgentService.class);
			intent.putExtra("type", "close");
			activity.startService(intent);
		}
	}

	/** The remote opened the chat. */
	static final class AgreeChatHandler extends Handler {
		private final AgreeActivity activity;

		AgreeChatHandler(AgreeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.sendChatAction();
		}
	}
}
