/*
 * Wraps a bound agent service (MdmMonitor) as a ServiceConnection and turns each operation into a
 * request plus an asynchronous reply. Every operation reads the service proxy once: null yields
 * -2, a thrown exception yields -1, and otherwise the service's immediate return value and later
 * reply are passed on. Replies reach a listener stub whose notifyEvent posts a Runnable to the
 * main looper, where some result codes get a fixed message before the caller's ResultCallback
 * runs. State shared between calls lives in agentKey, downloadLink and the MdmClient singleton's
 * status and device code, which setServerInfo writes and activateAgent reads.
 */
package agent;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import app.mdm.aidl.MdmMonitor;
import app.mdm.aidl.MdmMonitorListener;

import download.DebugLog;

import java.util.List;
import java.util.Map;

/**
 * Because this class implements ServiceConnection, the system's connect and disconnect events set
 * and clear service. agentKey chooses between request variants, and downloadLink is filled in by
 * DownloadLinkCallback.
 */
public class AgentClient implements ServiceConnection {
    /**
     * JSON key that DownloadLinkCallback reads from the checkAgent reply to obtain the download
     * link.
     */
    public static final String INSTALL_LINK_KEY = "androidInstallLink";
    public static final String LOG_TAG = "l";
    /**
     * Binder proxy set in onServiceConnected and cleared in onServiceDisconnected. Each operation
     * copies it into a local once, so a disconnect during a call does not null it mid-method, and
     * it treats null as not connected (-2).
     */
    public MdmMonitor service = null;
    /**
     * Receives 0 on connect and -1 on disconnect. It is cleared on disconnect, so a later
     * reconnect of this same instance notifies no one.
     */
    public MdmClient.CodeCallback listener;
    /**
     * When non-null and non-empty, checkAgent uses queryPolicy and loginOffice uses updatePolicy
     * with this key. Otherwise they fall back to startMonitoring and lockDevice.
     */
    public String agentKey;
    /**
     * Null until a checkAgent reply is processed. After that it holds the validated link, or an
     * empty string when the reply had no usable link.
     */
    public String downloadLink;
    /**
     * These are the same two query fragments that DownloadLinkCallback uses as literals when it
     * repairs a mangled link.
     */
    public final String wrongAgentKeyParam;
    public final String agentKeyParam;

    public AgentClient(MdmClient.CodeCallback listener) {
        this.wrongAgentKeyParam = "?agentKeyu003d";
        this.agentKeyParam = "?agentKey=";
        this.listener = listener;
    }

    /**
     * Static accessor that DownloadLinkCallback uses when logging a rejected link.
     */
    public static String downloadLinkOf(AgentClient client) {
        return client.downloadLink;
    }

    /**
     * Assigns the link and returns the same value, so the assignment can be used as an expression.
     */
    public static String setDownloadLink(AgentClient client, String downloadLink) {
        client.downloadLink = downloadLink;
        return downloadLink;
    }

    /**
     * Takes effect on the next checkAgent or loginOffice, since both read the field at call time.
     * An empty string is treated like no key.
     */
    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
        DebugLog.debug("back");
    }

    public String getDownloadLink() {
        return this.downloadLink;
    }

    /**
     * Forwards enabled to the service's setBlocking and returns at once, so the outcome arrives
     * later through callback. When the client is unbound or the call throws, callback instead
     * receives -2 or -1 (with the exception message) before this method returns.
     */
    public void setAgentEnabled(boolean enabled, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.setBlocking(enabled, new MdmMonitorListener.Stub() {
                    // Runs when the service replies. A null callback drops the reply.
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            // notifyEvent can run on a binder thread, so the result is posted to
                            // the main looper and onResult runs on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = msg;
                                    int i = resultCode;
                                    // Code 0 replaces the service message with a fixed success
                                    // text. Any other code keeps msg unchanged.
                                    if (i == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                        result = "성공";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
                // Returning here stops the not-connected report below from also firing after a
                // successful request.
                return;
            }
            // Reached only when no proxy is bound, that is, before onServiceConnected or after
            // onServiceDisconnected.
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            callback.onResult(-2, "서비스 바인딩 실패");
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Sends resetState to the service and returns its immediate int. The reply's code and message
     * go unchanged to callback, with only code 0 logged. Unlike the void methods, the -2 and -1
     * outcomes are only returned and never passed to callback, so callers must check the return
     * value.
     */
    public int getStatus(final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.resetState(new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int i = resultCode;
                                if (i == 0) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0))");
                                }
                                callback.onResult(resultCode, msg);
                            }
                        });
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Synchronous read of the service's getStatus with no listener. It returns the service's
     * value, -2 when unbound, or -1 on any exception.
     */
    public int getAgentState() {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.getStatus();
            }
            return -2;
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * True between onServiceConnected and onServiceDisconnected. It only checks the field and does
     * not probe the binder.
     */
    public boolean isConnected() {
        return this.service != null;
    }

    /**
     * Creates a DownloadLinkCallback tied to this client, so the reply both stores downloadLink
     * and reaches callback. Which request is sent depends on agentKey at call time. Unlike most
     * int-returning methods here, the not-connected and exception cases are reported both to
     * callback and as the return value.
     */
    public int checkAgent(MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                DownloadLinkCallback listener = new DownloadLinkCallback(this, callback);
                String str = this.agentKey;
                // A null key and an empty key both fall through to startMonitoring. For example,
                // agentKey "" leads to startMonitoring(listener), while "k1" leads to
                // queryPolicy("k1", listener).
                if (str != null && str.length() > 0) {
                    return this.service.queryPolicy(this.agentKey, listener);
                }
                // Both branches pass the same listener, so the reply is handled identically
                // whichever request was sent.
                return this.service.startMonitoring(listener);
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            callback.onResult(-2, "서비스 바인딩 실패");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: 에이전트 체크 실패)");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
            return -1;
        }
    }

    /**
     * Forwards policyEnabled to the service's setDebug. The reply's code and msg reach callback
     * unchanged, with no success text and no logging. When unbound, callback gets -2; on an
     * exception it gets -1 with the message, both synchronously.
     */
    public void setPolicy(final boolean policyEnabled, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.setDebug(policyEnabled, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(resultCode, msg);
                                }
                            });
                        }
                    }
                });
            } else {
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Registers through addPolicy, passing the shared status from MdmClient as the fourth
     * argument. If the stored device code differs from appToken, the status is first reset to -1,
     * so a status recorded by setServerInfo for another device code is not sent. The method
     * returns addPolicy's immediate int; -2 and -1 are only returned and never reported to
     * callback.
     */
    public int activateAgent(String agentKey, String token, String appToken, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                // Example: with a stored code of "A" and an appToken of "B", the status becomes -1
                // before addPolicy reads it. With matching codes, the value last set by
                // setServerInfo is sent.
                if (!MdmClient.getInstance().getDeviceCode().equals(appToken)) {
                    MdmClient.getInstance().setStatus(-1);
                }
                // getStatus() is read after the possible reset above, so the order of these two
                // steps matters.
                return this.service.addPolicy(agentKey, token, appToken, MdmClient.getInstance().getStatus(), new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The shared status is reset to -1 on every reply, whether it
                                // succeeded or not, before callback runs.
                                MdmClient.getInstance().setStatus(-1);
                                int i = resultCode;
                                if (i == 0) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0))");
                                }
                                callback.onResult(resultCode, msg);
                            }
                        });
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Forwards packageName and verifyState to the service's setEnabled. Its synchronous int counts
     * as acceptance only when it equals 1; in that case 0 is returned and the real outcome arrives
     * later in callback. Any other value is treated as unsupported: callback gets -10002 at once
     * and the same code is returned. The -2 and -1 cases are also reported to callback.
     */
    public int verifyApp(String packageName, boolean verifyState, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                if (mdmMonitor.setEnabled(packageName, verifyState, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    // Codes 0, -101, -14 and -206 get fixed messages that match
                                    // their log lines. Any other code passes msg through
                                    // unchanged.
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                        result = "성공";
                                    } else if (status == -101) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: MDM 로그인 필요)");
                                        result = "MDM 로그인 필요";
                                    } else if (status == -14) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_FIND_HACKED_APP (-14), msg: 업무앱 위조/변조 되었음)");
                                        result = "업무앱 위조/변조 되었음";
                                    } else if (status == -206) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_APP_NOT_DEPLOYED (-206), msg: 업무앱 배포앱 아님)");
                                        result = "업무앱 배포앱 아님";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                }) == 1) {
                    return 0;
                }
                // Example: if setEnabled returns 0, the callback receives -10002 immediately, and
                // any later reply from the listener would still be delivered separately.
                DebugLog.debug("back (resultCode: ERR_INTERNAL_UN_SUPPORT (-10002), msg: Added in SampleAgent v1.0.2.8.4)");
                callback.onResult(-10002, "Added in SampleAgent v1.0.2.8.4");
                return -10002;
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            callback.onResult(-2, "서비스 바인딩 실패");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
            return -1;
        }
    }

    /**
     * Sends server and deviceCode through checkPermission and returns its immediate int. The reply
     * updates MdmClient's shared state before callback runs: the first comma-separated field of
     * msg becomes the status, and deviceCode is stored for activateAgent to compare against its
     * appToken. The -2 and -1 cases are only returned.
     */
    public int setServerInfo(String server, final String deviceCode, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.checkPermission(server, deviceCode, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The first comma-separated field of the reply is the new status
                                try {
                                    // Example: msg "3,ok" splits into ["3", "ok"], giving status
                                    // 3, and msg "7" gives 7. A non-numeric first field or a null
                                    // msg throws a RuntimeException, which is logged and leaves
                                    // the status unchanged.
                                    int status = Integer.parseInt(msg.split(",")[0]);
                                    MdmClient.getInstance().setStatus(status);
                                } catch (RuntimeException e) {
                                    DebugLog.error(e.getMessage());
                                }
                                // Stored whether or not the status parse succeeded, and before
                                // callback sees the reply.
                                MdmClient.getInstance().setDeviceCode(deviceCode);
                                if (resultCode == 0) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0))");
                                }
                                callback.onResult(resultCode, msg);
                            }
                        });
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Passes the four strings to the service's configure as given, with no encoding or checks
     * here, and returns its immediate int. On reply, code 0 gets a fixed success text. The -2 and
     * -1 cases are only returned, not reported to callback.
     */
    public int sendRequest(String deviceCode, String appToken, String publicKey, String base64Bytes, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.configure(deviceCode, appToken, publicKey, base64Bytes, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int i = resultCode;
                                String result = msg;
                                if (i == 0) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                    result = "성공";
                                }
                                callback.onResult(resultCode, result);
                            }
                        });
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Asks the service's requestScan about packageName and returns its immediate int. Replies 0
     * and -101 get fixed messages, and a null callback drops the reply. The -2 and -1 cases are
     * only returned.
     */
    public int checkLatestVersion(String packageName, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.requestScan(packageName, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 최신 버전 업무 앱 입니다.)");
                                        result = "최신 버전 업무 앱 입니다.";
                                    } else if (status == -101) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: MDM 로그인 필요)");
                                        result = "MDM 로그인 필요";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getLocalizedMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Calls the service method of the same name and returns its immediate int. Replies 0, -101,
     * -205 and -206 get fixed messages, while other codes keep msg. A null callback drops the
     * reply, and the -2 and -1 cases are only returned.
     */
    public int installWorkApp(String packageName, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.installWorkApp(packageName, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = msg;
                                    int status = resultCode;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 업무앱 설치 성공)");
                                        result = "업무앱 설치 성공";
                                    } else if (status == -101) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: MDM 로그인 필요)");
                                        result = "MDM 로그인 필요";
                                    } else if (status == -205) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_APP_INSTALLED (-205), msg: 업무앱 기설치 상태)");
                                        result = "업무앱 기설치 상태";
                                    } else if (status == -206) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_APP_NOT_DEPLOYED (-206), msg: 업무앱 배포앱 아님)");
                                        result = "업무앱 배포앱 아님";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getLocalizedMessage() + ")");
            DebugLog.error(e.getLocalizedMessage());
            return -1;
        }
    }

    /**
     * Builds one listener and sends it with either updatePolicy, which adds the key when agentKey
     * is non-empty, or lockDevice, returning that call's int. Replies 0 and -1004 get fixed
     * messages. The -2 and -1 cases are only returned.
     */
    public int loginOffice(String deviceId, String token, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                MdmMonitorListener.Stub listener = new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int status = resultCode;
                                String result = msg;
                                if (status == 0) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 로그인 성공)");
                                    result = "로그인 성공";
                                } else if (status == -1004) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_ALREADY_OFFICE_MODE (-1004), msg: 이미 업무앱 로그인 상태입니다.)");
                                    result = "이미 업무앱 로그인 상태입니다.";
                                }
                                callback.onResult(resultCode, result);
                            }
                        });
                    }
                };
                // Uses the same key test as checkAgent, read at call time. For example, agentKey
                // "k1" sends updatePolicy(deviceId, token, "k1", listener), while a null or empty
                // key sends lockDevice(deviceId, token, listener).
                String str = this.agentKey;
                if (str != null && str.length() > 0) {
                    return this.service.updatePolicy(deviceId, token, this.agentKey, listener);
                }
                return this.service.lockDevice(deviceId, token, listener);
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Sends removeListener with a one-off stub and returns its int. The reply passes through
     * unchanged, with only code 0 logged, and a null callback drops it.
     */
    public int disableAgent(final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.removeListener(new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int i = resultCode;
                                    if (i == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0))");
                                    }
                                    callback.onResult(resultCode, msg);
                                }
                            });
                        }
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Calls the service's getAlerts and returns its int. The reply's code and msg reach callback
     * unchanged. The -2 and -1 cases are only returned.
     */
    public int unlockDevice(final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.getAlerts(new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int i = resultCode;
                                if (i == 0) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0))");
                                }
                                callback.onResult(resultCode, msg);
                            }
                        });
                    }
                });
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            return -2;
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Calls stopMonitoring and reports everything through callback: -2 when unbound, -1 with the
     * exception message on failure, otherwise the reply. On code 0 the service message is kept and
     * only logged, while -101 is replaced with a fixed text.
     */
    public void requestLogin(final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.stopMonitoring(new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                String result = msg;
                                int i = resultCode;
                                if (i == 0) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: " + result + ")");
                                } else if (i == -101) {
                                    DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: MDM 로그인 필요)");
                                    result = "MDM 로그인 필요";
                                }
                                callback.onResult(resultCode, result);
                            }
                        });
                    }
                });
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Forwards appToken and value to setLevel as given, with no range check here. Code 0 gets a
     * fixed success text, and a null callback drops the reply.
     */
    public void setPolicyValue(String appToken, int value, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.setLevel(appToken, value, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                        result = "성공";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Calls setAllowed with packageName and isEnabled. Replies 0, -101 and -1004 get fixed texts,
     * and other codes keep msg.
     */
    public void officeLogin(String packageName, boolean isEnabled, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.setAllowed(packageName, isEnabled, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 오피스 로그인 성공)");
                                        result = "오피스 로그인 성공";
                                    } else if (status == -101) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: 업무앱 로그인 상태가 아닙니다.)");
                                        result = "업무앱 로그인 상태가 아닙니다.";
                                    } else if (status == -1004) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_ALREADY_OFFICE_MODE (-1004), msg: 이미 업무앱 로그인 상태입니다.)");
                                        result = "이미 업무앱 로그인 상태입니다.";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Follows the same pattern as officeLogin but goes through setRestricted. Replies 0, -101 and
     * -1005 get fixed texts.
     */
    public void officeLogout(String packageName, boolean isEnabled, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.setRestricted(packageName, isEnabled, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 오피스 로그아웃 성공)");
                                        result = "오피스 로그아웃 성공";
                                    } else if (status == -101) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_NOT_LOGIN (-101), msg: 업무앱 로그인 상태가 아닙니다.)");
                                        result = "업무앱 로그인 상태가 아닙니다.";
                                    } else if (status == -1005) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_ALREADY_PERSONAL_MODE (-1005), msg: 이미 업무앱 로그아웃 상태입니다.)");
                                        result = "이미 업무앱 로그아웃 상태입니다.";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Passes the four strings to registerOfficeApp. The reply goes through unchanged with only
     * code 0 logged, and a null callback drops it.
     */
    public void installOfficeApp(String appName, String imgLink, String deviceId, String version, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.registerOfficeApp(appName, imgLink, deviceId, version, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int i = resultCode;
                                    if (i == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0))");
                                    }
                                    callback.onResult(resultCode, msg);
                                }
                            });
                        }
                    }
                });
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Sends packageName and the map to reportEvent. As in verifyApp, only an immediate return of 1
     * counts as accepted, and any other value reports -10002 to callback at once. Replies 0 and
     * -106 get fixed texts.
     */
    public void updatePolicies(String packageName, Map<String, Integer> policyEnabledMap, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                if (mdmMonitor.reportEvent(packageName, policyEnabledMap, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                        result = "성공";
                                    } else if (status == -106) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_NOT_OFFICE_STATUS (-106), msg: 업무 상태가 아님)");
                                        result = "업무 상태가 아님";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                }) != 1) {
                    DebugLog.debug("back (resultCode: ERR_INTERNAL_UN_SUPPORT (-10002), msg: Added in SampleAgent v1.0.2.7.4)");
                    callback.onResult(-10002, "Added in SampleAgent v1.0.2.7.4");
                    return;
                }
                // The request was accepted, so its outcome arrives later through the listener and
                // nothing more is reported here.
                return;
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            callback.onResult(-2, "서비스 바인딩 실패");
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Synchronous getVersion with no listener. It returns the service's value, -2 when unbound, or
     * -1 on any exception.
     */
    public int getVersionCode() {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                return mdmMonitor.getVersion();
            }
            return -2;
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Registers a listener through addListener. The reply's msg is passed through unchanged, with
     * only code 0 logged.
     */
    public void requestDeviceInfo(final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.addListener(new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultCode == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                    }
                                    callback.onResult(resultCode, msg);
                                }
                            });
                        }
                    }
                });
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Calls the service's stopService. Code 0 gets a fixed success text, and every other code
     * keeps msg.
     */
    public void clearData(final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.stopService(new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                        result = "성공";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
            } else {
                DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
                callback.onResult(-2, "서비스 바인딩 실패");
            }
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * Passes the package list to checkPackages, and code 0 in the reply gets a fixed success text.
     */
    public void uninstallApps(List<String> packageNames, final MdmClient.ResultCallback callback) {
        try {
            MdmMonitor mdmMonitor = this.service;
            if (mdmMonitor != null) {
                mdmMonitor.checkPackages(packageNames, new MdmMonitorListener.Stub() {
                    @Override
                    public void notifyEvent(final int resultCode, final String msg) throws RemoteException {
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int status = resultCode;
                                    String result = msg;
                                    if (status == 0) {
                                        DebugLog.debug("back (resultCode: ERR_MDM_SUCCESS (0), msg: 성공)");
                                        result = "성공";
                                    }
                                    callback.onResult(resultCode, result);
                                }
                            });
                        }
                    }
                });
                // Returning here stops the not-connected report below from running after a request
                // was sent.
                return;
            }
            DebugLog.debug("back (resultCode: ERR_MDM_NOT_CONN (-2), msg: 서비스 바인딩 실패)");
            callback.onResult(-2, "서비스 바인딩 실패");
        } catch (Exception e) {
            DebugLog.debug("back (resultCode: ERR_MDM_FAILED (-1), msg: " + e.getMessage() + ")");
            DebugLog.error(e.getMessage());
            callback.onResult(-1, e.getMessage());
        }
    }

    /**
     * asInterface turns the raw binder into an MdmMonitor proxy. service is set before the
     * listener hears 0, so an operation called from onResultCode(0) finds the client bound.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.service = MdmMonitor.MdmMonitorStub.asInterface(binder);
        MdmClient.CodeCallback codeCallback = this.listener;
        if (codeCallback != null) {
            codeCallback.onResultCode(0);
        }
    }

    /**
     * The listener hears -1 while service is still set, and then both fields are cleared. Later
     * operations return or report -2 until a new connection arrives.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        MdmClient.CodeCallback codeCallback = this.listener;
        if (codeCallback != null) {
            codeCallback.onResultCode(-1);
        }
        this.service = null;
        this.listener = null;
    }
}
