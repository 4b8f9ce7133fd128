/*
 * Turns an outcome reported through MdmClient.InstallCallback into a ResultCallback result. Each
 * path posts to the main looper, logs, and delivers a fixed Korean message with ERR_MDM_SUCCESS
 * (0) or ERR_MDM_FAILED (-1).
 */
package agent;

import android.os.Handler;
import android.os.Looper;

import download.DebugLog;

public class MdmDownloadCallback implements MdmClient.InstallCallback {
    public final MdmClient service;
    public final MdmClient.ResultCallback callback;

    public MdmDownloadCallback(MdmClient mdmClientService, MdmClient.ResultCallback resultCallback) {
        service = mdmClientService;
        callback = resultCallback;
    }

    @Override
    public void onSuccess() {
        // Because of the post, onResult always runs on the main thread after this method has
        // returned, whatever thread reported the result.
        new Handler(Looper.getMainLooper()).post(() -> {
            String message = "업무 앱 다운로드를 완료 하였습니다.";
            int resultCode = agent.ResultCodes.ERR_MDM_SUCCESS;
            DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (" + resultCode + "), msg: " + message + ")");
            callback.onResult(resultCode, message);
        });
    }

    @Override
    public void onFailure() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String message = "업무 앱 다운로드를 실패 하였습니다.";
            int resultCode = ResultCodes.ERR_MDM_FAILED;
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (" + resultCode + "), msg: " + message + ")");
            callback.onResult(resultCode, message);
        });
    }
}
