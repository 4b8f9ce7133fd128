/*
 * Wraps a bound Android service of a separate device-management agent app behind a process-wide
 * singleton, so a host app can query the agent, log in, lock or unlock, push policies and run
 * readiness checks through one object. A caller gets the instance and then calls one of the init
 * methods. Those methods bind the agent's remote service and create the AgentClient held in
 * agentConnection. Many later methods forward to that connection and report -10000 while it is
 * still null. Results come back through the three callback interfaces declared at the end, and
 * some methods also return an int code. Installing or updating the agent downloads an APK into app
 * storage through ProgressController and FileDownloader and installs it with ApkInstaller, reading
 * the serverUrl, appId, companyKey and callerPackage fields that init stored.
 */
package agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import download.ApkInstaller;
import download.DebugLog;
import download.FileDownloader;
import download.ProgressController;

import app.crypto.AesCipher;

import mdm.install2.ActivityMdmInstaller;
import mdm.install2.MdmInstaller;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MDM 클라이언트 SDK
 */
public class MdmClient {
    /**
     * 서비스 Action
     */
    public final String serviceAction;
    /**
     * 에이전트패키지명
     */
    public static String agentPackageName = "com.raonsecure.touchen_mguard_4_0";
    public static final String LOG_TAG = "g";

    /**
     * 앱 Id
     */
    public String appId;
    /**
     * 단말코드 (기본 0000)
     */
    public String deviceCode = "0000";
    /**
     * sdk 버전
     */
    public final static String SDK_VERSION = "1.1.48";

    /**
     * Each constant is a distinct power of two, so any set of them OR-ed together can still be
     * told apart bit by bit; for example FLAG_1 | FLAG_4 is 5, with bits 0 and 2 set.
     */
    public final static int FLAG_1 = 1;
    public final static int FLAG_2 = 2;
    public final static int FLAG_4 = 4;
    public final static int FLAG_8 = 8;
    public final static int FLAG_16 = 16;
    public final static int FLAG_32 = 32;
    public final static int FLAG_64 = 64;
    public final static int FLAG_128 = 128;
    public final static int FLAG_256 = 256;
    public final static int FLAG_512 = 512;
    public final static int FLAG_1024 = 1024;
    public final static int FLAG_2048 = 2048;
    public final static int FLAG_4096 = 4096;

    // 싱글톤 인스턴스
    /**
     * 싱글톤 객체
     */
    public static volatile MdmClient instance = null;

    /**
     * MDM Agent 다운로드 경로
     */
    public String downloadPath = "/all/files/androidDownloadAgent.do";
    /**
     * 회사 키
     */
    public String companyKey;

    /**
     * 서버 URL
     */
    public String serverUrl = null;

    /**
     * AgentClient 객체
     */
    public AgentClient agentConnection;
    /**
     * packageName
     */
    public String callerPackage;
    /**
     * Agent 상태 코드
     */
    public int status = -1;

    /**
     * Used only by the deprecated entry points: getInstanceWithContext fills it, and initDefault,
     * initDefaultServer, checkAgent and startAgentDefault read it instead of taking a Context
     * argument.
     */
    @Deprecated
    public Context context;
    /**
     * Filled by getInstanceWithContext and read only by installAgentDefault, which passes it to
     * installAgent as the download and install activity.
     */
    @Deprecated
    public Activity activity;

    /**
     * Fixes the service action used for binding and logs the SDK version; getVersion is called
     * here only for its debug lines and its return value is discarded.
     */
    public MdmClient() {
        serviceAction = "com.raonsecure.touchen_mguard_4_0.RemoteMDMService";
        getVersion();
        DebugLog.info("mGuardSDK version : " + SDK_VERSION);
    }

    /**
     * MDM 싱글톤 인스턴스 반환
     * @return SDK 싱글톤 객체
     */
    public static MdmClient getInstance() {
        // Double-checked locking: the outer unsynchronized test avoids taking the class lock once
        // the instance exists, and the inner test inside the lock stops two racing threads from
        // each building one. The volatile modifier on instance lets other threads see the fully
        // constructed object. A newly made instance is given status -1.
        if (instance == null) {
            synchronized (MdmClient.class) {
                if (instance == null) {
                    instance = new MdmClient();
                    instance.setStatus(-1);
                }
            }
        }
        return instance;
    }

    /**
     * (Deprecated) 컨텍스트/액티비티 포함 싱글톤 반환 (권장되지 않음)
     */
    @Deprecated
    public static MdmClient getInstanceWithContext(Context context, Activity activity) {
        // Creates the instance lazily in the same way as getInstance. The context and activity
        // fields are overwritten on every call, even when the instance already existed, so the
        // most recent caller's pair is what the deprecated methods use.
        if (instance == null) {
            synchronized (MdmClient.class) {
                if (instance == null) {
                    instance = new MdmClient();
                }
            }
        }
        instance.context = context;
        instance.activity = activity;
        return instance;
    }

    /**
     * URL 을 받아 설치 가능 여부를 확인합니다.
     *
     * @param strMelpkUrl 대상 Url
     * @param callBack    Callback Action
     */
    public static void notifyInstallResult(String strMelpkUrl, ResultCallback callBack) {

        // Static and independent of binding. Reports 0 when FileDownloader.checkUrl accepts the
        // URL and -1 otherwise, and echoes the URL back as the message in both cases. The callback
        // is used without a null check, so it must be non-null.
        boolean isDownload = FileDownloader.checkUrl(strMelpkUrl);

        DebugLog.debug("Agent 설치 가능 여부: " + isDownload);

        if (isDownload) {
            DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: " + strMelpkUrl + ")");
            callBack.onResult(0, strMelpkUrl);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + strMelpkUrl + ")");
            callBack.onResult(-1, strMelpkUrl);
        }
    }

    /**
     * 에이전트 호출
     *
     * @param callBack callBack(int resultCode, String msg)
     */
    public void startAgentCall(ResultCallback callBack) {
        DebugLog.debug("call");

        // A null callback ends the call after a log line, because there is nothing to report to.
        // When the service was never bound, the callback is not called at all.
        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            agentConnection.getStatus(callBack);
        }

    }

    /**
     * 에이전트 off
     *
     * @param callBack callBack(int resultCode, String msg)
     * @return resultCode
     */
    public int getAgentStatus(ResultCallback callBack) {
        DebugLog.debug("call");

        // Returns -1 for a null callback and otherwise returns the connection's disableAgent
        // result. When no init has created a connection it returns -10000 without invoking the
        // callback, so callers must read the return value in that case.
        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return -1;
        }

        if (agentConnection != null) {
            return agentConnection.disableAgent(callBack);
        }

        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        return -10000;
    }

    /**
     * 정책 설정
     *
     * @param bitFlag  정책 bitFlag
     * @param callBack callBack(int resultCode, String msg) 결과 전달 callBack
     */
    @Deprecated
    public void invokeControl(int bitFlag, ResultCallback callBack) {
        DebugLog.debug("call (bitFlag: " + bitFlag + ")");

        // bitFlag is an int and is boxed for this check, so only a null callback can fail it.
        if (!ApkInstaller.areNonNull(bitFlag, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            // The caller package captured in bindAgentService travels with the flags. When no
            // connection exists, the failure is delivered through the callback rather than a
            // return value.
            agentConnection.setPolicyValue(callerPackage, bitFlag, callBack);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        }
    }

    /**
     * MDM 플랫폼 인스턴스 초기 설정
     *
     * @param context   context
     * @param serverURL mdm platform 주소
     * @param codeCallback    결과 전달 callback
     */
    public void initWithServerUrl(Context context,
                          String serverURL,
                          String appId,
                          CodeCallback codeCallback
    ) {
        // appId is stored before binding because bindAgentService can use it right away for the
        // device-specific APK install near its end.
        this.appId = appId;
        bindAgentService(context, serverURL, codeCallback, null);
    }

    /**
     * MDM 플랫폼 인스턴스 초기 설정
     *
     * @param context   context
     * @param serverURL mdm platform 주소
     * @param codeCallback    결과 전달 callback
     */
    public void initWithPackage(Context context,
                          String serverURL,
                          String appId,
                          CodeCallback codeCallback,
                          String packageNameOneGuard
    ) {
        // A non-empty last argument replaces the static agentPackageName for every later call in
        // the process, not just for this bind.
        this.appId = appId;
        bindAgentService(context, serverURL, codeCallback, packageNameOneGuard);
    }


    /**
     * mdm 서비스에 결과값 전달을 위한 SDK 초기 사용 설정
     *
     * @param context   context
     * @param serverURL mdm platform 주소
     * @param codeCallback    결과 전달 callback
     */
    public void initServer(Context context,
                                 String serverURL,
                                 CodeCallback codeCallback
    ) {
        // Unlike the other two init methods this leaves appId unchanged, so any value stored
        // earlier remains in effect for later installs.
        bindAgentService(context, serverURL, codeCallback, null);
    }


    /**
     * 초기 mdm 에이전트 설정 및 서비스 바인딩
     *
     * @param context            context
     * @param serverURL          mdm platform 주소
     * @param codeCallback             결과 전달 callback
     * @param packageNameOneGuard OneGuard 패키지명
     */
    public void bindAgentService(Context context,
                                 String serverURL,
                                 CodeCallback codeCallback,
                                 String packageNameOneGuard
    ) {
        DebugLog.debug("call (serverURL: " + serverURL + ", packageNameOneGuard: " + packageNameOneGuard + ")");

        // Returns after logging only; codeCallback is not called here because it may be the very
        // null that failed the check.
        if (!ApkInstaller.areNonNull(context, serverURL, codeCallback)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        // Changes the static package name process-wide. An empty or null argument keeps the
        // current value, which may have been set by an earlier call rather than being the default.
        if (packageNameOneGuard != null && packageNameOneGuard.length() > 0) {
            agentPackageName = packageNameOneGuard;
        }

        // Stored for the later requests that pass callerPackage to the agent, such as lock,
        // unlock, policy and forge-check calls.
        callerPackage = context.getPackageName();
        // An existing connection is unbound and cleared first, so calling init again replaces the
        // earlier binding instead of leaving it alongside the new one.
        if (agentConnection != null) {
            unbindAgentService(context);
        }

        // The new AgentClient is created before the install check. Even when the agent turns out
        // to be missing, agentConnection is non-null afterwards, so later methods report their own
        // not-installed codes instead of -10000.
        agentConnection = new AgentClient(codeCallback);

        // A company key set earlier through setCompanyKey is pushed into the fresh connection.
        // setCompanyKey can only do this itself while a connection already exists.
        if (companyKey != null && companyKey.length() > 0) {
            agentConnection.setAgentKey(companyKey);
        }
        this.serverUrl = serverURL;

        // When the agent package has no launchable entry, -100 is reported and no bind is
        // attempted. This also skips the device-specific block below.
        if (!ApkInstaller.isAppLaunchable(context, agentPackageName)) {
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_INSTALLED (-100), msg: MDM is not Installed)");
            DebugLog.error("MGuard is not installed");
            codeCallback.onResultCode(-100);
            return;
        }
        try {
            // The intent is explicit: the action selects the agent's remote service and setPackage
            // limits it to the agent package. BIND_AUTO_CREATE starts the service if it is not
            // running. Binding completes asynchronously through agentConnection as the
            // ServiceConnection, so the success log only means the request was issued.
            Intent intent = new Intent().setAction(serviceAction);
            intent.setPackage(agentPackageName);

            context.bindService(intent, agentConnection, Context.BIND_AUTO_CREATE);
            DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: bind Success)");

        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: bind failed)");
            DebugLog.error(e.getMessage());
            codeCallback.onResultCode(-1);
        }
        // On one specific device model or manufacturer, an agent APK left in app storage by an
        // earlier download is installed again using the stored appId. This runs only after a bind
        // attempt, because the not-installed path has already returned.
        if(Build.MODEL.contentEquals("M3SM15X") || Build.MANUFACTURER.contentEquals("M3Mobile")) {
            File file = new File((ApkInstaller.getStoragePath(context) + File.separator + "OneGuard.apk"));
            if (file.exists()) {
                ApkInstaller.installApkWithAuthority(context, "OneGuard", appId);
            }
            // The file is removed 2000 ms later on the main thread whatever the install returned.
            // Existence is checked again because the file may already be gone by then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {

                if (file.exists()) {
                    file.delete();
                }
            }, 2000);
        }
    }

    /**
     * (Deprecated) 초기 mdm 플랫폼 설정 및 서비스 정보 결과값 전달
     *
     * @param serverURL mdm platform 주소
     * @param codeCallback    결과 전달 callback
     */
    @Deprecated
    public void initDefault(String serverURL, String appId, CodeCallback codeCallback) {
        // Uses the context stored by getInstanceWithContext. If that was never called, the context
        // is null, and bindAgentService returns after its null check without calling back.
        initWithServerUrl(this.context, serverURL, appId, codeCallback);
    }

    /**
     * (Deprecated) mdm 서비스에 결과값 전달을 위한 SDK 초기 사용 설정
     *
     * @param serverURL mdm platform 주소
     * @param codeCallback    결과 전달 callback
     */
    @Deprecated
    public void initDefaultServer(String serverURL, CodeCallback codeCallback) {
        // Same dependency on the stored context as initDefault. Like initServer, it leaves appId
        // unchanged.
        initServer(this.context, serverURL, codeCallback);
    }

    /**
     * MDM Agent 설치하기
     *
     * @param activity 화면에 표현하기 위한 activity
     * @param callBack 결과 전달하기 위한 callBack
     */
    public void installAgent(Activity activity, InstallCallback callBack) {
        DebugLog.debug("call");

        // Both arguments must be non-null; otherwise the call ends with only a log line and no
        // callback.
        if (!ApkInstaller.areNonNull(activity, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        // An earlier init is required. Without a connection the install is reported as onFailure
        // rather than attempted.
        if (agentConnection != null) {

            // An already launchable agent goes through ActivityMdmInstaller with the stored server
            // URL and app id. A missing agent is fetched fresh by downloadAndInstallAgent.
            if (ApkInstaller.isAppLaunchable(activity, agentPackageName)) {
                // The version check on the server gives the agent's download URL.
                new ActivityMdmInstaller().start(activity, callBack, this.serverUrl, this.appId);
            } else {
                downloadAndInstallAgent(activity, callBack);
            }
        } else {
            DebugLog.debug("back (msg: 최신버전 MDM 설치 실패)");
            callBack.onFailure();
        }


    }

    /**
     * (Deprecated) MDM Agent 설치하기
     *
     * @param callBack 결과 전달하기 위한 callBack
     */
    @Deprecated
    public void installAgentDefault(InstallCallback callBack) {
        // Relies on the activity saved by getInstanceWithContext. A null activity fails
        // installAgent's null check, and nothing is reported.
        installAgent(activity, callBack);
    }

    /**
     * MDM Agent 정보 요청
     *
     * @param callBack 결과 전달 callback
     */
    public void getAgentInfo(ResultCallback callBack) {
        DebugLog.debug("call");

        // Forwards to the connection's clearData. The callback is null-checked only in the
        // not-initialised branch, so when bound it is passed through as given.
        if (agentConnection != null) {
            agentConnection.clearData(callBack);
        } else {
            if (callBack != null) {
                DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
                callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
            }
        }

    }

    /**
     * 아이디, 비밀번호로 MDM Agent 로그인 요청
     *
     * @param strId     ID
     * @param strPw     Password
     * @param callBack 결과 전달 callback
     **/
    public int loginAgent(String strId, String strPw, ResultCallback callBack) {
        // The password is masked in the log. Returns -1 if any argument is null and the
        // loginOffice result when bound. When not initialised it returns -10000 without calling
        // back.
        DebugLog.debug("call (id: " + strId + ", pw: ****)");

        if (!ApkInstaller.areNonNull(strId, strPw, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return -1;
        }

        if (agentConnection != null) {
            return agentConnection.loginOffice(strId, strPw, callBack);
        }

        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        return -10000;
    }

    /**
     * MDM Agent 대표앱 등록 요청
     * @param context context
     * @param callBack 결과 전달 callback
     */
    public void requestAgentLock(Context context, ResultCallback callBack) {
        DebugLog.debug("call callerPackageName : " + callerPackage);

        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        // Before asking the agent, this confirms the agent package is still launchable and reports
        // -100 if not. It then calls officeLogin for the calling package with hard mode false.
        if (agentConnection != null) {
            if (!ApkInstaller.isAppLaunchable(context, agentPackageName)) {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_INSTALLED (-100), msg: MDM is not Installed)");
                DebugLog.error("MGuard is not installed");
                callBack.onResult(-100, "MDM is not Installed");
                return;
            }
            agentConnection.officeLogin(callerPackage, false, callBack);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        }
    }

    /**
     * MDM Agent 대표앱 등록 요청
     * @param context   context
     * @param bHardMode 하드모드 사용 여부
     * @param callBack  결과 전달 callback
     */
    public void requestAgentLockMode(Context context, boolean bHardMode, ResultCallback callBack) {
        DebugLog.debug("call (isHard: " + bHardMode + ")");

        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        // Same flow as requestAgentLock, except the caller picks the hard-mode flag passed to
        // officeLogin. The not-installed case is handled by the else branch instead of an early
        // return, with the same outcome.
        if (agentConnection != null) {
            if (!ApkInstaller.isAppLaunchable(context, agentPackageName)) {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_INSTALLED (-100), msg: MDM is not Installed)");
                DebugLog.error("MGuard is not installed");
                callBack.onResult(-100, "MDM is not Installed");
            }else {
                agentConnection.officeLogin(callerPackage, bHardMode, callBack);
            }
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        }
    }

    /**
     * MDM Agent 대표앱 체크 요청
     * @param context context
     * @param officeMap Key, value 값을 Map<String, String> 타입으로 넘겨줌
     * @param callBack 결과 전달 callback
     */
    public void checkOfficeLogin(Context context, Map<String, String> officeMap, ResultCallback callBack) {
        DebugLog.debug("call");

        if (!ApkInstaller.areNonNull(officeMap, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            if (!ApkInstaller.isAppLaunchable(context, agentPackageName)) {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_INSTALLED (-100), msg: MDM is not Installed)");
                DebugLog.error("MGuard is not installed");
                callBack.onResult(-100, "MDM is not Installed");
                return;
            }
            // Each map entry becomes a "key|value" string, and a "packageName|" entry for the
            // calling package is always appended last. For example, a map {empNo=7} with caller
            // com.x yields ["empNo|7", "packageName|com.x"]. Entry order follows the map's own
            // iteration order.
            ArrayList<String> strInstallPackage = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();

            for (Map.Entry<String, String> entry : officeMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                strInstallPackage.add(key + "|" + value);
                // The builder is only for the debug log. Its last element has no trailing
                // separator because the packageName part is appended without one.
                stringBuilder.append("{").append(key).append(" : ").append(value).append("}, ");
            }
            strInstallPackage.add("packageName" + "|" +callerPackage);
            stringBuilder.append("{").append("packageName").append(" : ").append(callerPackage).append("}");

            DebugLog.debug("(OfficeLoginCheck: " + stringBuilder + ")");
            // The packed list and the callback go to the connection's uninstallApps call, which
            // delivers the result.
            agentConnection.uninstallApps(strInstallPackage, callBack);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        }
    }

    /**
     * MDM Agent 대표앱 해제 요청
     * @param callBack 결과 전달 callback
     */
    public void requestAgentUnlock(ResultCallback callBack) {
        DebugLog.debug("call");

        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            // Releases through officeLogout with hard mode false. Unlike the lock methods, no
            // installation check runs first.
            agentConnection.officeLogout(callerPackage, false, callBack);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        }
    }

    /**
     * MDM Agent 대표앱 해제 요청
     *
     * @param bHardMode  하드모드 사용 여부
     * @param callBack Callback Action
     **/
    public void requestAgentUnlockMode(boolean bHardMode, ResultCallback callBack) {
        DebugLog.debug("call (isHard: " + bHardMode + ")");

        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            // Same as requestAgentUnlock except that the caller chooses the hard-mode flag.
            agentConnection.officeLogout(callerPackage, bHardMode, callBack);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        }
    }

    /**
     * 서비스 바인딩 해제를 수행하는 함수
     * SDK Object에 바인딩된 mdm client service를 unbinding
     *
     * @param context context
     */
    public void unbindAgentService(Context context) {
        DebugLog.debug("call");

        if (!ApkInstaller.areNonNull(context)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            try {

                // unbindService throws IllegalArgumentException when the connection is not
                // currently bound, for example after a bind that failed. The exception is caught
                // and logged so the cleanup below still runs.
                context.unbindService(agentConnection);
                DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0))");
            } catch (Exception e) {
                DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
                DebugLog.error(e.getMessage());
            }

            // The field is cleared even when unbinding failed, so later calls treat the SDK as
            // uninitialised until bindAgentService runs again.
            agentConnection = null;
        }

    }

    /**
     * 특정 에이전트에 데이터를 제공해주는 함수
     *
     * @param mdmAgentPackageName 에이전트 패키지 이름
     * @param strAppID            데이터 타입
     * @param strServerCode       데이터
     * @param strCallApp          콜 요구한 앱
     * @param codeCallback              Callback Action
     * @return resultCode
     */
    public int sendDataToAgent(
            String mdmAgentPackageName,
            String strAppID,
            String strServerCode,
            String strCallApp,
            ResultCallback codeCallback
    ) {
        DebugLog.debug("call (packageName: " + mdmAgentPackageName + ", dataType: " + strAppID + ", data: " + strServerCode + ", callApp: " + strCallApp + ")");

        // Returns whatever sendRequest returns when bound. Otherwise it returns -10000 without
        // invoking the callback. All four strings are logged exactly as given.
        if (agentConnection != null) {
            return agentConnection.sendRequest(
                    mdmAgentPackageName,
                    strAppID,
                    strServerCode,
                    strCallApp,
                    codeCallback
            );
        }

        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        return -10000;
    }

    /**
     * 회사 키 설정
     *
     * @param companyKey 회사 키
     */
    public void setCompanyKey(String companyKey) {
        DebugLog.debug("call (companyKey: " + companyKey + ")");

        // The key is always stored for future binds and download URLs, but it reaches the current
        // connection only when non-empty. Clearing it to null or empty does not reset a key
        // already given to the connection.
        this.companyKey = companyKey;
        if (agentConnection != null) {
            if (companyKey != null && companyKey.length() > 0) {
                this.agentConnection.setAgentKey(companyKey);
            }
        }
    }

    /**
     * Log enable
     *
     * @param isLog Log enable 여부
     */
    public void setDebugLogEnabled(boolean isLog) {
        // Writes the static DebugLog.enabled flag, so the setting is shared by every client in the
        // process.
        DebugLog.enabled = isLog;
    }

    /**
     * 게이트 인/아웃 설정
     *
     * @param bGateIn  게이트인 여부(true 게이트인 false 게이트아웃)
     * @param callBack 결과 전달 callback
     */
    public void setGateIn(boolean bGateIn, ResultCallback callBack) {
        DebugLog.debug("call (isGateIn: " + bGateIn + ")");
        // Forwards the gate-in or gate-out choice to setAgentEnabled. When not initialised, the
        // callback is called only if it is non-null.
        if (agentConnection != null) {
            agentConnection.setAgentEnabled(bGateIn, callBack);
        } else {
            if (callBack != null) {
                DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
                callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
            }
        }

    }

    /**
     * Agent Sync 수행
     *
     * @param callBack 결과 전달 callback
     */
    public void requestAgentSync(ResultCallback callBack) {
        DebugLog.debug("call");
        // Without a connection the request is dropped with no callback and no log beyond the entry
        // line.
        if (agentConnection != null) {
            agentConnection.requestLogin(callBack);
        }
    }

    /**
     * 단말 USER ID 전송 API
     *
     * @param callBack 결과 전달 callback
     */
    public void getUserId(ResultCallback callBack) {
        if (agentConnection != null) {
            // Asks the agent for device info and unwraps it. The reply must be JSON whose
            // deviceUserInfos field holds a JSON array, and the userId of the first element is
            // taken. For example, a reply with deviceUserInfos [{"userId":"u1"}] yields u1. On
            // Android 8.0 (API 26) and later that value is encrypted with AesCipher before
            // delivery; on older releases code 0 comes with an empty string.
            agentConnection.requestDeviceInfo(new ResultCallback() {
                @Override
                public void onResult(int resultCode, String msg) {
                    if (resultCode == 0) {
                        String userId = "";
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msg);
                            JSONArray installedAppList = new JSONArray(jsonObject.getString("deviceUserInfos"));
                            JSONObject appData = new JSONObject(installedAppList.get(0).toString());
                            userId = appData.getString("userId");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                userId = AesCipher.encrypt(userId);
                                callBack.onResult(resultCode, userId);
                            } else {
                                callBack.onResult(resultCode, "");
                            }
                            return;
                        } catch (JSONException e) {
                            callBack.onResult(resultCode, "실패");
                            return;
                        }
                    } else {
                        // Non-zero agent codes and their messages pass through unchanged.
                        callBack.onResult(resultCode, msg);
                    }
                }
            });
        } else {
            if (callBack != null) {
                DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
                callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
            }
        }
    }

    /**
     * 라이브러리 버전 명 get
     *
     * @return 라이브러리 버전 명
     */
    public String getVersion() {
        DebugLog.debug("call");
        DebugLog.debug("back (msg: " + SDK_VERSION + ")");
        return SDK_VERSION;
    }

    /**
     * MDM Agent APK 다운로드 후 설치
     *
     * @param activity 설치한 화면에 표현하기 위한 activity
     * @param callBack 결과 전달하기 위한 callback
     */
    public final void downloadAndInstallAgent(Activity activity, InstallCallback callBack) {
        // Downloads exactly one file: the URL from buildDownloadUrl into a fixed-name APK in the
        // directory ApkInstaller reports for app storage.
        String[] urlList = new String[1];
        String[] targetFiles = new String[1];

        String downloadUrl = buildDownloadUrl(serverUrl, companyKey);
        urlList[0] = downloadUrl;

        String apkPath = ApkInstaller.getStoragePath(activity.getApplicationContext());
        targetFiles[0] = apkPath + File.separator + "OneGuard.apk";

        // Error and cancellation both map to onFailure, and a null callBack is tolerated on those
        // two paths.
        FileDownloader.DownloadHandler downloadHandler = new FileDownloader.DownloadHandler(Looper.getMainLooper()) {
            @Override
            public void notifyError(String errorText) {
                if (callBack != null) {
                    DebugLog.error("back (msg: 최신버전 MDM 설치 실패)");
                    callBack.onFailure();
                }
            }

            @Override
            public void notifyCancelled() {
                if (callBack != null) {
                    DebugLog.error("back (msg: 최신버전 MDM 설치 실패)");
                    callBack.onFailure();
                }
            }

            @Override
            public void notifyComplete() {

                try {
                    // A 100 ms pause before installing. An interruption is only logged, and the
                    // install still proceeds.
                    Thread.sleep(100);
                } catch (Exception e) {
                    DebugLog.debug("back (msg: " + e.getMessage() + ")");
                    DebugLog.error(e.getMessage());
                }
                // installApkWithAuthority gets the same base name used for targetFiles above,
                // matching how downloadAgentApk passes appNm for a file saved as appNm plus
                // ".apk".
                boolean isSuccess = ApkInstaller.installApkWithAuthority(activity, "OneGuard", appId);
                if (isSuccess) {
                    // After a successful install on the specific device model or manufacturer, the
                    // downloaded APK is deleted 2000 ms later on the main thread.
                    if(Build.MODEL.contentEquals("M3SM15X") || Build.MANUFACTURER.contentEquals("M3Mobile")) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            String path = ApkInstaller.getStoragePath(activity.getApplicationContext());
                            File file = new File((path + File.separator + "OneGuard.apk"));
                            if (file.exists()) {
                                file.delete();
                            }
                        }, 2000);
                    }
                    if (callBack != null) {
                        DebugLog.debug("back (msg: 최신버전 MDM 설치 완료)");
                        callBack.onSuccess();
                    }
                } else {
                    DebugLog.error("back (msg: 최신 버전 MDM APK 다운로드 실패)");
                    callBack.onFailure();
                }

            }
        };

        // No session token is passed here, unlike downloadAgentApk, which forwards the session the
        // agent supplied.
        ProgressController progressController = new ProgressController(activity, downloadHandler);
        progressController.startDownload(1, urlList, targetFiles, true, null);

    }

    /**
     * 앱 APK 다운로드 후 설치
     */
    public final void downloadAgentApk(Activity activity, String appNm, String appInstallUrl, String session, InstallCallback callBack) {
        String[] urlList = new String[1];
        String apkPath = ApkInstaller.getStoragePath(activity.getApplicationContext());

        // The app name becomes part of the file path, so a name with a path separator, such as
        // "../x", is rejected with onFailure before any download starts.
        if (!isPlainFileName(appNm)) {
            DebugLog.error("back (msg: invalid app name)");
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }

        String[] apkNames = new String[1];
        urlList[0] = appInstallUrl;
        // For example, appNm "Work" is saved as <storage>/Work.apk, and the same "Work" is later
        // given to installApkWithAuthority.
        apkNames[0] = apkPath + File.separator + appNm + ".apk";

        FileDownloader.DownloadHandler downloadHandler = new FileDownloader.DownloadHandler(Looper.getMainLooper()) {
            @Override
            public void notifyError(String errorText) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void notifyCancelled() {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void notifyComplete() {

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    DebugLog.error(e.getMessage());
                }

                boolean isInstalled = ApkInstaller.installApkWithAuthority(activity, appNm, appId);
                if (callBack != null) {
                    if (isInstalled) {
                        callBack.onSuccess();
                    } else {
                        callBack.onFailure();
                    }
                }
            }
        };

        ProgressController progressController = new ProgressController(activity, downloadHandler);
        // The session string, which may be null, is forwarded to the download; the other arguments
        // match downloadAndInstallAgent's call.
        progressController.startDownload(1, urlList, apkNames, true, session);

    }

    /**
     * A name passes when it contains neither '/' nor '\\' and File.getName returns it unchanged.
     * For example, "app" passes and "a/b" fails.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }

    /**
     * MDM Agent 다운로드 URL을 생성합니다.
     *
     * @param serverUrl 서버 URL
     * @param companyKey 회사키 (nullable)
     * @return 다운로드 URL
     */
    public final String buildDownloadUrl(String serverUrl, String companyKey) {
        // Starts from serverUrl plus downloadPath, but a non-empty download link reported by the
        // connection replaces that base entirely. agentConnection is read without a null check, so
        // a connection must exist.
        String downloadUrl = serverUrl + downloadPath;

        if(!TextUtils.isEmpty(agentConnection.getDownloadLink())){
            downloadUrl = agentConnection.getDownloadLink();
        }

        // A non-empty key is form-encoded with URLEncoder and appended as the companyKey query
        // parameter, so a key "A B" yields <base>?companyKey=A+B. If encoding throws, the URL is
        // used without the key.
        if (companyKey != null && companyKey.length() > 0) {
            try {
                downloadUrl = downloadUrl + "?companyKey=" + URLEncoder.encode(companyKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                DebugLog.error(e.getMessage());
            }
        }

        DebugLog.debug("Download Url : " + downloadUrl);
        return downloadUrl;
    }

    /**
     * 트랜잭션 요청
     *
     * @param strFrom 서비스 트랜잭션 ID
     * @param strTo 트랜잭션 ID
     * @param strAppPkg 서비스 ID
     * @param strCallApp 사용자 ID
     * @param callBack Callback Action
     **/
    public void requestTransaction(String strFrom,
                                   String strTo,
                                   String strAppPkg,
                                   String strCallApp, ResultCallback callBack) {
        DebugLog.debug("call (servTrId: " + strFrom + ", trId: " + strTo + ", servId: " + strAppPkg + ", userId: " + strCallApp + ")");

        if (agentConnection != null) {
            // The four strings go to installOfficeApp in the same order. In the not-initialised
            // branch the callback is used without a null check.
            agentConnection.installOfficeApp(strFrom, strTo, strAppPkg, strCallApp, callBack);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        }
    }

    /**
     * 패키지 체크 요청
     *
     * @param strPakcageName 패키지 명
     * @param callBack Callback Action
     **/
    public int checkPackage(String strPakcageName, ResultCallback callBack) {
        DebugLog.debug("call (packageName: " + strPakcageName + ")");

        // Returns the installWorkApp result when bound. Otherwise it returns -10000 without
        // calling back.
        if (agentConnection != null) {
            return agentConnection.installWorkApp(strPakcageName, callBack);
        }

        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        return -10000;
    }

    /**
     * System Ui Block
     *
     * @param isBlockSystemUI System Ui 적용 여부
     * @param callBack        결과 전달 callback
     **/
    public void setSystemUiBlock(boolean isBlockSystemUI, ResultCallback callBack) {
        DebugLog.debug("call (BlockSystemUI: " + isBlockSystemUI + ")");

        if (agentConnection != null) {
            // Forwards the flag to the connection's setPolicy. When not initialised, the callback
            // is called only if it is non-null.
            agentConnection.setPolicy(isBlockSystemUI, callBack);
        } else {
            if (callBack != null) {
                DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
                callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
            }
        }
    }

    /**
     * 단말 코드 get
     *
     * @return 단말 코드
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * 에이전트 설치, 로그인, 루팅 유무 검사 후 결과 콜백 함수
     *
     * @param context Caller UI Class Context
     * @param callBack 결과 전달 callBack
     */
    public int checkAgentReady(Context context, ResultCallback callBack) {
        DebugLog.debug("call");

        if (!ApkInstaller.areNonNull(context, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return -1;
        }

        if (agentConnection != null) {
            // The checks run in a fixed order and stop at the first failure: not installed gives
            // -100, any non-zero agent state gives -101, and a rooted device gives -10. Only after
            // all three pass does the connection's checkAgent decide the result. Each early
            // failure is both sent to the callback and returned.
            boolean isInstallApp = ApkInstaller.isAppLaunchable(context, agentPackageName);
            DebugLog.debug("Agent 설치 유무: " + isInstallApp);
            if (!isInstallApp) {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_INSTALLED (-100), msg: MDM 설치 필요)");
                DebugLog.error("Agent is not installed");
                callBack.onResult(-100, "MDM 설치 필요");
                return -100;
            }

            int agentState = agentConnection.getAgentState();
            DebugLog.debug("Agent 로그인 유무: " + (agentState == 0));
            if (agentState != 0) {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: MDM 로그인 필요)");
                DebugLog.error("Agent is not login");
                callBack.onResult(-101, "MDM 로그인 필요");
                return -101;
            }

            // getVersionCode's value is read as the rooting indicator. The log prints whether it
            // equals 0, but only -10 stops the check.
            int versionCode = agentConnection.getVersionCode();
            DebugLog.debug("루팅 유무: " + (versionCode == 0));
            if (versionCode == -10) {
                DebugLog.debug("back (resultCode: ERR_MDM_DEVICE_ROOTING (-10), msg: 루팅된 단말)");
                DebugLog.error("Device is rooting");
                callBack.onResult(-10, "루팅된 단말");
                return -10;
            }

            return agentConnection.checkAgent(callBack);
        }

        // Unlike getAgentStatus, this not-initialised path both calls back and returns -10000.
        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
        return -10000;
    }

    /**
     * Agent 상태 코드 get
     * @return Agent 상태 코드
     */
    public int getStatus() {
        return status;
    }

    @Deprecated
    public void checkAgent(ResultCallback callBack) {
        // Uses the deprecated context field, so getInstanceWithContext must have supplied it.
        // Otherwise checkAgentReady reports nothing because of its null check.
        checkAgentReady(context, callBack);
    }

    /**
     * 전체 동작 체크
     * (1) Agent 설치, 로그인, 루팅 유무
     * (2) 앱 최신 버전 유무 (필요 시 다운로드)
     * (3) 위변조 체크 (요청 시)
     *
     * @param context Caller UI Class Context
     * @param strPackageName 체크할 패키지 명
     * @param bMust 다운로드 사용 유무
     * @param bLatestRequested 위변조 체크 사용 유무
     * @param bIsHard 위변조 체크만 수행 유무
     * @param activity Caller UI Class Activity
     * @param callBack 결과 전달 callBack
     */
    public void runFullCheck(Context context, String strPackageName, boolean bMust, boolean bLatestRequested, boolean bIsHard, Activity activity, ResultCallback callBack) {
        DebugLog.debug("call (strPackageName: " + strPackageName + ", useDownload: " + bMust + ", useForgeCheck: " + bLatestRequested + ", forgeOnly: " + bIsHard + ")");

        // bMust is a boolean, boxed for this check, so it never fails it. activity is not checked
        // here.
        if (!ApkInstaller.areNonNull(context, strPackageName, bMust, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            // 실패 결과만 호출자에게 전달
            ResultCallback envService = new ResultCallback() {
                @Override
                public void onResult(int resultCode, String msg) {
                    // Intermediate successes never reach the caller; success is announced once at
                    // the end of runFullCheck.
                    if (resultCode != 0) {
                        callBack.onResult(resultCode, msg);
                    }
                }
            };

            int resultCode;
            // Each step's returned int decides whether to continue, and a non-zero return stops
            // the sequence after the failure has gone out through envService. The final success
            // below is sent as soon as every step has returned 0, without waiting for callbacks
            // those steps may deliver later.
            resultCode = checkAgentReady(context, envService);
            if (resultCode != 0) {
                DebugLog.debug("back (resultCode: " + resultCode + ")");
                return;
            }

            resultCode = downloadAgentIfNeeded(strPackageName, envService, activity, bMust);
            if (resultCode != 0) {
                DebugLog.debug("back (resultCode: " + resultCode + ")");
                return;
            }

            // With bLatestRequested set, bIsHard chooses between the ordinary forge check and the
            // check-only variant. Without it, no forge check runs.
            if (bLatestRequested) {
                if (!bIsHard) {
                    resultCode = requestForgeCheck(envService);
                } else {
                    resultCode = requestForgeCheckOnly(true, envService);
                }

                if (resultCode != 0) {
                    DebugLog.debug("back (resultCode: " + resultCode + ")");
                    return;
                }
            }

            DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
            callBack.onResult(0, "성공");
            return;
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
            callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
            return;
        }
    }

    /**
     * 단말 코드 set
     *
     * @param deviceCode 단말 코드
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * 지원하지 않음
     *
     * @return resultCode
     */
    public int getNotSupportedCode() {
        // Always returns -10000, the same code this class uses for an uninitialised connection.
        return -10000;
    }

    /**
     * (Deprecated) 지원하지 않음
     *
     * @return resultCode
     */
    @Deprecated
    public int checkLegacyRooting(String company) {
        return -10000;
    }

    /**
     * 서버 체크 요청
     *
     * @param strServerUrl 서버 URL
     * @param callBack Callback Action
     **/
    public void requestServerCheck(String strServerUrl, ResultCallback callBack) {
        DebugLog.debug("call (serverUrl: " + strServerUrl + ")");

        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        // Needs no init, because agentConnection is never read here. A non-empty URL starts an
        // MdmInstaller check that reports through callBack. A null or empty URL gets -10001
        // immediately.
        if (strServerUrl != null && strServerUrl.length() >= 1) {
            new MdmInstaller().start(callBack, strServerUrl);
        } else {
            DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_INVALID_PARAMETER (-10001), msg: serverUrl is empty.)");
            callBack.onResult(-10001, "serverUrl is empty.");
        }
    }

    /**
     * Agent 상태 코드 set
     *
     * @param resultCode Agent 상태 코드
     */
    public void setStatus(int resultCode) {
        // Setter over the public status field; getInstance writes -1 through it for each new
        // instance.
        this.status = resultCode;
    }

    /**
     * 에이전트 위변조 체크 요청
     * @param resultCallback callBack(int resultCode, String msg) 결과 전달 callback
     * @return resultCode
     */
    public int requestForgeCheck(ResultCallback resultCallback) {
        DebugLog.debug("call");

        if (agentConnection != null) {
            // Calls verifyApp for the calling package with false, where requestForgeCheckOnly
            // passes true. When not initialised, -10000 is both reported and returned.
            return agentConnection.verifyApp(callerPackage, false, resultCallback);
        }
        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        resultCallback.onResult(-10000, "라이브러리 초기화 되지 않음");
        return -10000;
    }

    /**
     * 에이전트 위변조만 체크 요청
     *
     * @param bIsAll 사용되지 않음
     * @param resultCallback Action Callback Action
     * @return resultCode
     */
    public int requestForgeCheckOnly(boolean bIsAll, ResultCallback resultCallback) {
        // bIsAll is ignored, and the flag given to verifyApp is always true. For example,
        // runFullCheck passes true and the agent still receives true.
        DebugLog.debug("call (forgeOnly: true)");

        if (agentConnection != null) {
            return agentConnection.verifyApp(callerPackage, true, resultCallback);
        }
        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        resultCallback.onResult(-10000, "라이브러리 초기화 되지 않음");
        return -10000;
    }

    /**
     * 앱 최신 버전 유무 체크
     * @param strPackageName 패키지 명
     * @param resultCallback Callback Action
     * @param activity Caller UI Class Activity
     * @param bMust 다운로드 사용 유무
     * @return resultCode
     */
    public int downloadAgentIfNeeded(String strPackageName, ResultCallback resultCallback, Activity activity, boolean bMust) {
        DebugLog.debug("call (strPackageName: " + strPackageName + ", useDownload: " + bMust + ")");
        if (agentConnection != null) {
            // Returns checkLatestVersion's own return value while the wrapping callback
            // post-processes the result. A 0 passes through. A -202 with bMust starts a download
            // of the newer app, and a -202 without bMust becomes a fixed not-latest-version
            // message. Every other code, -101 included, passes through unchanged.
            return agentConnection.checkLatestVersion(strPackageName, new ResultCallback() {
                @Override
                public void onResult(int resultCode, String message) {
                    // Needed because "this" inside the anonymous callback refers to the callback,
                    // not to the client.
                    MdmClient self = MdmClient.this;

                    if (resultCode == 0) {
                        resultCallback.onResult(resultCode, message);
                        return;
                    }

                    if (resultCode == -202) {
                        if (bMust) {
                            String appNm = "";
                            String appInstallUrl = "";
                            JSONObject jsonObject = null;
                            try {
                                // The agent's message must be JSON carrying appInstallUrl and
                                // appNm. If it is not JSON or either key is missing, -1 is
                                // reported and no download starts.
                                jsonObject = new JSONObject(message);
                                appInstallUrl = jsonObject.getString("appInstallUrl");
                                appNm = jsonObject.getString("appNm");
                            } catch (Exception e) {
                                DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: 서버와 접속이 원활하지 않습니다.)");
                                resultCallback.onResult(-1, "서버와 접속이 원활하지 않습니다.");
                                return;
                            }
                            String session = null;
                            // strSession is optional: when it is absent, the fact is only logged
                            // and the download runs with a null session.
                            try {
                                jsonObject = new JSONObject(message);
                                session = jsonObject.getString("strSession");
                            } catch (Exception e) {
                                DebugLog.debug("This OneGuard Version is not Login session");
                            }
                            // Nothing is sent to resultCallback here. The outcome arrives after
                            // the download and install, through MdmDownloadCallback built from
                            // this client and the caller's callback.
                            self.downloadAgentApk(activity, appNm, appInstallUrl, session, new MdmDownloadCallback(self, resultCallback));

                            return;
                        }
                        DebugLog.debug("back (resultCode: ERR_MDM_APP_NOT_LAST_VERSION (-202), msg: 최신 버전 앱이 아닙니다.)");
                        resultCallback.onResult(resultCode, "최신 버전 앱이 아닙니다.");
                        return;
                    }

                    // A not-logged-in result is handled like the fallthrough below, except that it
                    // writes no debug log.
                    if (resultCode == -101) {
                        resultCallback.onResult(resultCode, message);
                        return;
                    }

                    DebugLog.debug("back (resultCode: " + resultCode + ", msg: " + message + ")");
                    resultCallback.onResult(resultCode, message);
                }
            });
        }

        // When not initialised this only returns -10000, and resultCallback is not called.
        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        return -10000;
    }

    /**
     * (Deprecated) 지원하지 않음
     *
     * @return resultCode
     */
    @Deprecated
    public int legacyQuery(String callApp) { return -10000; }

    /**
     * Agent 로그인 상태 체크 요청
     *
     * @return resultCode
     */
    public int getLoginState() {
        // Returns the raw agent state, which checkAgentReady treats as logged in only when it is
        // 0. Returns -10000 when no connection exists.
        if (agentConnection != null) {
            return agentConnection.getAgentState();
        } else {
            return -10000;
        }
    }

    /**
     * (Deprecated) 지원하지 않음
     *
     * @return resultCode
     */
    @Deprecated
    public int getLegacyState() {
        return -10000;
    }

    /**
     * MDM Agent 로그인 요청
     *
     * @param userId     사용자 아이디
     * @param officeCode 사용자 오피스코드
     * @param callBack 결과 전달 callback
     */
    public void requestOfficeLogin(String userId, String officeCode, ResultCallback callBack) {
        DebugLog.debug("call (userId: " + userId + ", officeCode: " + officeCode + ")");

        // A null user id becomes an empty string before the null check. After that, only a missing
        // callerPackage or callback can stop the call, and callerPackage stays null until
        // bindAgentService has run.
        if (userId == null) {
            userId = "";
        }

        if (!ApkInstaller.areNonNull(userId, callerPackage, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        // officeCode is not checked and may be null. Without a connection nothing is reported.
        if (agentConnection != null) {
            agentConnection.activateAgent(userId, callerPackage, officeCode, callBack);
        }
    }

    /**
     * (Deprecated) 로그인 상태일 때 요청
     *
     * @param callBack 결과 전달 callback
     */
    @Deprecated
    public void requestLegacyLogin(ResultCallback callBack) {
        DebugLog.debug("call");

        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {

            // Asks the agent to unlock only when its state is 0. Any other state is reported as
            // -101 without contacting the agent.
            if (agentConnection.getAgentState() == 0) {
                agentConnection.unlockDevice(callBack);
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: MDM 로그인 필요)");
                callBack.onResult(-101, "로그인 되어 있지 않음");
            }
        }
    }

    /**
     * Control Map 설정
     *
     * @param controlMap  설정할 Control Map Object
     * @param callBack Callback Action
     **/
    public void applyControlMap(Map<PermissionMapper.PermissionType, PermissionMapper.PermissionState> controlMap, ResultCallback callBack) {
        // controlMap is iterated before any check, so it must be non-null.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<PermissionMapper.PermissionType, PermissionMapper.PermissionState> entry : controlMap.entrySet()) {
            PermissionMapper.PermissionType key = entry.getKey();
            PermissionMapper.PermissionState value = entry.getValue();
            stringBuilder.append("{").append(key).append(" : ").append(value).append("}, ");
        }

        // Drops the final ", " separator from the log text. For example, a one-entry map logs {A :
        // B}, and an empty map logs an empty list.
        DebugLog.debug("call (controlMap: " + (stringBuilder.length() >= 2 ? stringBuilder.substring(0, stringBuilder.length() - 2) : "") + ")");
        if (agentConnection != null) {

            // The typed enum map is converted by PermissionMapper.toIntegerMap before it goes to
            // the agent together with the caller package.
            agentConnection.updatePolicies(callerPackage, PermissionMapper.toIntegerMap(controlMap), callBack);
        } else {
            if (callBack != null) {
                DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
                callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
            }
        }
    }

    /**
     * (Deprecated) MDM Agent 실행
     *
     */
    @Deprecated
    public int startAgentDefault() {
        // Depends on the deprecated context field. A null context makes launchAgent return -1.
        return launchAgent(context);
    }

    /**
     * MDM Agent 실행
     *
     * @param context context
     */
    public int launchAgent(Context context) {
        DebugLog.debug("call");

        if (!ApkInstaller.areNonNull(context)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return -1;
        }

        // A bound connection is required even though the launch itself uses only PackageManager
        // and the static agent package name.
        if (agentConnection != null) {
            String packageName = agentPackageName;
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity, and that case is reported as -100.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_INSTALLED (-100), msg: MDM is not Installed)");
                return -100;
            }

            context.startActivity(intent);
            DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
            return 0;
        }

        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        return -10000;
    }

    public void requestAgentStop(ResultCallback callBack) {
        DebugLog.debug("call");

        if (!ApkInstaller.areNonNull(callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        if (agentConnection != null) {
            // Passes the caller's callback straight to requestDeviceInfo, so the caller receives
            // the raw device-info reply, whereas getUserId parses that reply.
            agentConnection.requestDeviceInfo(callBack);
            return;
        }

        DebugLog.debug("back (resultCode: ERR_MDM_INTERNAL_NOT_INIT (-10000), msg: 라이브러리 초기화 되지 않음)");
        callBack.onResult(-10000, "라이브러리 초기화 되지 않음");
    }

    /**
     * MDM Agent 대표앱 등록 요청
     *
     * @param officeCode 사용자 오피스코드
     * @param callBack 결과 전달 callback
     */
    public void requestOfficeLock(String officeCode, ResultCallback callBack) {
        DebugLog.debug("call (officeCode: " + officeCode + ")");

        if (!ApkInstaller.areNonNull(callerPackage, callBack)) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1))");
            return;
        }

        // Sends the caller package and an unchecked officeCode to setServerInfo. When not
        // initialised nothing is reported.
        if (agentConnection != null) {
            agentConnection.setServerInfo(callerPackage, officeCode, callBack);
        }
    }

    /**
     * 콜백 인터페이스
     */
    public interface CodeCallback {
        /**
         * Receives bind-time results from bindAgentService, -100 when the agent is not installed
         * and -1 when binding throws. It is also handed to each new AgentClient.
         */
        void onResultCode(int code);
    }

    /**
     * Carries a code and a message. In this class 0 means success and the negative codes are
     * failures, such as -10000 for an uninitialised SDK and -10001 for an empty server URL.
     */
    public interface ResultCallback {
        void onResult(int code, String msg);
    }

    /**
     * Used by the APK install flows. Download errors, cancellation, rejected app names and failed
     * installs all map to onFailure.
     */
    public interface InstallCallback {
        void onSuccess();

        void onFailure();
    }
}
