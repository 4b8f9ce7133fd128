/*
 * Downloads an agent APK on the main thread and installs it, while the calling thread blocks on a
 * latch until a download callback records its outcome in the shared result field. install first
 * checks the activity, then resets the latch to a count of one. It builds a handler whose error,
 * cancel and complete callbacks each set result and count down once, posts the download to the
 * main looper, and then waits. If waiting throws CountDownLatchException, the returned result is a
 * failure carrying that exception's message.
 */
package app.install;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.raonsecure.touchen_mguard_4_0.process.exception.utils.CountDownLatchException;
import com.raonsecure.touchen_mguard_4_0.process.exception.utils.UtilException;

import app.api.CallResult;
import app.api.LatchWaiter;
import app.net.ActivityValidator;

import download.ApkInstaller;
import download.DebugLog;
import download.FileDownloader;
import download.ProgressController;

import message.LogMessages;

import java.io.File;
import java.util.Objects;

public class AgentInstaller extends LatchWaiter {
    public final String appName      = "OneGuard";
    public final String apkName      = "OneGuard.apk";
    public final String modelName    = "M3SM15X";
    public final String manufacturerName = "M3Mobile";

    public CallResult install(Activity activity, String downloadUrl, String authority) {
        // 설치시도전 검증
        try {
            // A failed check returns code -1 with the exception message before the latch is reset
            // or any download starts.
            new ActivityValidator().validateActivity(activity);
        } catch (UtilException ex) {
            result = new CallResult(-1, ex.getMessage(), "");
            return result;
        }

        // The reset must come before the download is posted, so that a callback's countDown pairs
        // with this call's await.
        resetLatch(1);
        FileDownloader.DownloadHandler handler = new FileDownloader.DownloadHandler(Looper.getMainLooper()) {
            @Override
            public void notifyError(String errorMessage) {
                result = new CallResult(-1, "최신버전 MDM 설치 실패", "");
                countDown();
            }

            @Override
            public void notifyCancelled() {
                result = new CallResult(-1, "최신버전 MDM 설치 실패", "");
                countDown();
            }

            @Override
            public void notifyComplete() {
                // When the check fails, validate has already set result and counted down, so
                // returning here leaves the latch counted only once.
                if (!validate()) {
                    return;
                }
                ApkInstaller.installApkWithAuthority(activity, appName, authority);
                deleteAgentFileLater();

                Objects.requireNonNull(result);
                Objects.requireNonNull(result);
                result = new CallResult(0, "Success", "Success");
                countDown();
            }

            private boolean validate() {
                //보안 유틸 검증
                try {
                    // Brief pause before the activity is checked again once the download has
                    // finished.
                    Thread.sleep(100);
                } catch (Exception e) {
                    DebugLog.error(LogMessages.formatMessage(e.getMessage()));
                }

                try {
                    new ActivityValidator().validateActivity(activity);
                } catch (UtilException ex) {
                    result = new CallResult(-1, ex.getMessage(), "");
                    countDown();
                    return false;
                }
                return true;
            }

            private void deleteAgentFileLater() {
                // Only on devices matching the model or the manufacturer constant is the
                // downloaded APK removed, 2000 ms later on the main looper, after the install call
                // has been issued.
                if (Build.MODEL.contentEquals(modelName) || Build.MANUFACTURER.contentEquals(manufacturerName)) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        String filePath = ApkInstaller.getStoragePath(activity.getApplicationContext()) + File.separator + apkName;
                        File downloadFile = new File(filePath); //에이전트파일 삭제
                        if (downloadFile.exists()) downloadFile.delete();
                    }, 2000L);
                }
            }
        };

        // 다운로드 및 설치 (UI 스레드에서 실행)
        new Handler(Looper.getMainLooper()).post(() -> {
            //최신버전MDM 설치 파일위치정보 세팅
            String downloadPath = ApkInstaller.getStoragePath(activity.getApplicationContext()) + File.separator + apkName;
            // One file is downloaded, with one-element URL and path arrays; the path matches the
            // one deleteAgentFileLater rebuilds.
            new ProgressController(activity, handler).startDownload(
                    1,
                    new String[]{downloadUrl},
                    new String[]{downloadPath},
                    true,
                    null
            );
        });

        try {
            // If waiting throws, a failure result overrides whatever a callback may have stored.
            await(3L, "downloadAndInstallAgent");
        } catch (CountDownLatchException ex) {
            result = new CallResult(-1, ex.getMessage(), "");
        }
        // MDM 앱 설치 완료 까지 기다리기 위해 Latch 블로킹.
        // 실제 성공/실패 여부는 FileDownloader의 결과로 판단.
        return result;
    }
}
