/*
 * Fetches and holds the connection configuration for a remote support session, and wraps the HTTP
 * calls to the auth, gateway and update servers whose addresses and SSL flags live in
 * SettingPreferences. The main path is loadConfig. requestBasicInfo posts to GATE100M and follows
 * a subdomain address if the first reply names one. flattenConfig copies the JSON reply into
 * configMap as strings, and loadConfig turns those strings into fields, a SessionConfig and the
 * encoded sessionKey. applyConfigOptions then sets RemoteSettings flags from two bit masks.
 * getConfig, throwError and handleError all read configMap, so loadConfig must create it before
 * they run; the reverse_device, retry, legal notice and template calls each build their own URL
 * and treat retcode 100 as success.
 */
package app.connection2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.reactivex.subjects.PublishSubject;

import app.drawing.channel.DataChannel2;

import com.raltetix.control.ControllableType;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.exception.RCException;
import com.raltetix.rs.util.Logger;

import remote.config.RemoteSettings;

import control.ControlManager;

import app.device.EngineController;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import app.log.Logger2;

import app.monitor.FocusMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.connection.ReconnectManager;

import preference.SettingPreferences;

import theme.ColorResolver;

import app.util2.AppUtils;
import app.util2.ErrorLogReporter;
import app.util2.LocaleUtil;
import app.util2.NetworkChecker;
import app.util2.ParamBuilder;

/**
 * Holds the state of one connection attempt in public fields that loadConfig fills. Callers
 * usually reach it through getInstance, but the public constructor also allows separate instances,
 * and each instance keeps its own configMap and sessionKey.
 */
public class GateInfo extends Thread {

    /**
     * 로그 태그
     */
    public final String LOG_TAG = "GateInfo";

    /**
     * Twenty seconds in milliseconds. getReconnectWait returns its own literal of the same value,
     * so changing this field does not change the wait that reconnect uses.
     */
    public final int reconnectWaitTime = 20000;

    /**
     * Set on the first getInstance call and then returned unchanged by every later call.
     */
    public static GateInfo instance;


    /**
     * Creates the instance lazily when the field is null; otherwise it hands back the existing
     * object.
     */
    public static GateInfo getInstance() {
        // Only the null check decides creation, so assigning null to instance makes the next call
        // build a fresh GateInfo with empty fields.
        if (instance == null) {
            instance = new GateInfo();
        }

        return instance;
    }

    public boolean active = true;
    /**
     * Replaced by a new map at the start of each loadConfig run that fetches config, so keys from
     * an earlier load do not carry over. It stays null until then, and getConfig dereferences it
     * directly.
     */
    public HashMap<String, String> configMap;
    public int retryCount = 0;
    public int failCount = 0;


    /**
     * flattenConfig sets this when it meets a SupportAppConnect key. It then skips the first
     * RealSSL key it meets afterwards and clears the flag, so that RealSSL value never reaches
     * configMap.
     */
    public boolean supportAppConnect;


    public boolean clearFlag;

    public HttpQuery httpClient;

    public ParamBuilder params;

    public boolean demoCaution;
    public boolean agreeAfter;
    public boolean rootingEnabled;

    public String endMessageUrl;
    public String endlinkUrl;

    /**
     * Starts as an empty string rather than null.
     */
    public String pendingMessage = "";

    public String closeSessionUrl;

    public String customChatUrl;

    public String rejectUrl;

    public String voiceOption;

    public boolean hideFlag;

    public boolean localRecordClient;


    public boolean pageUrl;

    public boolean secureScreenPrevent = false;

    /**
     * sendMessage pushes each new auth server address here; being a PublishSubject, it delivers
     * only values emitted after a subscriber joins.
     */
    public PublishSubject<String> subject = PublishSubject.create();


    public boolean useSsl;

    public boolean peerToPeer;
    public boolean galaxyFold;

    /**
     * Starts false and is not changed by any method in this class.
     */
    public boolean reconnectFlag = false;
    public boolean surveyEnabled;
    public String mobileSurveyUrl;

    public boolean privacyFlag;

    public boolean serverRecord;

    /**
     * Not assigned by any method in this class.
     */
    public int sslPort;

    /**
     * Parsed from the trimmed RealSSL value when configMap has that key; otherwise it keeps
     * whatever an earlier load left, starting at 0.
     */
    public int sslMode;

    public static final String REMOTE_CODE = "R";
    public static final String ASSIST_CODE = "A";

    public UpdateConfig updateConfig = null;
    public PathConfig pathConfig = null;
    public ConnectInfo connectInfo = null;
    public SettingsInfo settingsInfo = null;

    /**
     * ProductKey codes map onto these three numbers in loadConfig: RCALL gives 0, RHELP gives 1,
     * RSALE gives 2.
     */
    public int typeRcall = 0;
    public int typeHelp = 1;
    public int typeSale = 2;
    /**
     * buildBasicParams compares its supportType argument with this value to choose between the
     * mobile_no and conn_no parameter names.
     */
    public static short mobileNoType;

    public String serverDomain;
    // the room id ReconnectManager got from retry_info
    public String updateUrl;
    public String hostName;

    public boolean chatVoice;
    public boolean uninstallFlag;

    public int maxRetry;
    public int retryInterval;
    public boolean galaxyFoldMode;
    public String recordPath;
    public String uploadPath;
    public String serverVersion;
    public String productVersion;
    public String companyCode;
    public String siteCode;
    public String userName;
    public String deviceName;
    public String deviceModel;
    public String receiveFileSize;


    public boolean afterAgreeFlag;

    public boolean inReconnect;


    public boolean logCollect;


    public int statusOk = 200;
    public int statusCreated = 201;
    public int statusAccepted = 202;

    public static short productTypeHelp = 1;
    public static short productTypeSale = 2;

    /**
     * The vhub and viewer fields are filled from configMap during a successful loadConfig and then
     * copied into the SessionConfig that becomes sessionKey.
     */
    public String vhubAddress;
    public String vhubIp;
    public int vhubPort;
    public String vhubId;
    public String vhubName;
    public String viewerAddress;
    /**
     * Falls back to viewerAddress when the ViewerIP config value is an empty string.
     */
    public String viewerIp;
    public int viewerPort;
    public String viewerId;
    public String viewerName;
    public String updateSvrAddr;
    public int updateSvrPort;
    public String updateSvrDir;
    /**
     * Parsed from the lowercase ctrlcode key; a missing or non-numeric value aborts loadConfig.
     */
    public int ctrlCode;

    /**
     * 서버 재접속 대기 시간
     */
    public final int getReconnectWait() {
        // reconnect passes this as the upper limit for waitFor, which polls the network every 100
        // ms until it is connected or this much time has passed.
        return 20 * 1000; // 20초 대기
    }

    /**
     * Does no setup; the maps and config objects stay null until loadConfig runs.
     */
    public GateInfo() {
    }

    /**
     * CoreVariables.* 시스템 변수 정해줌
     *
     * @param function
     * @param option
     */
    public void applyConfigOptions(Context context, String function, String option) {

        // Both arguments must be decimal texts that fit in a long; new Long throws
        // NumberFormatException otherwise. function holds the viewer bit mask and option the
        // client bit mask, and each flag below tests one mask bit.
        if (function != null && option != null) {

            long viewerConfig = new Long(function);
            long clientConfig = new Long(option);

            Logger.i(LOG_TAG, "CoreVariables.viewerConfig : " + viewerConfig);
            Logger.i(LOG_TAG, "CoreVariables.clientConfig : " + clientConfig);

            // Equality with the mask means that single bit is set. For example, an option of
            // 2199023255552 (0x20000000000) turns isAutoStart on, and 0 turns it off.
            if ((clientConfig & 0x20000000000L) == 0x20000000000L) {
                RemoteSettings.isAutoStart = true;
            } else {
                RemoteSettings.isAutoStart = false;
            }

            // The package name check runs after the bit test and forces isAutoStart on even when
            // the bit is clear. With a null context only the bit decides.
            if (context != null && (context.getPackageName().contains("com.example.remoteapp.partnera")
                    || context.getPackageName().contains("com.example.remoteapp.partnerb")
                    || context.getPackageName().contains("com.example.remoteapp.partnerc")
                    || context.getPackageName().contains("com.example.remoteapp.partnerd")
                    || context.getPackageName().contains("com.example.remoteapp.partnere")
                    || context.getPackageName().contains("com.example.remoteapp.partnerf")
                    || context.getPackageName().contains("com.example.remoteapp.partnerg")
                    || AppUtils.isSpecialPackage(context))) {
                RemoteSettings.isAutoStart = true;
            }

            // The viewer mask, not the client mask, drives isDarkMode and
            // DataChannel2.screenChannelStarted together, so the two always end with the same
            // value.
            if ((viewerConfig & 0x1000000000L) == 0x1000000000L) {
                Logger.i(LOG_TAG, "rcpFuncReceiveMobileControlInfo true");
                RemoteSettings.isDarkMode = true;
                DataChannel2.screenChannelStarted = true;
            } else {
                Logger.i(LOG_TAG, "rcpFuncReceiveMobileControlInfo false");
                RemoteSettings.isDarkMode = false;
                DataChannel2.screenChannelStarted = false;
            }

            Logger.i(LOG_TAG, "CoreVariables.rcpOpt_Auto_Reconnect : " + RemoteSettings.isAutoStart);

            /* CoreVariables.serverRecordOption 제어부  0x400, 0x40*/
            if ((viewerConfig & 0x400L) > 0 && (clientConfig & 0x40L) > 0) {

                // Needs the viewer bit and the client bit together. Otherwise it is set back to
                // false.
                RemoteSettings.isOverlay = true;
            } else {
                // Reached when either bit is clear. For example, a viewer mask of 1024 (0x400)
                // with a client mask of 0 gives false, and adding 64 (0x40) to the client mask
                // gives true.
                RemoteSettings.isOverlay = false;
            }
            Logger.i(LOG_TAG, "CoreVariables.serverRecordOption : " + RemoteSettings.isOverlay);

            // The int literal 0x80000 is widened to long, so this tests bit 19 of the client mask.
            if ((clientConfig & 0x80000) == 0x80000) {
                RemoteSettings.isNotifyEnabled = true;
            } else {
                RemoteSettings.isNotifyEnabled = false;
            }

            Logger.i(LOG_TAG, "CoreVariables.rootingOption : " + RemoteSettings.isNotifyEnabled);


            // Each flag from here on is reassigned on every call, so nothing from a previous
            // configuration survives a new set of masks.
            if ((clientConfig & 0x0400000000L) == 0x0400000000L) {
                RemoteSettings.isKeepAlive = true;
            } else {
                RemoteSettings.isKeepAlive = false;
            }
            Logger.i(LOG_TAG, "CoreVariables.fileTransferAgreeOption : " + RemoteSettings.isKeepAlive);


            if ((clientConfig & 0x80000000L) == 0x80000000L) {
                RemoteSettings.isFullScreen = true;
            } else {
                RemoteSettings.isFullScreen = false;
            }
            Logger.i(LOG_TAG, "CoreVariables.appLockOption : " + RemoteSettings.isFullScreen);

            //Prior using agree option
            if ((clientConfig & 0x200000000L) == 0x200000000L) {
                RemoteSettings.isSoundOn = true;
            } else {
                RemoteSettings.isSoundOn = false;
            }
            Logger.i(LOG_TAG, "CoreVariables.priorAgreeOption : " + RemoteSettings.isSoundOn);

            //설문조사 URL
            if ((clientConfig & 0x100000000L) == 0x100000000L) {
                // Copies mobileSurveyUrl as it stands when this runs. loadConfig builds that URL
                // before calling this method, so a call from elsewhere copies whatever the field
                // last held, which may be null.
                RemoteSettings.appVersion = mobileSurveyUrl;
            } else {
                RemoteSettings.appVersion = "";
            }
            Logger.i(LOG_TAG, " mobileSurveyURL "+mobileSurveyUrl);

            Logger.i(LOG_TAG, "CoreVariables.MobileSurveyURL : " + RemoteSettings.appVersion);

        } else {
            // With either argument null, only this log line runs and every RemoteSettings flag
            // keeps its previous value.
            Logger.e(LOG_TAG, "configFunction : " + function + ", configOption : " + option);
        }
    }

    /**
     * Only the scheme name is returned, with no separator; callers add "://".
     */
    public static String scheme(boolean ssl) {
        return ssl ? "https" : "http";
    }

    /**
     * Joins scheme, host and path with a single slash after each part. Host and path are first
     * passed through AppUtils.normalizeHost, so a path supplied by the server gets the same
     * treatment as the host.
     */
    public String buildPageUrl(boolean isSsl, String host, String path) {
        return String.format("%s://%s/%s", scheme(isSsl), AppUtils.normalizeHost(host),
                AppUtils.normalizeHost(path));
    }

    /**
     * gate100M 호출 시 서브 도메인 체크필요
     *
     * @param context
     * @return
     * @throws Exception
     */
    public final String requestBasicInfo(Context context, short supportType, String connNo) throws Exception {
        // Stays empty unless the subdomain branch below replaces it with the second response.
        String resultXml = "";

        // The auth server base URL from SettingPreferences, with a trailing slash ensured before
        // the fixed GATE100M path.
        String page = AppUtils.withTrailingSlash(buildUrl(isSslEnabled(), getHost())) + "WebRelay/GATE100M";
        Logger.i(LOG_TAG, "GateInfo requestBasicInfo callPage1 : " + page);

        // The same parameter string goes to both the first and the second GATE100M request.
        ParamBuilder paramBuilder = buildBasicParams(context, supportType, connNo);
        Logger.i(LOG_TAG, "requestBasicInfo : " + paramBuilder.toString());
        String response = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);
        // The match is case-insensitive on the raw response text, but getConfig looks the key up
        // case-sensitively in configMap. The caller must therefore have created configMap and the
        // reply must use this exact lowercase key.
        if (response.toLowerCase().contains("subdomain_auth_addr")) {

            // The first reply is flattened here only so getConfig can read the subdomain address.
            // Its keys stay in configMap, and loadConfig later flattens the second reply over
            // them, with same-named keys replaced.
            flattenConfig(new JSONObject(response));

            page = AppUtils.withTrailingSlash(buildUrl(isSslEnabled(), getConfig("subdomain_auth_addr")))
                    + "WebRelay/GATE100M";
            // The request is repeated against the subdomain host, and the caller receives the
            // second response instead of the first.
            resultXml = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);


        } else {
            // Without the subdomain key, the first response is returned unchanged and nothing is
            // flattened here.
            return response;
        }

        return resultXml;
    }

    /**
     * 중첩된 JSON 객체를 펼쳐 configMap에 문자열로 저장
     *
     * @param jsonobject
     */
    public void flattenConfig(JSONObject jsonobject) {

        // Walks the top-level keys and stores each value in configMap as a string, so all later
        // lookups deal with text only.
        Iterator<String> keys = jsonobject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = null;
            try {
                value = jsonobject.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The match ignores case, so any spelling of SupportAppConnect arms the RealSSL skip
            // below. That key's own value is still stored.
            if (key.equalsIgnoreCase("SupportAppConnect")) {
                supportAppConnect = true;
            }

            // While the flag is armed, the next RealSSL key is dropped and the flag is cleared, so
            // only that one RealSSL occurrence is skipped.
            if (supportAppConnect && key.equalsIgnoreCase("RealSSL")) {
                supportAppConnect = false;
                continue;
            }

            // Nested objects are flattened into the same map, recursively. The nesting path is
            // lost, so an inner key replaces an outer key of the same name, whichever is written
            // last.
            if (value.getClass().equals(JSONObject.class)) {
                flattenConfig((JSONObject) value);
            } else if (value.getClass().equals(Boolean.class)) {
                // Booleans become "true" or "false", which parseBool accepts.
                boolean result = ((Boolean) value).booleanValue();
                configMap.put(key, String.valueOf(result));
            } else if (key.equals("ConfigOption") || key.equals("ConfigFunction")) {
                configMap.put(key, value.toString());
            } else if (value.getClass().equals(Integer.class)) {
                configMap.put(key, value.toString());
            } else {
                configMap.put(key, (String) value);
            }
        }
    }

    /**
     * 지정한 경로의 JSON 응답 요청, retcode가 100이 아니거나 실패하면 null
     *
     * @param mappingUrl
     * @return
     */
    public JSONObject fetchJsonObject(String mappingUrl) {
        // Requests a JSON document from the auth server and returns it only when its retcode is
        // the string "100"; every other outcome yields null.
        String resultXml = "";
        HttpQuery http = new HttpQuery();

        try {
            // mappingUrl is treated as a path on the auth host, so a value sent by the server is
            // resolved against getHost.
            String page = buildPageUrl(isSslEnabled(), getHost(), mappingUrl);

            resultXml = http.requestText(page, "", true, false, true);

            if (resultXml.isEmpty()) {
                // This RCException is caught a few steps below and never leaves the method; an
                // empty reply therefore also ends in null.
                throw new RCException(this, 63006);
            }

            JSONObject ret = new JSONObject(resultXml);
            String retCode = ret.getString("retcode");
            // The comparison is on the string form, so a numeric 100 in the JSON is also accepted
            // because getString converts it.
            if (retCode.equals("100")) {
                return ret;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Network, parse and missing-key errors are printed and collapsed into the null
            // return, so callers cannot tell them apart.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * GATE100M 요청 파라미터 생성
     *
     * @param context
     * @param supportType
     * @param connNo
     * @return
     */
    @NonNull
    public static ParamBuilder buildBasicParams(Context context, short supportType, String connNo) {
        // Builds the GATE100M form fields. The customer name and OS fields are fixed values.
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("customerpcname", "Android");
        paramBuilder.append("customeros", "Android");
        paramBuilder.append("customerlocaladdr", AppUtils.getLocalAddress());
        // The wire value is always 4; the supportType argument only selects the name of the
        // connection number field below.
        paramBuilder.append("supportType", (short) 4);
        paramBuilder.append("customermac", "");

        // For example, when supportType equals mobileNoType the number is sent as mobile_no, and
        // for any other type it is sent as conn_no.
        if (supportType == mobileNoType) {
            paramBuilder.append("mobile_no", connNo);
        } else {
            paramBuilder.append("conn_no", connNo);
        }

        paramBuilder.append("appVersion", context.getResources().getString(R.string.VERSION_NAME));

        ControlManager manager = ControlManager.INSTANCE;

        // An InternalAssistant controllable is reported with the Assistant alias; every other type
        // reports its own alias.
        if (manager.getControllable().getType() == ControllableType.InternalAssistant) {
            paramBuilder.append("controlType", ControllableType.Assistant.getAlias());
        } else {
            paramBuilder.append("controlType", manager.getControllable().getType().getAlias());
        }

        // A boolean app resource decides whether the package name is sent.
        if (context.getResources().getBoolean(R.bool.USE_GATE100M_PACKAGE_NAME)) {
            paramBuilder.append("packageName", context.getPackageName());
        }
        return paramBuilder;
    }

    public String getHost() {
        // The auth server address stored in preferences; GATE100M, retry, legal notice and
        // template requests all use it as their host.
        return SettingPreferences.INSTANCE.getAuthServerAddress();
    }

    public void loadConfig(Context context, short supportType, String connNo) throws RCException {
        try {
            // Fetching happens only while sessionKey is null. Once a load succeeds far enough to
            // set it, later calls do nothing until sessionKey is cleared.
            if (sessionKey == null) {
                configMap = new HashMap<>();
                // Base URL of the auth server without a path; the connect, reconnect, survey and
                // reject page URLs below are built on it.
                String page = buildUrl(isSslEnabled(), getHost());

                String resultXml = "";

                resultXml = requestBasicInfo(context, supportType, connNo);

                // An empty reply is turned into an RCException that the outer catch passes through
                // handleError.
                if (resultXml.isEmpty()) {
                    throw new RCException(this, 63006);
                }

                JSONObject jsonObject = new JSONObject(resultXml);

                flattenConfig(jsonObject);

                String tempEC = getConfig("detcode");
                // detcode is optional and defaults to 0 when absent; a non-numeric value throws
                // and aborts the load.
                int errorCode = tempEC == null ? 0 : Integer.parseInt(tempEC);
                String errorXML = getConfig("detailMessage");

                // Only the text "100" counts as success; every other retcode goes to throwError,
                // which always throws.
                if (getConfig("retcode").equals("100")) {
                    updateConfig = new UpdateConfig();
                    updateConfig.updateGroup = getConfig("UpdateGroup");
                    updateConfig.updateServerAddr = getConfig("UpdateServerAddr");
                    // Each Integer.parseInt in this branch needs its key present and numeric. A
                    // missing or malformed value aborts the whole load, and handleError maps the
                    // failure to an RCException.
                    updateConfig.updateServerPort = Integer.parseInt(getConfig("UpdateServerPort"));
                    updateConfig.updateWorkFolder = getConfig("WorkDir");
                    updateConfig.allNewUpdate = "1".equals(getConfig("AllowNewUpdate"));

                    pathConfig = new PathConfig();
                    pathConfig.installFolder = getConfig("InstallDir");

                    connectInfo = new ConnectInfo();
                    connectInfo.applicationType = Integer.parseInt(getConfig("ApplicationType"));
                    connectInfo.roomId = getConfig("RoomId");
                    connectInfo.agentId = getConfig("AgentId");
                    connectInfo.guid = getConfig("Guid");
                    connectInfo.productKey = getConfig("ProductKey");
                    // Starts at typeRcall so an unrecognised ProductKey keeps 0. RSALE becomes 2
                    // and RHELP becomes 1.
                    connectInfo.productType = typeRcall;

                    if (connectInfo.productKey.compareTo("RCALL") == 0) {
                        connectInfo.productType = typeRcall;
                    } else if (connectInfo.productKey.compareTo("RSALE") == 0) {
                        connectInfo.productType = typeSale;
                    } else if (connectInfo.productKey.compareTo("RHELP") == 0) {
                        connectInfo.productType = typeHelp;
                    }

                    connectInfo.sessionServerAddress = getConfig("SessionSVR");
                    connectInfo.sessionServerPort = Integer.parseInt(getConfig("SessionPort"));
                    connectInfo.updateServerAddress = getConfig("UpdateSVR");
                    connectInfo.updateServerPort = Integer.parseInt(getConfig("UpdatePort"));
                    connectInfo.initPageUrl = getConfig("URL_InitPage");

                    String page2 = getConfig("URL_ConnectPage");
                    // An empty config value yields an empty URL. Otherwise the server's page path
                    // goes through UrlHelper.relativePath and is appended to the auth base URL
                    // with one slash between them.
                    connectInfo.connectPageUrl = page2.isEmpty() ? "" : AppUtils.withTrailingSlash(page) + UrlHelper.relativePath(page2);

                    page2 = getConfig("URL_ReconnectPage");
                    connectInfo.reconnectPageUrl = page2.isEmpty() ? "" : AppUtils.withTrailingSlash(page) + UrlHelper.relativePath(page2);
                    // The connect page URL is also published through RemoteSettings.lastMessage.
                    RemoteSettings.lastMessage = connectInfo.connectPageUrl;

                    settingsInfo = new SettingsInfo();
                    settingsInfo.productCode = getConfig("ProductDesc");
                    settingsInfo.agentLogRecord = "1".equals(getConfig("AgentLogDileRecord"));
                    settingsInfo.hostLogRecord = "1".equals(getConfig("HostLogDileRecord"));

                    // Only parsed when the key survived flattenConfig; surrounding spaces are
                    // trimmed first.
                    if (configMap.containsKey("RealSSL")) {
                        sslMode = Integer.parseInt(getConfig("RealSSL").trim());
                    }

                    Logger.i(LOG_TAG, "r.s. : " + sslMode);

                    vhubAddress = getConfig("VhubAddr");
                    vhubIp = getConfig("VhubIP");
                    vhubPort = Integer.parseInt(getConfig("VhubPort"));
                    viewerAddress = getConfig("ViewerAddr");
                    viewerIp = getConfig("ViewerIP");

                    if ("".equals(viewerIp)) {
                        viewerIp = viewerAddress;
                    }

                    viewerPort = Integer.parseInt(getConfig("ViewerPort"));
                    viewerId = getConfig("ViewerID");

                    viewerName = getConfig("ViewerName");
                    ctrlCode = Integer.parseInt(getConfig("ctrlcode"));
                    localRecordClient = parseBool(getConfig("LocalRecordClient"), false);
                    // Per-session values are reset on each successful load before they are copied
                    // into the SessionConfig.
                    sessionNote = "";
                    transferCount = 0;
                    uploadCount = 0;
                    hideFlag = false;
                    clearFlag = false;
                    uninstallFlag = parseBool(getConfig("Uninstall"), false);
                    privacyFlag = parseBool(getConfig("Privacy"), false);


                    // 설문 조사 URL
                    try {
                        // "%26" is turned back into "&" before use. If Url_Survey is absent,
                        // replaceAll throws and the catch leaves mobileSurveyUrl as it was.
                        String surveyUrl = getConfig("Url_Survey").replaceAll("%26", "&");
                        mobileSurveyUrl = surveyUrl.isEmpty() ? "" : AppUtils.withTrailingSlash(page) + UrlHelper.relativePath(surveyUrl);
                        if (!mobileSurveyUrl.isEmpty()) {
                            // The language is added with "&", so this relies on the server URL
                            // already carrying a query part.
                            mobileSurveyUrl += "&lang=" + LocaleUtil.getSystemLanguage();
                        }

                    } catch (Exception e) {
                        Logger.i(LOG_TAG, "mobileSurveyURL is empty!");
                    }

                    // Unlike the survey and reject URLs, these four are outside a try, so a
                    // missing key stops the whole load.
                    endMessageUrl = getConfig("Url_Endmsg").replaceAll("%26", "&");
                    endlinkUrl = getConfig("EndlinkURL").replaceAll("%26", "&");
                    closeSessionUrl = getConfig("Url_CloseSession").replaceAll("%26", "&");
                    customChatUrl = getConfig("Url_CustomChat").replaceAll("%26", "&");


                    // 거절 화면 URL 확인
                    try {
                        // The local variable shadows the field, which is why the result is
                        // assigned through this.rejectUrl; a missing key leaves the field
                        // unchanged.
                        String rejectUrl = getConfig("Url_Reject").replaceAll("%26", "&");
                        this.rejectUrl = rejectUrl.isEmpty() ? "" : AppUtils.withTrailingSlash(page) + UrlHelper.relativePath(rejectUrl);
                    } catch (Exception e) {
                        Logger.i(LOG_TAG, "Reject-url is empty!");
                    }

                    // parseBool gives the default only for a missing key; a present value other
                    // than "1" or "true" gives false.
                    afterAgreeFlag = parseBool(getConfig("AfterAgree"), false);
                    useSsl = parseBool(getConfig("UseSSL"), false);
                    updateSvrAddr = getConfig("UpdateSvrAddr");
                    updateSvrPort = Integer.parseInt(getConfig("UpdateSvrPort"));
                    updateSvrDir = getConfig("UpdateSvrDir");
                    sendFileSize = getConfig("SendFileSize");

                    // True only when the value is exactly "0"; any other value, or a missing key,
                    // gives false.
                    secureScreenPrevent = "0".equals(getConfig("SecureScreenCapturePrevent"));

                    // PeerToPeer is the one flag here that defaults to true when the key is
                    // absent.
                    peerToPeer = parseBool(getConfig("PeerToPeer"), true);
                    galaxyFold = parseBool(getConfig("UseGalaxyFold"), false);
                    demoCaution = parseBool(getConfig("isDemoCautions"), false);

                    chatVoice = parseBool(getConfig("ChatVoice"), false);

                    // 앱 삭제 가이드 사용 여부
                    RemoteSettings.isDisabled = parseBool(getConfig("UseAppDeleteGuide"), false);
                    Logger2.error("UseAppDeleteGuide : " + RemoteSettings.isDisabled);

                    String screenSecureApps = getConfig("ScreenSecureApps");
                    if (!TextUtils.isEmpty(screenSecureApps)) {
                        Logger2.debug("ScreenSecureApps : " + screenSecureApps);
                        // All spaces are removed before splitting on ";". For example, "a.b; c.d"
                        // becomes the array ["a.b", "c.d"].
                        FocusMonitor.unprotectPackages = screenSecureApps.replaceAll(" ", "").split(";");

                    } else {
                        // An empty or missing value clears any list left by an earlier load.
                        FocusMonitor.unprotectPackages = null;
                    }

                    RemoteSettings.sessionKey = sendFileSize;

                    // Gathers the fields set above into one SessionConfig. After build runs, its
                    // encoded query becomes sessionKey, which also ends the guard at the top of
                    // this method.
                    SessionConfig sessionConfig = new SessionConfig();
                    sessionConfig.isReconnect = false;
                    sessionConfig.isRecording = false;
                    sessionConfig.uninstall = uninstallFlag;
                    sessionConfig.privacy = privacyFlag;
                    sessionConfig.afterAgree = afterAgreeFlag;
                    sessionConfig.ctrlCode = ctrlCode;
                    sessionConfig.localRecordClient = localRecordClient;
                    sessionConfig.sessionNote = sessionNote;
                    sessionConfig.secureScreenPrevent = secureScreenPrevent;
                    sessionConfig.viewerId = viewerId;
                    sessionConfig.guid = connectInfo.guid;
                    sessionConfig.vhubAddress = vhubAddress;
                    sessionConfig.vhubIp = vhubIp;
                    sessionConfig.vhubPort = vhubPort;
                    sessionConfig.productType = connectInfo.productType;
                    sessionConfig.roomId = connectInfo.roomId;
                    sessionConfig.viewerName = viewerName;
                    sessionConfig.viewerAddress = viewerAddress;
                    sessionConfig.viewerIp = viewerIp;
                    sessionConfig.viewerPort = viewerPort;
                    sessionConfig.endMessageUrl = endMessageUrl;
                    sessionConfig.endlinkUrl = endlinkUrl;
                    sessionConfig.closeSessionUrl = closeSessionUrl;
                    sessionConfig.customChatUrl = customChatUrl;
                    sessionConfig.connectPageUrl = connectInfo.connectPageUrl;
                    sessionConfig.reconnectPageUrl = connectInfo.reconnectPageUrl;
                    sessionConfig.transferCount = transferCount;
                    sessionConfig.uploadCount = uploadCount;
                    sessionConfig.hide = hideFlag ? 1 : 0;
                    sessionConfig.voiceOption = voiceOption;
                    sessionConfig.useSsl = useSsl;
                    sessionConfig.clear = clearFlag;
                    // The connection type is a fixed 1, and the retry count, reverse and mobile
                    // values are fixed in the same way for every load.
                    sessionConfig.connectType = 1;

                    sessionConfig.updateSvrAddr = updateSvrAddr;
                    sessionConfig.updateSvrPort = updateSvrPort;
                    sessionConfig.updateSvrDir = updateSvrDir;
                    sessionConfig.retryCount = 0;
                    sessionConfig.isReverse = false;
                    sessionConfig.isMobile = true;

                    // Read before applyConfigOptions runs at the end of this method, so it holds
                    // whatever an earlier call left. applyConfigOptions sets isOverlay to true or
                    // false from the config bits.
                    sessionConfig.serverRecord = RemoteSettings.isOverlay;
                    sessionConfig.sslMode = sslMode;
                    sessionConfig.peerToPeer = peerToPeer;


                    // Static fields, so every ConnectionInfo user sees the viewer and room of the
                    // most recent load.
                    ConnectionInfo.viewerName = viewerName;
                    ConnectionInfo.viewerId = viewerId;
                    ConnectionInfo.userId = getConfig("UsrId");
                    ConnectionInfo.roomId = getConfig("RoomId");

                    // RemoteSettings.isReady mirrors the Privacy flag parsed above.
                    RemoteSettings.isReady = privacyFlag;

                    // Log collection stays enabled unless the server sends a value other than "1"
                    // or "true".
                    ErrorLogReporter.INSTANCE.setEnabled(parseBool(getConfig("LogCollect"), true));
                    sessionConfig.lollipopOrHigher = EngineController.isLollipopOrHigher();
                    sessionConfig.build();
                    // From here on sessionKey is non-null, so a later failure in
                    // applyConfigOptions still leaves loadConfig skipping its work on the next
                    // call.
                    sessionKey = sessionConfig.query.encode();



                    // ReconnectManager keeps the agent id as its user id, plus the room and the
                    // same encoded query, for use after a disconnect.
                    ReconnectManager.userId = connectInfo.agentId;
                    ReconnectManager.roomId = connectInfo.roomId;
                    ReconnectManager.baseQuery = sessionKey;

                    // Runs last so that applyConfigOptions copies the survey URL built above into
                    // RemoteSettings.appVersion.
                    applyConfigOptions(context, getConfig("ConfigFunction"), getConfig("ConfigOption"));
                } else {
                    throwError(errorCode, errorXML);
                }
            }
        } catch (Exception e) {
            // Every failure in the try, including RCExceptions thrown on purpose, is rethrown by
            // handleError as an RCException chosen from the step and retcode in configMap.
            handleError(e);
        }
    }

    public final boolean parseBool(String b, boolean defaultValue) {

        // Only null yields the default. For example, "1" gives true, "true" gives true, "TRUE"
        // gives false and "0" gives false.
        if (b == null) {
            return defaultValue;
        }

        return (b.equals("1") || b.equals("true")) ? true : false;
    }

    /**
     * @throws Exception
     */
    public void loadConfigRetry(short supportType, Context context, String connNo) throws Exception {
        // Tries loadConfig once more when the first call fails. A second failure propagates, and
        // note the argument order differs from loadConfig.
        try {

            loadConfig(context, supportType, connNo);
        } catch (RCException e) {

            // If the first attempt had already set sessionKey, this retry returns without fetching
            // anything.
            loadConfig(context, supportType, connNo);
        }
    }

    public String getConfig(String key) {
        // Keys are case-sensitive and the lookup returns null for an absent key; configMap must
        // already exist.
        return configMap.get(key);
    }


    /**
     * Loaded from SendFileSize and also copied into RemoteSettings.sessionKey by loadConfig.
     */
    public String sendFileSize; // 전송할 file size
    /**
     * Null means config still needs to be fetched; loadConfig sets it to the encoded session
     * query.
     */
    public String sessionKey;
    public String sessionPortText;
    public String localeCode;
    public String sessionNote;
    public int transferCount;
    public int uploadCount;

    public String getSessionToken() {
        // Returns null until a loadConfig call has succeeded far enough to encode the session
        // query.
        return sessionKey;
    }

    /**
     * 업데이트 설정 정보 전달
     */
    public class UpdateConfig {
        public String updateGroup = null; // 업데이트 그룹
        public String updateServerAddr = null; // 업데이트를 확인할 서버주소
        public int updateServerPort = 0; // 업데이트를 확인할 서버 포트
        public String updateWorkFolder = null; // 업데이트 시 작업 경로
        public boolean allNewUpdate = false;

        /**
         * Builds a multi-line dump of the fields, one per line, for logging.
         */
        @Override
        public String toString() {
            return "General.updateGroup\t\t= " + updateGroup + "\n"
                    + "General.updateServerAddress= " + updateServerAddr + "\n"
                    + "General.updateServerPort   = " + Integer.toString(updateServerPort) + "\n"
                    + "General.updateWorkFolder   = " + updateWorkFolder + "\n"
                    + "General.isAllNewUpdate     = " + (allNewUpdate ? "true" : "false");
        }
    }

    /**
     * 경로 설정 정보 전달
     */
    public class PathConfig {
        public String installFolder = null; // 실행 기본 폴더

        /**
         * Single-line dump used for logging.
         */
        @Override
        public String toString() {
            return "Paths.installFolder        = " + installFolder;
        }
    }

    /**
     * 연결에 필요한 정보
     */
    public class ConnectInfo {
        public int applicationType = 0; // 애플리케이션 종류
        public String roomId = null; // 방번호
        public String agentId = null; // 상담사 ID
        public String guid = null; // 연결 시 필요한 구분자
        public String productKey = null; // 어떤 제품군인지
        public int productType = 0; // 상담, 교육/영업 등 어떤 서비스인지
        public String sessionServerAddress = null; // 연결 서버 주소
        public int sessionServerPort = 0; // 연결 서버 포트
        public String updateServerAddress = null; // 업데이트 서버 주소
        public int updateServerPort = 0; // 업데이트 서버 포트
        public String initPageUrl = null; // 기본 페이지 주소
        public String connectPageUrl = null; // 연결 중 표시할 페이지 주소
        public String reconnectPageUrl = null; // RECONNECT 중 표시할 페이지 주소

        public String getAgentId() {
            return agentId;
        }

        public String getGuid() {
            return guid;
        }

        public String getRoomId() {
            return roomId;
        }

        /**
         * Returns its argument so that the call can be used inside an expression.
         */
        public String setGuid(String guid) {
            this.guid = guid;
            return guid;
        }


        @Override
        public String toString() { // 정보 보기용 ( 개발자용 )
            return "ConnectInfo.applicationType      = " + Integer.toString(applicationType) + "\n"
                    + "ConnectInfo.roomId               = " + roomId + "\n"
                    + "ConnectInfo.agentId              = " + agentId + "\n"
                    + "ConnectInfo.guid                 = " + guid + "\n"
                    + "ConnectInfo.productKey           = " + productKey + "\n"
                    + "ConnectInfo.prodyctType          = " + Integer.toString(productType) + "\n"
                    + "ConnectInfo.sessionServerAddress = " + sessionServerAddress + "\n"
                    + "ConnectInfo.sessionServerPort    = " + Integer.toString(sessionServerPort) + "\n"
                    + "ConnectInfo.updateServerAddress  = " + updateServerAddress + "\n"
                    + "ConnectInfo.updateServerPort     = " + Integer.toString(updateServerPort) + "\n"
                    + "ConnectInfo.initPageURL          = " + initPageUrl + "\n"
                    + "ConnectInfo.connectPageURL       = " + connectPageUrl + "\n"
                    + "ConnectInfo.reconnectPageURL     = " + reconnectPageUrl;
        }
    }

    /**
     * 세션에 관한 기타 설정 정보
     */
    public class SettingsInfo {
        public String productCode = null; // 제품 버전 Code
        public boolean agentLogRecord = false; // 상담원용 로그 기록 여부
        public boolean hostLogRecord = false; // 고객용 로그 기록 여부

        /**
         * Booleans are written out as "true" or "false" text.
         */
        @Override
        public String toString() {
            return "Settings.productCode          = " + productCode + "\n" +
                    "Settings.isAgentLogFileRecord = " + (agentLogRecord ? "true" : "false") + "\n" +
                    "Settings.isHostLogFileRecord  = " + (hostLogRecord ? "true" : "false");
        }
    }


    /**
     * 인증 서버 주소 요청
     *
     * @param code
     * @throws Exception
     */
    public AuthServerInfo requestAuthServerInfo(String code) throws Exception {

        // Uses the gateway address and gateway SSL flag, not the auth ones, and appends the first
        // three characters of code. For example, code "123456" gives ".../remotecall/123"; a code
        // shorter than three characters throws StringIndexOutOfBoundsException.
        String page = AppUtils.withTrailingSlash(buildUrl(isDebug(), getSessionId())) + "remotecall/"
                + code.substring(0, 3);

        String response = new HttpQuery().requestText(page, "", true, false, true);
        JSONObject root = new JSONObject(response);

        // Here the field is returnCode read as an int, unlike the retcode string used elsewhere;
        // any value other than 100 throws.
        if (root.getInt("returnCode") != 100) {
            throw new RuntimeException("Invalid returnCode  = " + root.getInt("returnCode"));
        }

        return new AuthServerInfo(root);
    }

    /**
     * 재접속 정보 요청
     *
     * @param guid
     * @throws Exception
     */
    public ReconnectionGatewayInfo requestRetryInfo(String guid) throws Exception {

        // The host is inserted as stored, without normalizeHost, so the stored auth address must
        // not end with a slash if a double slash is to be avoided.
        String page = String.format("%s://%s%s", scheme(isSslEnabled()), getHost(), "/SupportApp/retry_info");

        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("guid", guid);

        String response = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);
        JSONObject root = new JSONObject(response);

        Logger2.debug("json : " + root);

        // retcode is read as text and then parsed, so a non-numeric value throws
        // NumberFormatException before the status check.
        int status = Integer.valueOf(root.getString("retcode"));

        if (status == 100) {
            // The JSON must carry guid, gatewayServerAddress and gatewayServerPort, or the
            // constructor throws JSONException.
            return new ReconnectionGatewayInfo(root);
        } else {
            throw new RuntimeException("Invalid retcode = " + status);
        }
    }

    /**
     * 재전달 전송
     *
     * @param roomId
     * @param encUrid
     * @throws Exception
     */
    public String sendConnRetryTimestamp(String roomId, String encUrid, String timestamp, String connectNo) throws Exception {

        // Same endpoint and fields as sendConnRetry, except that the time is sent under
        // disconnectTimeStamp instead of disconnectTime.
        String page = String.format("%s://%s%s", scheme(isSslEnabled()), getHost(), "/SupportApp/4/ConnRetry");

        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("room_id", roomId);
        paramBuilder.append("encurid", encUrid);
        paramBuilder.append("disconnectTimeStamp", timestamp);
        paramBuilder.append("mobileNo", connectNo);
        paramBuilder.append("supportType", (short) 4);

        // The reply is not parsed as JSON; AppUtils.extractIntField reads RETCODE from the raw
        // text, defaulting to 0 when it cannot find it.
        String resp = new HttpQuery().query(page, paramBuilder.toString());
        int status = AppUtils.extractIntField(resp, "RETCODE", 0);

        if (status == 100) {

            // On success the caller receives the GUID field from the same raw response.
            return AppUtils.extractStringField(resp, "GUID", 0);
        }

        // Every status other than 100, including the default 0, ends in this exception.
        throw new RuntimeException("Invalid RETCODE = " + status);
    }

    /**
     * 재전달 전송
     *
     * @param roomId
     * @param encUrid
     * @throws Exception
     */
    public String sendConnRetry(String roomId, String encUrid, String timeStamp, String ConnectNo) throws Exception {

        // Same flow as sendConnRetryTimestamp; only the name of the time field differs.
        String page = String.format("%s://%s%s", scheme(isSslEnabled()), getHost(), "/SupportApp/4/ConnRetry");

        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("room_id", roomId);
        paramBuilder.append("encurid", encUrid);
        paramBuilder.append("disconnectTime", timeStamp);
        paramBuilder.append("mobileNo", ConnectNo);
        paramBuilder.append("supportType", (short) 4);


        String resp = new HttpQuery().query(page, paramBuilder.toString());
        int status = AppUtils.extractIntField(resp, "RETCODE", 0);

        if (status == 100) {

            return AppUtils.extractStringField(resp, "GUID", 0);
        }

        throw new RuntimeException("Invalid RETCODE = " + status);

    }

    /**
     * 장치 등록 요청
     *
     * @param key
     * @return
     * @throws Exception
     */
    public DeviceRegisterInfo registerDevice(String key) throws Exception {

        // Device registration goes to the update server address, not the auth server.
        String page = buildServicePage("reverse_device/register");
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("devicekey", key);
        paramBuilder.append("supportType", (short) 4);
        // Push authentication is always requested, so a successful reply may carry a pnsAuth
        // block.
        paramBuilder.append("pnsAuthentication", Boolean.TRUE);

        String response = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);
        JSONObject root = new JSONObject(response);
        // Read with getInt here; a non-numeric retcode throws JSONException.
        int n = root.getInt("retcode");

        if (n == 100) {

            return new DeviceRegisterInfo(root);
        } else {
            // throwRetCode throws on every path, so the null return after it is never reached.
            throwRetCode(n, root);
        }
        return null;
    }

    /**
     * 업데이트 서버 기준 Url
     *
     * @param path
     * @return
     */
    public String buildServicePage(String path) {

        SettingPreferences settings = SettingPreferences.INSTANCE;

        // Uses the update server address together with the update server SSL flag, both from
        // preferences.
        return buildPageUrl(settings.getUpdateServerSslEnabled(),
                settings.getUpdateServerAddress(),
                path);
    }


    /**
     * 응답 코드에 따른 예외 발생
     *
     * @param errCode
     * @param json
     * @throws Exception
     */
    public final void throwRetCode(int errCode, JSONObject json) throws Exception {

        // Both detail fields are optional; optInt gives 0 and optString gives an empty string when
        // they are absent.
        int errorCode = json.optInt("detcode", 0);
        String xmlError = json.optString("detailMessage");

        // An RCException is thrown only when both details are present. For example, retcode 500
        // with no detcode gives RuntimeException "Invalid retcode = 500".
        if (errorCode != 0 && !TextUtils.isEmpty(xmlError)) {
            throw new RCException(this, errCode, null, null, errorCode, xmlError);
        } else {
            throw new RuntimeException("Invalid retcode = " + errCode);
        }
    }


    public final void throwError(int ec, String xmlError) throws Exception {

        // The choice comes from the retcode in configMap, not from ec. 991 and 992 give 61003, 407
        // gives 69908, 413 gives 69909, 416 gives 69915, and anything else gives 60000 carrying ec
        // and xmlError.
        if (getConfig("retcode").equals("991") || getConfig("retcode").equals("992")) {
            throw new RCException(this, 61003);
        } else if (getConfig("retcode").equals("407")) {
            throw new RCException(this, 69908);
        } else if (getConfig("retcode").equals("413")) {
            throw new RCException(this, 69909);
        } else if (getConfig("retcode").equals("416")) {
            throw new RCException(this, 69915);
        } else {
            throw new RCException(this, 60000, null, null, ec, xmlError);
        }

    }

    public void requestByUrl(@NonNull String url) throws Exception {

        // An empty URL fails immediately, before any parsing or request.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("URL is empty");
        }

        ParamBuilder paramsBuilder = new ParamBuilder();

        // A "?" at index 0 counts as absent, since idx must be positive before the query is
        // parsed.
        int idx = url.indexOf("?");

        if (idx > 0) {
            String str2 = url.substring(idx + 1, url.length());
            // The tokenizer switches delimiters between "=" and "&" on each call. For "a=1&b=2" it
            // yields "a", then "=1" (stripped to "1"), then "&b" (stripped to "b"), then "=2"
            // (stripped to "2").
            StringTokenizer str = new StringTokenizer(str2);

            try {
                while (true) {
                    // The next call at the end of the text throws NoSuchElementException, which
                    // ends the loop; the empty catch makes that the normal exit.
                    String temp = str.nextToken("=");

                    if (temp.indexOf("&") == 0) {
                        temp = temp.substring(1, temp.length());
                    }

                    String value = str.nextToken("&");

                    if (value.indexOf("=") == 0) {
                        value = value.substring(1, value.length());
                    }

                    paramsBuilder.append(temp, value);
                }
            } catch (NoSuchElementException nse) {

            }
        }

        if (TextUtils.isEmpty(paramsBuilder.toString())) {
            Logger2.warn("Params is empty");
        }

        // The full URL, query included, is sent along with the rebuilt parameter string.
        String resp = new HttpQuery().requestText(url, paramsBuilder.toString(), false, false, false);
        // RETCODE is read from the raw text; a missing field gives 0 and therefore the exception
        // below.
        int status = AppUtils.extractIntField(resp, "RETCODE", 0);

        if (status == 100) {
            return;
        }

        throw new RuntimeException("Invalid RETCODE = " + status);

    }

    /**
     * 네트워크 연결을 기다린 후 재접속
     *
     * @param context
     * @throws Exception
     */
    public void reconnect(Context context) throws Exception {
        try {
            Logger2.verbose("reconnect");

            // Waits up to getReconnectWait for the network; on timeout the InterruptedException is
            // wrapped like any other failure below.
            if (!waitFor(getReconnectWait())) {
                throw new InterruptedException("RECONNECT_WAIT_TIME interrupt");
            }

            // A new ConnectionInfo fetches the server config, and EngineController then connects
            // with it.
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.requestConnectionInfo();
            EngineController.getInstance().connect(context, connectionInfo.serverConfig);
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
            // Every failure, whether timeout, fetch or connect, surfaces as RCException 63005,
            // with the original only logged.
            throw new RCException(this, 63005, null);
        } finally {
            // 변수 초기화.
            ConnectionInfo.clearReconnectPrefs();
        }
    }


    /**
     * Single check with no waiting; waitFor is the polling form.
     */
    public final boolean isNetworkConnected() {
        return NetworkChecker.Instance.isNetworkConnected();
    }


    /**
     * Polls the network every 100 ms and returns true on the first connected check. A maxWait of 0
     * or less returns false without checking.
     */
    public final boolean waitFor(long maxWait) {
        long startWait = System.currentTimeMillis();

        while (System.currentTimeMillis() - startWait < maxWait) {
            if (NetworkChecker.Instance.isNetworkConnected()) {
                return true;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the loop keeps polling until the deadline.
                Logger.e(LOG_TAG, e);
            }
        }

        return false;
    }


    /**
     * JSON String[]
     *
     * @param ret
     * @param n
     * @return
     * @throws JSONException
     */
    public static String[] getStringArray(JSONObject ret, String n) throws JSONException {
        // Throws JSONException if the key is missing or not an array; elements are converted with
        // getString.
        JSONArray a = ret.getJSONArray(n);
        int count = a.length();
        String[] n2 = new String[count];

        for (int index = 0; index < count; ++index) {
            n2[index] = a.getString(index);
        }

        return n2;
    }


    public void setServerDomain(String serverDomain) {

        this.serverDomain = serverDomain;
    }

    public String getServerDomain() {

        return serverDomain;
    }


    public boolean isVendorHost() {
        // Checks the stored update server address for a fixed domain suffix with a plain substring
        // test.
        return getServerAddress().contains(".vendorhost.example");
    }


    public void setSessionKey(String sessionKey) {

        // Stores the argument as the gateway server address in preferences, which getSessionId
        // reads back; the sessionKey field that loadConfig checks is not changed.
        SettingPreferences.INSTANCE.setGatewayServerAddress(sessionKey);
    }


    public String getSessionId() {
        // Despite the name, this returns the gateway server address; requestAuthServerInfo uses it
        // as a host.
        return SettingPreferences.INSTANCE.getGatewayServerAddress();
    }


    public static class ReconnectionGatewayInfo {

        public final String guid;
        public String roomId = "";

        public final String gatewayServerAddress;
        public final int gatewayServerPort;

        /**
         * guid, gatewayServerAddress and gatewayServerPort are required and throw JSONException if
         * absent; roomId is optional and stays empty when missing.
         */
        public ReconnectionGatewayInfo(JSONObject json) throws JSONException {
            this.guid = json.getString("guid");

            try {
                this.roomId = json.getString("roomId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.gatewayServerAddress = json.getString("gatewayServerAddress");
            this.gatewayServerPort = json.getInt("gatewayServerPort");
        }

        @Override
        public String toString() {
            return "ReconnectionGatewayServerInfo{" +
                    "guid='" + guid + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", gatewayServerAddress='" + gatewayServerAddress + '\'' +
                    ", gatewayServerPort=" + gatewayServerPort +
                    '}';
        }
    }

    /**
     * 장치 등록 응답 정보
     */
    public class DeviceRegisterInfo {

        public final String deviceNo;
        public final String[] servers;
        public final boolean register;

        public String pnsToken = null;
        public String pnsTopicPrefix = null;

        /**
         * register is read with getBoolean and is required, unlike AccessCodeInfo, which defaults
         * it to false. If pnsAuth is present, both token and topicPrefix must be in it.
         */
        public DeviceRegisterInfo(JSONObject json) throws JSONException {
            this.deviceNo = json.getString("deviceNo");
            this.servers = getStringArray(json, "servers");
            this.register = json.getBoolean("register");

            if (json.has("pnsAuth")) {
                JSONObject pns = json.getJSONObject("pnsAuth");

                this.pnsToken = pns.getString("token");
                this.pnsTopicPrefix = pns.getString("topicPrefix");
            }
        }
    }

    /**
     * 액세스 코드 응답 정보
     */
    public class AccessCodeInfo {

        public final String accessCode;
        public final String[] servers;
        public final boolean register;

        public String pnsToken = null;
        public String pnsTopicPrefix = null;

        /**
         * servers is required here as well; the pns fields stay null when pnsAuth is absent.
         */
        public AccessCodeInfo(JSONObject json) throws JSONException {
            this.accessCode = json.getString("accesscode");
            this.servers = getStringArray(json, "servers");
            this.register = json.optBoolean("register", false);

            if (json.has("pnsAuth")) {
                JSONObject pns = json.getJSONObject("pnsAuth");

                this.pnsToken = pns.getString("token");
                this.pnsTopicPrefix = pns.getString("topicPrefix");
            }
        }
    }

    public class AuthServerInfo {

        public final String authServerAddr;
        public final int authServerPort;
        public final boolean useSsl;

        public AuthServerInfo(JSONObject json) throws JSONException {
            this.authServerAddr = json.getString("authServerAddr");
            this.authServerPort = json.getInt("authServerPort");

            // Only the integer 1 counts as SSL; any other number gives false.
            this.useSsl = json.getInt("useSsl") == 1;
        }
    }


    public void clearSettings() {
        // Opens the "setting" preferences file in private mode through the static
        // AppUtils.context, which must already be set.
        SharedPreferences preferences = AppUtils.context.getSharedPreferences("setting", 0);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("address");
        editor.remove("ssl");

        // commit writes synchronously on the calling thread, so the removal is on disk when this
        // returns.
        editor.commit();
    }


    public void clearGatewaySettings() {
        // Same pattern as clearSettings, for the gateway address and SSL keys.
        SharedPreferences preferences = AppUtils.context.getSharedPreferences("setting", 0);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("gateway_address");
        editor.remove("gateway_ssl");

        editor.commit();
    }


    public void clearUpdateSettings() {
        // Same pattern as clearSettings, for the update address and SSL keys.
        SharedPreferences preferences = AppUtils.context.getSharedPreferences("setting", 0);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("update_address");
        editor.remove("update_ssl");

        editor.commit();
    }

    public String getServerAddress() {
        return SettingPreferences.INSTANCE.getUpdateServerAddress();
    }


    public String buildUrl(boolean isSsl, String host) {
        // Scheme and normalised host only, with no trailing slash; callers add one with
        // AppUtils.withTrailingSlash or a format string.
        return String.format("%s://%s", scheme(isSsl), AppUtils.normalizeHost(host));
    }


    public boolean isSslEnabled() {
        // The auth server SSL flag; getHost is the matching address.
        return SettingPreferences.INSTANCE.getAuthServerSslEnabled();
    }

    public boolean isHttps() {
        // The update server SSL flag, paired with getServerAddress.
        return SettingPreferences.INSTANCE.getUpdateServerSslEnabled();
    }


    public boolean isDebug() {
        // The gateway server SSL flag, paired with getSessionId in requestAuthServerInfo.
        return SettingPreferences.INSTANCE.getGatewayServerSslEnabled();
    }

    public void sendMessage(String config) {

        // The address is saved before it is emitted, so a subscriber that reads getHost during
        // onNext already sees the new value.
        SettingPreferences.INSTANCE.setAuthServerAddress(config);
        subject.onNext(config);
    }


    public void refreshStatus() {

        // Copies the update server address and SSL flag onto the auth server settings.
        String s = getServerAddress();
        boolean flag = isHttps();

        // The address is emitted before the SSL flag is stored, so a subscriber that calls
        // isSslEnabled during onNext still sees the old flag.
        sendMessage(s);
        applyStatusFlag(flag);
    }

    public void applyStatusFlag(boolean flag) {
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(flag);
    }

    public void setServerAddress(String url) {
        SettingPreferences.INSTANCE.setUpdateServerAddress(url);
    }


    public void setServerFlag(boolean flag) {
        SettingPreferences.INSTANCE.setUpdateServerSslEnabled(flag);
    }


    public void setFlagState(boolean useSsl) {
        SettingPreferences.INSTANCE.setGatewayServerSslEnabled(useSsl);
    }

    public String getLegalNotice(String noticeId) throws Exception {
        HttpQuery httpQuery = new HttpQuery();
        String url = buildUrl(isSslEnabled(), getHost());
        // The legal notice endpoint is a fixed path on the auth server.
        String formatted = AppUtils.withTrailingSlash(url) + "legal_notice/legalNoticeDetail";

        ParamBuilder params = new ParamBuilder();
        params.append("legalNoticeId", noticeId);
        params.append("supportType", (short) 4);


        String result = httpQuery.requestText(formatted, params.toString(), true, true, true);

        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        // Only an empty or null reply is rejected; the text is returned without any retcode check.
        throw new RCException(this, 63006);
    }

    public String getLocaleList() throws Exception {
        HttpQuery httpQuery = new HttpQuery();
        String url = buildUrl(isSslEnabled(), getHost());
        String formatted = AppUtils.withTrailingSlash(url) + "legal_notice/localeList";

        // Sent with an empty parameter string, like fetchJsonObject.
        String result = httpQuery.requestText(formatted, "", true, false, true);

        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        throw new RCException(this, 63006);
    }


    public void savePushServer(String key, String pushServerAddress, String connectType) throws Exception {

        String page = buildServicePage("reverse_device/push_server_save");
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("devicekey", key);
        paramBuilder.append("pushServerAddress", pushServerAddress);
        paramBuilder.append("connectType", connectType);

        String response = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);
        JSONObject root = new JSONObject(response);
        // retcode is read as a string and then parsed here, unlike the getInt used by
        // registerDevice and cancelRegister.
        int n = Integer.parseInt(root.getString("retcode"));

        if (n == 100) {
            return;
        }

        // Always throws, so the method only returns normally for retcode 100.
        throwRetCode(n, root);
    }

    public void expireAccessCode(String code, String deviceKey, boolean sent) throws Exception {

        String page = buildServicePage("reverse_device/accesscode_expire");
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("devicekey", deviceKey);
        paramBuilder.append("accesscode", code);
        // The boolean is sent as 1 or 0.
        paramBuilder.append("sendToSessionServer", sent ? 1 : 0);

        String response = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);
        JSONObject root = new JSONObject(response);
        int n = Integer.parseInt(root.getString("retcode"));

        if (n == 100) {
            return;
        }

        throwRetCode(n, root);
    }

    public AccessCodeInfo requestAccessCode(String key, String deviceNo) throws Exception {

        String page = buildServicePage("reverse_device/accesscode");
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("devicekey", key);
        paramBuilder.append("supportType", (short) 4);
        paramBuilder.append("pnsAuthentication", Boolean.TRUE);

        // deviceno is added only when it is non-empty, so the server sees no such field otherwise.
        if (!TextUtils.isEmpty(deviceNo)) {
            paramBuilder.append("deviceno", deviceNo);
        }

        String response = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);
        JSONObject root = new JSONObject(response);
        int n = Integer.parseInt(root.getString("retcode"));
        if (n == 100) {
            return new AccessCodeInfo(root);
        }

        // throwRetCode always throws, so the null return below is never reached.
        throwRetCode(n, root);
        return null;
    }

    public void cancelRegister(String devcndKey, String deviceNo) throws Exception {
        String page = buildServicePage("reverse_device/register_cancel");
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.append("devicekey", devcndKey);

        // Same optional deviceno rule as requestAccessCode.
        if (!TextUtils.isEmpty(deviceNo)) {
            paramBuilder.append("deviceno", deviceNo);
        }

        String response = new HttpQuery().requestText(page, paramBuilder.toString(), true, true, true);
        JSONObject root = new JSONObject(response);
        int n = root.getInt("retcode");

        if (n == 100) {
            return;
        }

        throwRetCode(n, root);
    }

    public final void handleError(Exception error) throws RCException {

        // Both values come from configMap, so they describe the last GATE100M reply that was
        // flattened.
        String step = getConfig("step");
        String retCode = getConfig("retcode");

        // Without a step, the retcode can replace the original error with a mapped RCException.
        // For example, retcode 407 gives 69908 carrying the original message.
        if (step == null) {

            if (retCode != null) {
                if (retCode.equals("991") || retCode.equals("992")) {
                    error = new RCException(this, 61003, error.getMessage());
                } else if (retCode.equals("407")) {
                    error = new RCException(this, 69908, error.getMessage());
                } else if (retCode.equals("413")) {
                    error = new RCException(this, 69909, error.getMessage());
                }
            }

            // An existing or newly mapped RCException is rethrown as is; a socket timeout becomes
            // 63007 and anything else 60000.
            if (error instanceof RCException) {
                throw (RCException) error;
            } else if (error instanceof SocketTimeoutException) {
                throw new RCException(this, 63007, error.getMessage());
            } else {
                throw new RCException(this, 60000, error.getMessage());
            }
        } else if (step.equals("GATE1010")) {
            throw new RCException(this, 63004, error.getMessage());
        } else if (step.equals("GATE0100")) {
            throw new RCException(this, 69901, error.getMessage());
        } else if (step.equals("GATE1001")) {
            throw new RCException(this, 69902, error.getMessage());
        } else if (step.equals("GATE1002")) {
            // For this step, 991 and 992 still map to 61003, and every other retcode gives 63006.
            if (retCode.equals("991") || retCode.equals("992")) {
                throw new RCException(this, 61003, error.getMessage());
            } else {
                throw new RCException(this, 63006, error.getMessage());
            }
        } else if (step.equals("GATE1003")) {
            throw new RCException(this, 69903, error.getMessage());
        } else if (step.equals("GATE1005")) {
            throw new RCException(this, 69904, error.getMessage());
        } else if (step.equals("BootStrapper")) {
            throw new RCException(this, 69905, error.getMessage());
        } else if (step.equals("SupportAppConnect")) {
            throw new RCException(this, 61004, error.getMessage());
        } else {
            throw new RCException(this, 63002, error.getMessage());
        }
    }

    /**
     * 모바일 템플릿 정보를 요청하고 필요하면 템플릿 디자인 리소스를 적용
     *
     * @param context
     * @return retcode가 100이면 true
     */
    public boolean loadMobileTemplate(Context context) {

        // A local HttpQuery shadows the httpClient field, which stays untouched.
        HttpQuery httpClient = new HttpQuery();
        ParamBuilder paramBuilder = new ParamBuilder();

        try {
            paramBuilder.append("mobileOsType", "AD");
            String url = buildUrl(isSslEnabled(), getHost());
            // The template endpoint is built with a format string, so the path separators come
            // from the format rather than from withTrailingSlash.
            String resultXml = httpClient.requestText(String.format("%s/%s/%s", url, "WebRelay", "mobile_template"),
                    paramBuilder.toString(), true, true, true);

            if (resultXml.isEmpty()) {
                // Caught below, so an empty reply returns false like any other failure.
                throw new RCException(this, 63006);
            }

            JSONObject jsonObject = new JSONObject(resultXml);
            String retcode = jsonObject.getString("retcode");

            if (retcode.equals("100")) {

                String themeUrl = jsonObject.getString("themeUrl");
                // Only the integer 1 enables the template design.
                boolean usesTemplate = jsonObject.getInt("useTemplateDesign") == 1 ? true : false;
                String themeVersion = jsonObject.getString("themeVersion");
                String templateDesignUrl = jsonObject.getString("templateDesignUrl");
                String templateDesignMappingUrl = jsonObject.getString("templateDesignMappingUrl");

                Logger.d(LOG_TAG, "themeUrl:" + themeUrl);
                Logger.d(LOG_TAG, String.format("isASP:%s, usesTemplate:%s", jsonObject.getInt("useTemplateDesign"), usesTemplate));
                Logger.d(LOG_TAG, "themeVersion:" + themeVersion);
                Logger.d(LOG_TAG, "templateDesignUrl:" + templateDesignUrl);
                Logger.d(LOG_TAG, "templateDesignMappingUrl:" + templateDesignMappingUrl);

                ColorResolver resolver = ColorResolver.INSTANCE;
                String version = resolver.version;

                // Fetches design resources only when the template is in use and the resolver's
                // version is not "1"; setting version to "1" after success stops later calls from
                // fetching again.
                if (usesTemplate && !version.equals("1")) {
                    Logger.d(LOG_TAG, String.format("version : %s, customDesignVersion : %s", version, "1"));

                    JSONObject resourceMap = fetchJsonObject(templateDesignUrl);
                    JSONObject mappingMap = fetchJsonObject(templateDesignMappingUrl);
                    // Both documents must come back; if either is null the resolver is left
                    // unchanged and the method still returns true.
                    if (resourceMap != null && mappingMap != null) {
                        Logger.d(LOG_TAG, "initResourceMap()");
                        resolver.initResourceMap(context, resourceMap, mappingMap, url);
                        resolver.version = "1";
                        return true;
                    }
                }

                // A retcode of 100 gives true whether or not any template resource was applied.
                return true;
            }

            // Any other retcode gives false without touching the resolver.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Source retention means the annotation is dropped at compile time; it has no members and only
     * marks code in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnType {}
}
