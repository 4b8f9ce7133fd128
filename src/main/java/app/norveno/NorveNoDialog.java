package app.norveno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.Logger;

import app.monitor.Analytics;
import app.device.EngineController;
import app.drawing.channel.DataChannel2;
import app.util2.AccessibleFileChecker;
import app.util2.AppUtils;
import app.util2.MainThread;
import remote.config.CallbackHolder;
import remote.config.RemoteSettings;

import theme.ColorResolver;

/**
 * Static helpers that fill and wire the confirm screens shown in an ApplicationLockActivity; the
 * click handlers cast the activity to that type, so any other Activity makes them throw. The
 * static fields hold at most one pending file-transfer confirm at a time.
 */
public class NorveNoDialog {
    public static Activity currentActivity = null;
    public static int confirmType = 0;

    public static boolean confirmEnabled = true;
    public static ProgressBar progressBar;

    public static String getFtpAgreeScopeMessage(Activity activity, int startType) {
        int mode = ApplicationLockActivity.savedType;

        // The file-scope text is used unless CallbackHolder reports an active state for this type,
        // and savedType is passed in as the format argument.
        String string = !CallbackHolder.isActiveState(startType)
                ? activity.getResources().getString(R.string.user_confirm_ftpagreescope_file)
                : activity.getResources().getString(R.string.user_confirm_ftpagreescope);
        return String.format(string, mode);
    }

    public static int getNorveNoLayout() {
        return R.layout.norveno;
    }

    /**
     * Types 1–4 select download, upload, download-folder and upload-folder text. Any other type
     * gives an empty message.
     */
    public static String getNorveNoMessage(Activity activity, int startType) {
        String pendingName = AgentService.pendingName;
        if (startType == 1) {
            return String.format(activity.getResources().getString(R.string.user_confirm_ftpdownload), pendingName);
        }
        if (startType == 2) {
            return String.format(activity.getResources().getString(R.string.user_confirm_ftpupload), pendingName);
        }
        if (startType == 3) {
            return String.format(activity.getResources().getString(R.string.user_confirm_ftpdownloadfolder), pendingName);
        }
        return startType == 4
                ? String.format(activity.getResources().getString(R.string.user_confirm_ftpuploadfolder), pendingName)
                : "";
    }

    public static void showNotSupportedFileDialog(final Activity activity) {
        // Single-button notice: the reject button and its divider line are hidden, and accept only
        // closes the screen.
        notifyConfirmOpened();
        ((TextView) activity.findViewById(R.id.applock_desc)).setText(activity.getString(R.string.not_supported_file_desc));
        final Button accept = (Button) activity.findViewById(R.id.accept);
        if (accept != null) {
            accept.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    accept.setEnabled(false);
                    notifyConfirmClosed();
                    activity.finish();
                }
            });
            accept.setText(activity.getResources().getString(R.string.common_confirm));
            accept.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor).intValue());
        }

        activity.findViewById(R.id.reject).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_line).setVisibility(View.GONE);
    }

    public static void notifyConfirmClosed() {
        // Nothing is sent once the engine is stopped or before the screen channel has started; 206
        // marks a confirm as opened and 207 as closed.
        if (EngineController.getInstance().isStopped()) {
            return;
        }
        if (DataChannel2.screenChannelStarted) {
            EngineController.obtain(null).controller.sendPacketHeader(231, 207);
        }
    }

    public static void notifyConfirmOpened() {
        if (EngineController.getInstance().isStopped()) {
            return;
        }
        if (DataChannel2.screenChannelStarted) {
            // The opened notice goes out 100 ms later on the calling thread's Looper, so this must
            // run on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    EngineController.obtain(null).controller.sendPacketHeader(231, 206);
                }
            }, 100L);
        }
    }

    public static void onConfirmNoop(Activity activity) {

    }

    public static void doNothing(Context context, int type, Object reason) {
        // no-op
    }

    /**
     * Thin wrappers that schedule the delayed accept headers.
     */
    public static void downloadAccepted() {
        postDownloadAccepted();
    }

    public static void uploadAccepted() {
        postUploadAccepted();
    }

    public static void downloadFolderAccepted() {
        postDownloadFolderAccepted();
    }

    public static void uploadFolderAccepted() {
        postUploadFolderAccepted();
    }

    public static void rejectConfirm(Activity activity, int mode) {
        finishNorveNo(activity, mode);
    }

    public static void dismissConfirm() {
        notifyConfirmClosed();
    }

    /**
     * Drawables are looked up by name at run time, so renaming a cursor resource breaks the lookup
     * without a build error. Types other than 1–4 return null.
     */
    public static Bitmap getMouseCursorBitmap(Context context, int type) {
        switch (type) {
            case 1:
                return BitmapFactory.decodeResource(context.getResources(), context.getResources()
                        .getIdentifier("mouse_cursor_left", "drawable", context.getPackageName()));
            case 2:
                return BitmapFactory.decodeResource(context.getResources(), context.getResources()
                        .getIdentifier("mouse_cursor_right", "drawable", context.getPackageName()));
            case 3:
                return BitmapFactory.decodeResource(context.getResources(), context.getResources()
                        .getIdentifier("mouse_cursor_up", "drawable", context.getPackageName()));
            case 4:
                return BitmapFactory.decodeResource(context.getResources(), context.getResources()
                        .getIdentifier("mouse_cursor_down", "drawable", context.getPackageName()));
            default:
                return null;
        }
    }

    public static Bitmap getDeleteIcon(View context) {
        // Assumes the drawable is a BitmapDrawable; the View argument is used only to reach
        // resources.
        return ((BitmapDrawable)context.getResources().getDrawable(R.drawable.img_num_delete)).getBitmap();
    }

    /**
     * Each post*Accepted helper waits 1200 ms, then sends its header followed by a closed notice.
     * Creating the Handler needs a Looper on the calling thread.
     */
    public static void postDownloadAccepted() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EngineController.obtain(null).controller.sendPacketHeader(235, 1);
                notifyConfirmClosed();
            }
        }, 1200L);
    }

    public static void postUploadAccepted() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EngineController.obtain(null).controller.sendPacketHeader(235, 2);
                notifyConfirmClosed();
            }
        }, 1200L);
    }

    public static void postDownloadFolderAccepted() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EngineController.obtain(null).controller.sendPacketHeader(232, 3);
                notifyConfirmClosed();
            }
        }, 1200L);
    }

    public static void postUploadFolderAccepted() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EngineController.obtain(null).controller.sendPacketHeader(232, 4);
                notifyConfirmClosed();
                // Only the upload-folder path logs analytics event 20.
                Analytics.getInstance().logEvent(20);
            }
        }, 1200L);
    }


    public static boolean isFilePathAllowed() {
        EngineController instance = EngineController.getInstance();
        if (instance == null) {
            return false;
        }

        // Builds the checked path from the controller's statusText and the pending name; for
        // example, "/sdcard/Download" and "a.txt" give "/sdcard/Download/a.txt". Returns false
        // when there is no engine instance.
        String path = instance.controller.statusText + "/" + AgentService.pendingName;
        return AccessibleFileChecker.Instance.isAccessiblePath(path);
    }

    public static void openDeleteIntent(Activity activity, Uri uri) {
        activity.startActivity(new Intent("android.intent.action.DELETE", uri));
    }

    public static void showScreenCaptureConfirm(final Activity activity) {
        notifyConfirmOpened();
        ((TextView) activity.findViewById(R.id.applock_desc)).setText("\n" + activity.getResources().getString(R.string.screencaptur_reqest) + "\n");
        final Button accept = (Button) activity.findViewById(R.id.accept);
        if (accept != null) {
            accept.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Each button disables itself first so a second tap before finish() cannot
                    // send a second answer.
                    accept.setEnabled(false);
                    ((ApplicationLockActivity) activity).resetState();
                    Logger.i("GlobalFunction", "ScreenCaptureConfirm");
                    // A closed notice is sent here, and the delayed runnable in
                    // postDownloadAccepted sends another after its 235/1 header. Reject uses
                    // 235/2.
                    notifyConfirmClosed();
                    postDownloadAccepted();
                    activity.finish();
                }
            });
            accept.setText(activity.getResources().getString(R.string.common_yes));
            accept.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor).intValue());
        }
        final Button reject = (Button) activity.findViewById(R.id.reject);
        if (reject != null) {
            reject.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    reject.setEnabled(false);
                    ((ApplicationLockActivity) activity).resetState();
                    Logger.i("GlobalFunction", "ScreenCaptureReject");
                    notifyConfirmClosed();
                    postUploadAccepted();
                    activity.finish();
                }
            });
            reject.setText(activity.getResources().getString(R.string.common_no));
            reject.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor).intValue());
        }
    }

    public static void showScreenRecordConfirm(final Activity activity) {
        notifyConfirmOpened();
        ((TextView) activity.findViewById(R.id.applock_desc)).setText("\n" + activity.getResources().getString(R.string.screenrecord_reqest) + "\n");
        final Button accept = (Button) activity.findViewById(R.id.accept);
        if (accept != null) {
            accept.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    accept.setEnabled(false);
                    ((ApplicationLockActivity) activity).resetState();
                    Logger.i("GlobalFunction", "ScreenRecordConfirm");
                    // Screen recording answers with the folder headers: 232/3 for yes and 232/4
                    // for no.
                    postDownloadFolderAccepted();
                    notifyConfirmClosed();
                    activity.finish();
                }
            });
            accept.setText(activity.getResources().getString(R.string.common_yes));
            accept.setTextColor(ColorResolver.INSTANCE.getColor( R.color.pop_button_textcolor).intValue());
        }
        final Button reject = (Button) activity.findViewById(R.id.reject);
        if (reject != null) {
            reject.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    reject.setEnabled(false);
                    ((ApplicationLockActivity) activity).resetState();
                    Logger.i("GlobalFunction", "ScreenCaptureReject");
                    postUploadFolderAccepted();
                    notifyConfirmClosed();
                    activity.finish();
                }
            });
            reject.setText(activity.getResources().getString(R.string.common_no));
            reject.setTextColor(ColorResolver.INSTANCE.getColor( R.color.pop_button_textcolor).intValue());
        }
    }

    public static void showSessionTransConfirm(final Activity activity) {
        notifyConfirmOpened();
        String string = activity.getString(R.string.user_confirm_sessiontrans);
        ((TextView) activity.findViewById(R.id.applock_desc)).setText("\n" + string + "\n");
        final Button accept = (Button) activity.findViewById(R.id.accept);
        if (accept != null) {
            accept.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    accept.setEnabled(false);
                    ((ApplicationLockActivity) activity).resetState();
                    // Session transfer answers directly: 213/7 for yes and 213/8 for no.
                    EngineController.obtain(null).controller.sendPacketHeader(213, 7);
                    notifyConfirmClosed();
                    activity.finish();
                }
            });
            accept.setText(activity.getResources().getString(R.string.common_yes));
            accept.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor).intValue());
        }
        final Button reject = (Button) activity.findViewById(R.id.reject);
        if (reject != null) {
            reject.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    reject.setEnabled(false);
                    EngineController.obtain(null).controller.sendPacketHeader(213, 8);
                    notifyConfirmClosed();
                    ((ApplicationLockActivity) activity).resetState();
                    activity.finish();
                }
            });
            reject.setText(activity.getResources().getString(R.string.common_no));
            reject.setTextColor(ColorResolver.INSTANCE.getColor( R.color.pop_button_textcolor).intValue());
        }
    }

    public static void showNorveNo(final Activity activity, final int norveNoType) {
        notifyConfirmOpened();
        // If the path check fails, the request is answered as rejected and the screen is finished
        // before currentActivity is set, so dismissCurrentConfirm will not act on it.
        if (!isFilePathAllowed()) {
            finishNorveNo(activity, norveNoType);
            // The toast may be requested off the main thread, so runOrPost routes it there; the
            // same text also goes to the chat.
            MainThread.runOrPost(() -> AppUtils.showToast(activity, R.string.file_transfer_path_error));
            EngineController engine = EngineController.instance;
            if (engine != null) {
                EngineController.chatLines.onNext(AppUtils.getResString(R.string.file_transfer_path_error));
            }
            return;
        }
        // With savedType <= 0 the layout is replaced by one that may lack the "all" checkbox.
        // Every lookup below runs after this call, so it finds views in the new layout, and the
        // click handlers null-check the checkbox.
        if (ApplicationLockActivity.savedType <= 0) {
            activity.setContentView(R.layout.ftpconfirmone);
        } else {
            activity.findViewById(R.id.allconfirmchk).setVisibility(View.VISIBLE);
            ((CheckBox) activity.findViewById(R.id.allconfirmchk)).setText(getFtpAgreeScopeMessage(activity, norveNoType));
        }
        // These let dismissCurrentConfirm close this screen from outside and pick the right reject
        // header.
        currentActivity = activity;
        confirmType = norveNoType;
        String norveNoMessage = getNorveNoMessage(activity, norveNoType);
        ((TextView) activity.findViewById(R.id.applock_desc)).setText("\n" + norveNoMessage + "\n");
        final Button accept = (Button) activity.findViewById(R.id.accept);
        if (accept != null) {
            accept.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    accept.setEnabled(false);
                    CheckBox allconfirmchk = (CheckBox) activity.findViewById(R.id.allconfirmchk);
                    // Cleared on accept so a later dismissCurrentConfirm cannot finish this
                    // activity again or send a second answer.
                    NorveNoDialog.currentActivity = null;
                    ApplicationLockActivity.confirmPending = true;
                    boolean isChecked = (allconfirmchk != null) && allconfirmchk.isChecked();
                    ((ApplicationLockActivity) activity).resetState();
                    // The checkbox state is stored in a different setting depending on whether
                    // CallbackHolder reports an active state for this type, and each branch sends
                    // its own header (52 or 54).
                    if (CallbackHolder.isActiveState(norveNoType)) {
                        RemoteSettings.hasPermission = isChecked;
                        EngineController.obtain(null).controller.sendPacketHeader(209, 52);
                    } else {
                        RemoteSettings.isPaused = isChecked;
                        EngineController.obtain(null).controller.sendPacketHeader(209, 54);
                    }
                    notifyConfirmClosed();
                    activity.finish();
                }
            });
            accept.setText(activity.getResources().getString(R.string.common_yes));
            accept.setTextColor(ColorResolver.INSTANCE.getColor( R.color.pop_button_textcolor).intValue());
        }

        final Button reject = (Button) activity.findViewById(R.id.reject);
        if (reject != null) {
            reject.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    reject.setEnabled(false);
                    ApplicationLockActivity.confirmPending = true;
                    finishNorveNo(activity, norveNoType);
                }
            });
            reject.setText(activity.getResources().getString(R.string.common_no));
            reject.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor).intValue());
        }
    }

    /**
     * Rejects a transfer: download types 1 and 3 send 209/53 and all others send 209/55. The
     * checkbox state is stored in RemoteSettings.isRecording and is false when the layout has no
     * checkbox.
     */
    public static void finishNorveNo(Activity activity, int confirmType) {
        CheckBox allconfirmchk = (CheckBox) activity.findViewById(R.id.allconfirmchk);
        boolean isChecked = allconfirmchk == null ? false : allconfirmchk.isChecked();
        RemoteSettings.isRecording = isChecked;
        if (confirmType == 1 || confirmType == 3) {
            EngineController.obtain(null).controller.sendPacketHeader(209, 53);
        } else {
            EngineController.obtain(null).controller.sendPacketHeader(209, 55);
        }
        Analytics.getInstance().logEventWithValue(16, AgentService.pendingName);
        notifyConfirmClosed();
        ((ApplicationLockActivity) activity).resetState();
        activity.finish();
    }

    public static void showDownloadCancelled(final Activity activity) {
        notifyConfirmOpened();
        ((TextView) activity.findViewById(R.id.titleText)).setText(activity.getString(R.string.file_transfer_download_title_cancel));
        ((TextView) activity.findViewById(R.id.messageText)).setText(activity.getString(R.string.file_transfer_download_canceled));
        final Button confirmButton = (Button) activity.findViewById(R.id.confirmButton);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(view -> {
                confirmButton.setEnabled(false);
                ((ApplicationLockActivity) activity).resetState();
                notifyConfirmClosed();
                activity.finish();
            });
            confirmButton.setTextColor(ColorResolver.INSTANCE.getColor(R.color.pop_button_textcolor).intValue());
        }
    }

    public static void showDeleteConfirm(final Activity activity) {
        notifyConfirmOpened();
        String deleteMessage = String.format(activity.getResources().getString(R.string.user_confirm_ftpdelete), new String(AgentService.pendingPath));
        ((TextView) activity.findViewById(R.id.applock_desc)).setText("\n" + deleteMessage + "\n");
        final Button accept = (Button) activity.findViewById(R.id.accept);
        if (accept != null) {
            accept.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    accept.setEnabled(false);
                    ((ApplicationLockActivity) activity).resetState();
                    // The file list is sent right after the delete-accept header. Reject sends
                    // only the closed notice.
                    EngineController.obtain(null).controller.sendPacketHeader(209, 56);
                    EngineController.obtain(null).controller.sendFileList();

                    notifyConfirmClosed();
                    activity.finish();
                }
            });
            accept.setText(activity.getResources().getString(R.string.common_yes));
            accept.setTextColor(ColorResolver.INSTANCE.getColor( R.color.pop_button_textcolor).intValue());
        }
        final Button reject = (Button) activity.findViewById(R.id.reject);
        if (reject != null) {
            reject.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    reject.setEnabled(false);
                    notifyConfirmClosed();
                    activity.finish();
                }
            });
            reject.setText(activity.getResources().getString(R.string.common_no));
            reject.setTextColor(ColorResolver.INSTANCE.getColor( R.color.pop_button_textcolor).intValue());
        }
    }

    /**
     * Returns true only if a file-transfer confirm was showing and has now been finished. A reject
     * header is sent only when that activity is an ApplicationLockActivity, and analytics event 19
     * is logged in both cases.
     */
    public static boolean dismissCurrentConfirm() {
        if (currentActivity != null) {
            if ((currentActivity instanceof ApplicationLockActivity)) {
                ((ApplicationLockActivity) currentActivity).resetState();
                if ((confirmType == 1) || (confirmType == 3)) {
                    EngineController.obtain(null).controller.sendPacketHeader(209, 55);
                } else {
                    EngineController.obtain(null).controller.sendPacketHeader(209, 53);
                }
            }
            Analytics.getInstance().logEventWithValue(19, AgentService.pendingName);
            notifyConfirmClosed();
            currentActivity.finish();
            return true;
        }
        return false;
    }
}
