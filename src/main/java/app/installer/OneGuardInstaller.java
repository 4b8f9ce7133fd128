/*
 * Downloads an APK into the app's storage directory and installs it, reporting the outcome as an
 * RxJava Single. install defers the work to doInstall, which checks the activity and then gives a
 * main-looper DownloadHandler to a ProgressController that starts the download. Error and cancel
 * callbacks end the Single with a wrapped UtilInstallException. Completion rechecks the activity,
 * launches installation, schedules file removal on some devices and emits the success text.
 */
package app.installer;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.raonsecure.touchen_mguard_4_0.process.exception.utils.UtilException;
import com.raonsecure.touchen_mguard_4_0.process.exception.utils.UtilInstallException;

import app.net.ActivityValidator;

import download.ApkInstaller;
import download.DebugLog;
import download.FileDownloader;
import download.ProgressController;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;

import message.LogMessages;

/**
* OneGuard 를 설치한다.
*/
public class OneGuardInstaller {
    public final String appName = "OneGuard";
    public final String apkFileName = appName+".apk";
    public final String successMessage = "Success";
    public final String deviceModel = "M3SM15X";
    public final String manufacturerName = "M3Mobile";

    /**
     * OneGuard 를 설치한다.
     *
     * @param context Context
     * @param serverUrl apk 를 다운로드 받을 서버 url
     * @return 설치 결과
     */
    public Single<String> install(final Activity context, String serverUrl, final String rsiFileName) {
        // Nothing runs until subscription, and each subscriber starts its own validation and
        // download.
        return Single.create(emitter -> doInstall(context, rsiFileName, serverUrl, emitter));
    }

    private void doInstall(final Activity activity, final String rsiFileName, String apkServerUrl, SingleEmitter<String> emitter) {
        try {
            // An invalid activity ends the Single with that UtilException before any download
            // begins.
            new ActivityValidator().validateActivity(activity);
        } catch (UtilException e) {
            emitter.onError(e);
            return;
        }

        // The handler is bound to the main looper, so its callbacks run on the main thread.
        FileDownloader.DownloadHandler handler = new FileDownloader.DownloadHandler(Looper.getMainLooper()) {

            @Override
            public void notifyError(String errorCodeMessage)
            {
                // The error code text is dropped, so subscribers only see a Throwable that wraps a
                // new UtilInstallException.
                emitter.onError(new Throwable(new UtilInstallException()));
            }

            @Override
            public void notifyCancelled()
            {
                emitter.onError(new Throwable(new UtilInstallException()));
            }

            @Override
            public void notifyComplete()
            {
                // A failed recheck has already emitted an error, so returning here keeps onSuccess
                // from also being called.
                if (!verifyInstalled()) {
                    return;
                }

                ApkInstaller.installApkWithAuthority(activity, appName, rsiFileName);
                deleteApkLater();
                emitter.onSuccess(successMessage);
            }

            private boolean verifyInstalled() {
                // A 100 ms pause comes before the recheck; a failed sleep is only logged, and the
                // recheck still runs.
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    DebugLog.error(LogMessages.formatMessage(e.getMessage()));
                }

                try {
                    new ActivityValidator().validateActivity(activity);
                    return true;
                } catch (UtilException e) {
                    emitter.onError(e);
                    return false;
                }
            }

            private void deleteApkLater() {
                // Only removed on this model or manufacturer
                if (!Build.MODEL.contentEquals(deviceModel) && !Build.MANUFACTURER.contentEquals(manufacturerName)) {
                    return;
                }
                // 2000 ms 후 다운로드 한 OneGuard를 삭제한다.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // This is the same path the download wrote to: the storage directory, a
                    // separator, then the APK file name.
                    File cacheApk = new File(ApkInstaller.getStoragePath(activity.getApplicationContext()) + File.separator + apkFileName);
                    if (cacheApk.exists()) {
                        cacheApk.delete();
                    }
                }, 2000);
            }
        };

        ProgressController proggressController = new ProgressController(activity, handler);
        proggressController.startDownload(1, new String[] { apkServerUrl },
                new String[] { ApkInstaller.getStoragePath(activity
                .getApplicationContext())+ File.separator + apkFileName },
                true, null);
    }
}
