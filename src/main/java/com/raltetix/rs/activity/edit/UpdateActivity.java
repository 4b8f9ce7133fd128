/*
 * Decides at start-up whether an update must be offered before the app goes on to AutoConnActivity
 * or RequestPermissionActivity. onCreate first asks for consent on a mobile network.
 * sendCloseAction then runs the check through UpdateChecker, whose listener turns each outcome
 * into a message on updateHandler or resultHandler, both on the main looper. An available update
 * opens the update dialog: confirming it needs GET_ACCOUNTS on Android M and later before
 * UpdateChecker.proceed() is called, while cancelling it or finding no update moves on. Errors
 * show a dialog whose confirm either opens proxy settings or goes on to the next screen, and
 * UpdateChecker is released in onDestroy.
 */
package com.raltetix.rs.activity.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.app.ActivityStack;
import com.raltetix.rs.dialog.MessageDialog;
import com.raltetix.rs.dialog.ProgressTask;
import com.raltetix.rs.error.ErrorMessages;
import com.raltetix.rs.update.UpdateChecker;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;
import app.permission.PermissionManager;
import app.util2.NetworkChecker;
import preference.SettingPreferences;
import android.os.Looper;
import android.os.Message;
import app.permission.DangerousPermissionUtil;
import app.permission.DangerousPermission;

public class UpdateActivity extends ASPAbstractActivity {
	/**
	 * Action set on the intent to RequestPermissionActivity when GET_ACCOUNTS is blocked.
	 */
	public static final String RETRY_CHECK_UPDATE_ACTION = "com.raltetix.rs.activity.edit.UpdateActivity.ACTION_RETRY_CHECK_UPDATE";
	/**
	 * Event codes that this screen's dialogs deliver back to onEventDelivered.
	 */
	private static final int REQUEST_CHARGE_OK = 1000;
	private static final int REQUEST_ERROR_RETRY = 1002;
	private static final int REQUEST_DIALOG_CONFIRM = 1003;
	private static final int REQUEST_DIALOG_CANCEL = 1004;
	private static final int REQUEST_SETTING = 1005;
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 201;

	
	/**
	 * Selects the kind of error dialog in handleError.
	 */
	private static final int ERROR_TYPE_DEFAULT = 0;
	private static final int ERROR_TYPE_PROXY = 1;
	/**
	 * Picks the update dialog's text, the style passed to create, and whether the dialog can be
	 * dismissed without a choice.
	 */
	boolean forceUpdate;
	public Handler updateHandler;
	public Handler resultHandler;

	/**
	 * True while GET_ACCOUNTS is being asked for, so onResume doesn't start another check when the
	 * permission prompt closes.
	 */
	private boolean permissionBlocked = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);
		AppUtil.currentActivity = this;
		activity = this;
		
		// The handlers are made before the check can begin, since its listener posts to them.
		this.updateHandler = new UpdateHandler(this);
		this.resultHandler = new UpdateResultHandler(this);
		
		// On a mobile network the check waits until the user confirms the data notice, which
		// delivers REQUEST_CHARGE_OK and runs sendCloseAction; otherwise the check starts at once.
		if (AppUtil.isMobileNetwork()) {
			MessageDialog msgDlg = new MessageDialog(this);
			msgDlg.setMessage(getString(R.string.data_charge_notice))
					.setTitle(R.string.common_notice)
					.setConfirmButton(getString(R.string.common_confirm), REQUEST_CHARGE_OK)
					.setNotCancelable()
					.setAutoDismiss(true);
			msgDlg.create(1).show();			
		} else {
			sendCloseAction();
		}
	}
	
	protected void onResume() {
        Logger.v(logTag, "onResume");
		super.onResume();
		// A recheck asked for through UpdateChecker reruns the check whenever the screen comes
		// back, unless a permission request is still open.
		if(UpdateChecker.isRecheckRequested() && !permissionBlocked) {
			sendCloseAction();
		}
	}

    protected void onDestroy() {
        super.onDestroy();
        UpdateChecker.release();
    }

	private void showAlertDialog() {
		if (AppUtil.isMobileNetwork()) {
			MessageDialog msgDlg = new MessageDialog(this);
			msgDlg.setMessage(getString(R.string.data_charge_notice))
					.setTitle(R.string.common_notice)
					.setConfirmButton(getString(R.string.common_confirm), REQUEST_CHARGE_OK)
					.setNotCancelable()
					.setAutoDismiss(true);
			msgDlg.create(1).show();			
		} else {
			sendCloseAction();
		}
	}
	
	/**
	 * Starts the update check, or goes on without it when it is disabled
	 */
	private void sendCloseAction() {
		boolean nextStep = false;

		// Without a network the error dialog appears and no check runs; its confirm delivers
		// REQUEST_ERROR_RETRY, which goes on to the next screen.
		if (!NetworkChecker.isNetworkConnected()) {
			handleError(ERROR_TYPE_DEFAULT, ErrorMessages.getMessage(ErrorMessages.NETWORK_UNAVAILABLE));
		} else {
			nextStep = true;
		}

		if (nextStep) {
			setProgressVisible(true);

			// The check runs only if updates are enabled, none of the four listed packages is
			// installed, and the intent's "Update" extra is absent or true. Example: with updates
			// enabled, none of the packages installed and Update=false, the check is skipped and
			// updateHandler moves on.
			boolean sendRequest = false;
			if (ActivityStack.updateEnabled) {
				// No update check while any of these packages is installed
				if(AppUtil.isPackageInstalled(this, "com.example.vendor.firstlauncher") || AppUtil.isPackageInstalled(this, "com.example.vendor.manager.variant") || AppUtil.isPackageInstalled(this, "com.example.vendor.manager") || AppUtil.isPackageInstalled(this, "com.example.vendor.secondlauncher")) {
					Logger.i(logTag, "Update disabled");
					sendRequest = false;
				} else {
					sendRequest = true;
					Bundle extras = getIntent().getExtras();
					if ((extras != null) && (extras.containsKey("Update")))
						sendRequest = extras.getBoolean("Update", true);
				}
			}
			
			if(sendRequest) {
				UpdateChecker.check(this, new UpdateCheckListener(this));
			} else {
				// Posting what 0 takes the same path as a check that found nothing.
				updateHandler.sendEmptyMessage(0);
			}
		}
	}

	private boolean sendChatAction() {
		boolean itemIndex = false;

		if (!NetworkChecker.isNetworkConnected()) {
			handleError(ERROR_TYPE_DEFAULT, ErrorMessages.getMessage(ErrorMessages.NETWORK_UNAVAILABLE));
		} else {
			itemIndex = true;
		}
		return itemIndex;
	}

	private boolean sendUserAction() {
		boolean response = false;

		if (ActivityStack.updateEnabled) {
			if(AppUtil.isPackageInstalled(this, "com.example.vendor.firstlauncher") || AppUtil.isPackageInstalled(this, "com.example.vendor.manager.variant") || AppUtil.isPackageInstalled(this, "com.example.vendor.manager") || AppUtil.isPackageInstalled(this, "com.example.vendor.secondlauncher")) {
				Logger.i(logTag, "Update disabled");
				return false;
			}
		}
			
		if (ActivityStack.updateEnabled) {
			Bundle bundle = getIntent().getExtras();

			response = true;
			if ((bundle != null) && (bundle.containsKey("Update")))
				response = bundle.getBoolean("Update", true);
		}

		return response;
	}

	private void showError(String message) {
		handleError(ERROR_TYPE_DEFAULT, message);
	}

	/**
	 * Hides the progress circle and shows an error dialog; proxy errors send their confirm to
	 * REQUEST_SETTING, all others to REQUEST_ERROR_RETRY.
	 */
	public final void handleError(int type, String message) {
		Logger.e(logTag, "Handle Error :: error type = " + type);
		setProgressVisible(false);
		switch (type) {
		case ERROR_TYPE_PROXY:
			postEvent(getString(R.string.proxy_setting),
					message,
					getString(R.string.common_confirm),
					REQUEST_SETTING);
			break;
		default:
			postEvent(getString(R.string.system_error),
					message,
					getString(R.string.common_confirm),
					REQUEST_ERROR_RETRY);
			break;
		}
	}

	@Override
	public final void onEventDelivered(int eventCode, int eventValue) {
		// The base class sees each event first; codes not listed here do nothing more.
		super.onEventDelivered(eventCode, eventValue);
		switch (eventCode) {
		case REQUEST_CHARGE_OK:
			sendCloseAction();
			break;
		case REQUEST_ERROR_RETRY:
			// The error's confirm moves on rather than checking again.
			startNextActivity();
			break;
		case REQUEST_DIALOG_CONFIRM:
			// Confirming the update dialog leads to UpdateChecker.proceed() once GET_ACCOUNTS is
			// granted.
			showChatNotification();
			break;
		case REQUEST_DIALOG_CANCEL:
			// Cancelling the update dialog moves on as if no update existed.
			updateHandler.sendEmptyMessage(0);
			break;
		case REQUEST_SETTING :
			this.startSettingActivity();
			break;
		}

	}
	
	/**
	 * Below Android M, or with GET_ACCOUNTS granted, clears permissionBlocked and lets the update
	 * go ahead. Otherwise a blocked permission hands over to RequestPermissionActivity and closes
	 * this screen, and a merely denied one is requested; the answer comes back through
	 * onRequestPermissionsResult, which calls this method again.
	 */
	private void showChatNotification() {
		
		int permissionCode = Build.VERSION.SDK_INT;
		
		if (permissionCode >= Build.VERSION_CODES.M && !DangerousPermissionUtil.isGranted((Context) this, DangerousPermission.GET_ACCOUNTS)) {
			this.permissionBlocked = true;
			if(DangerousPermissionUtil.isBlocked(this, DangerousPermission.GET_ACCOUNTS)) {
				Logger.w(logTag, "Request " + DangerousPermission.GET_ACCOUNTS + " permission is blocked");
	        	startActivity(new Intent(UpdateActivity.this, RequestPermissionActivity.class).setAction(RETRY_CHECK_UPDATE_ACTION));
	            finish();
	        } else {
	        	Logger.d(logTag, DangerousPermission.GET_ACCOUNTS + " is denied");
	        	DangerousPermission permission = DangerousPermission.GET_ACCOUNTS;
	        	if (!DangerousPermissionUtil.isGranted((Context) this, permission)) {
	        		requestPermissions(new String[]{permission.getPermissionName()}, PERMISSION_REQUEST_CODE);
	            }
	        }
		} else {
            this.permissionBlocked = false;
			UpdateChecker.proceed();
		}
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // handleRequestResult's answer is only logged; the next call checks the grant
                // again itself, so a denial leads either to another request or, once blocked, to
                // RequestPermissionActivity.
                if (DangerousPermissionUtil.handleRequestResult(this, permissions, grantResults)) {
                    Logger.i(logTag, DangerousPermission.GET_ACCOUNTS + " permission request is granted");
                } else {
                    Logger.w(logTag, DangerousPermission.GET_ACCOUNTS + " permission request is denied");
                }
                
                showChatNotification();
                
                break;
            }
        }
    }

	private void initHandlers() {
		this.updateHandler = new UpdateHandler(this);
		this.resultHandler = new UpdateResultHandler(this);
	}

	private void startSettingActivity() {

		Logger.d(logTag, "startSettingActivity()");

		// NEW_TASK and the setting action send the user to AutoConnActivity for the proxy setting;
		// this screen then finishes.
		Intent earlyDestActivity = new Intent(this, AutoConnActivity.class);
		earlyDestActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		earlyDestActivity.setAction("com.raltetix.rs.activity.edit.AutoConnActivity.ACTION_START_SETTING_ACTIVITY");
		startActivity(earlyDestActivity);
		finish();
	}
	
	protected final void startNextActivity() {
		Logger.d(logTag, "startNextActivity()");

		// Reuses the intent that started this screen, so its extras travel on to the next one;
		// setFlags replaces any flags it had with NEW_TASK alone.
		Intent earlyDestActivity = this.getIntent();

		if (earlyDestActivity == null) {
			Logger.d(logTag, "startNextActivity() : intent is null");
			earlyDestActivity = new Intent();
		}

		earlyDestActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Any denied dangerous permission routes through RequestPermissionActivity before
		// AutoConnActivity.
		if(PermissionManager.getInstance().hasDeniedDangerous(this)) {
        	earlyDestActivity.setClass(this, RequestPermissionActivity.class);
        } else {
        	earlyDestActivity.setClass(this, AutoConnActivity.class);
        }
        
		startActivity(earlyDestActivity);
		finish();
	}	
	
	@Override
    protected Dialog onCreateDialog(int id) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setConfirmButton(getString(R.string.common_confirm), REQUEST_DIALOG_CONFIRM);
        dialog.setCancelButton(getString(R.string.useragree_cancel), REQUEST_DIALOG_CANCEL);
        dialog.setMessage(forceUpdate ? R.string.update_force_desc : R.string.update_desc);
        dialog.setTitle(R.string.update_title);
        dialog.setAutoDismiss(true);  
        // A forced update can't be dismissed with Back; the user must confirm or cancel.
        if(forceUpdate) {
        	dialog.setNotCancelable();
        } 

        ProgressTask resultDialog = dialog.create(forceUpdate ? 1 : 2);
        resultDialog.show();
        dialog.getConfirmButton().requestFocus();

        return resultDialog;
    }

	/** Hears the check on its worker thread and hands the answer to the screen's handlers. */
	static final class UpdateCheckListener implements UpdateChecker.Listener {
		private final UpdateActivity activity;

		UpdateCheckListener(UpdateActivity activity) {
			this.activity = activity;
		}

		/**
		 * Each callback only posts a message, so every screen change happens in the handlers on
		 * the main looper.
		 */
		@Override
		public void onUpdateAvailable() {
			activity.resultHandler.sendEmptyMessage(1);
		}

		@Override
		public void onNoUpdate() {
			activity.updateHandler.sendEmptyMessage(0);
		}

		@Override
		public void onError(String message) {
			// Message.obtain with resultHandler as target, what 2, and the error text as obj.
			activity.resultHandler.sendMessage(Message.obtain(activity.resultHandler, 2, message));
		}
	}

	/** what 0: go on without an update, to the next screen. */
	static final class UpdateHandler extends Handler {
		private final UpdateActivity activity;

		UpdateHandler(UpdateActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Other what values are ignored.
			if (msg.what == 0) {
				activity.setProgressVisible(false);
				activity.startNextActivity();
			}
		}
	}

	/** what 1: an update is there, ask the user; what 2: the check failed (obj = text). */
	static final class UpdateResultHandler extends Handler {
		private final UpdateActivity activity;

		UpdateResultHandler(UpdateActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The progress circle is hidden for any message, including unknown what values.
			activity.setProgressVisible(false);
			if (msg.what == 1) {
				// Id 0 routes to onCreateDialog.
				activity.showDialog(0);
			} else if (msg.what == 2) {
				// Behind a proxy the error's confirm leads to the proxy settings.
				activity.handleError(SettingPreferences.INSTANCE.getProxyConfigEnabled() ? ERROR_TYPE_PROXY : ERROR_TYPE_DEFAULT,
						String.valueOf(msg.obj));
			}
		}
	}
}
