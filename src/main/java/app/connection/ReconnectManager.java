/*
 * Recovers the engine's gateway connection after a disconnect, keeping all state in static fields
 * and publishing progress as integer states on stateSubject. A mark-disconnected call records the
 * time; startReconnection then runs a background loop alternating updateReconnectionState checks
 * with reconnect attempts. Each attempt checks the network, gets a GUID and gateway address from
 * GateInfo, rewrites the server query, restarts the engine and waits on a latch. Quit, cancel and
 * reset calls from other threads change the state or release the latch to end the loop.
 */
package app.connection;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.log.Logger2;
import app.process.SystemInfo;
import app.util2.MainThread;
import app.util2.NetworkChecker;
import app.device.EngineController;
import app.connection2.GateInfo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;


import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ReconnectManager {
    /**
     * State values on stateSubject; the methods below also compare against the bare numbers 1, 2,
     * 4, 6, 8 and 9, so renumbering needs those checks changed too.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_RECONNECTING = 2;
    public static final int STATE_RESET = 3;
    public static final int STATE_TIMEOUT = 4;
    public static final int STATE_CANCEL_REQUESTED = 5;
    public static final int STATE_CANCELED = 6;
    public static final int STATE_EXPIRED = 7;
    public static final int STATE_QUIT_REQUESTED = 8;
    public static final int STATE_QUIT = 9;

    public static boolean skipReconnect = false;

    public static boolean disconnected;
    /**
     * Millis of the last mark-disconnected call; isExpired measures from it, so while it is 0
     * isExpired is true.
     */
    public static long disconnectTime;

    public static String disconnectTimestamp = "0";
    public static String disconnectDate = "";

    /**
     * Empty means queryReconnectionInfo must obtain a new GUID; each mark-disconnected call clears
     * it.
     */
    public static String reconnectGuid = "";

    public static String userId = "";
    public static String roomId = "";
    /**
     * Template whose viewerGUID=, vHubAddress= and, with a room, roomID= values are rewritten;
     * each of those must be followed by '&'.
     */
    public static String baseQuery = "";

    /**
     * 300 s from disconnect to expiry, 60 s per run before timeout, 20 s from a quit request until
     * waiting stops.
     */
    public static final long EXPIRE_TIMEOUT_MS = 300 * 1000;
    public static final long TIMEOUT_MS = 60 * 1000;
    public static final long QUIT_TIMEOUT_MS = 20 * 1000;
    /**
     * Keeps the latest state for new subscribers and is the monitor held during transitions.
     */
    public static final BehaviorSubject<Integer> stateSubject = BehaviorSubject.createDefault(STATE_IDLE);
    public static long reconnectStartTime = 0L;
    public static long quitTime = 0L;
    /**
     * Replaced by each startGatewayConnection; resetReconnection and releaseLatch count it down to
     * end waitForReconnection early.
     */
    public static CountDownLatch reconnectLatch = null;

    public static String getClientId(Context context) {
        String clientId = SystemInfo.getPhoneNumber(context, null);
        return clientId != null ? clientId : "";
    }

    public static boolean isQuitTimedOut() {
        // False until quitReconnection sets quitTime, then true once more than 20 s have passed.
        return quitTime > 0L && System.currentTimeMillis() - quitTime > QUIT_TIMEOUT_MS;
    }

    public static boolean isReconnectTimedOut() {
        // With reconnectStartTime at 0, as after resetReconnection, the difference is the whole
        // epoch time and this returns true.
        return System.currentTimeMillis() - reconnectStartTime > TIMEOUT_MS;
    }

    public static boolean isExpired() {
        return System.currentTimeMillis() - disconnectTime > EXPIRE_TIMEOUT_MS;
    }

    /**
     * Returns true after emitting a final state, meaning the loop should stop. Checks run in
     * priority order: connection, quit, expiry, timeout, pending cancel; e.g. a run past 300 s
     * that is connected ends with RESET then IDLE.
     */
    public static boolean updateReconnectionState() {
        if (EngineController.connected) {
            Logger2.verbose("Reconnection Completed");
            synchronized (stateSubject) {
                // RESET before IDLE lets subscribers see the end of a run even though IDLE is also
                // the initial value.
                if (stateSubject.getValue() != STATE_IDLE) {
                    stateSubject.onNext(STATE_RESET);
                    stateSubject.onNext(STATE_IDLE);
                }
            }
        } else if (quitTime > 0L) {
            Logger2.verbose("Reconnection Quited");
            synchronized (stateSubject) {
                stateSubject.onNext(STATE_QUIT);
            }
        } else if (isExpired()) {
            Logger2.verbose("Reconnection Expired");
            synchronized (stateSubject) {
                stateSubject.onNext(STATE_EXPIRED);
            }
        } else if (isReconnectTimedOut()) {
            Logger2.verbose("Reconnection Timeout");
            synchronized (stateSubject) {
                stateSubject.onNext(STATE_TIMEOUT);
            }
        } else {
            // Nothing has ended the run; only a pending cancel becomes CANCELED, otherwise the
            // caller retries.
            if (stateSubject.getValue() != STATE_CANCEL_REQUESTED) {
                return false;
            }

            Logger2.verbose("Reconnection Canceled");
            synchronized (stateSubject) {
                stateSubject.onNext(STATE_CANCELED);
            }
        }
        return true;
    }

    public static void markDisconnected() {
        long now = System.currentTimeMillis();
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(now);

        Logger2.info("Disconnect at ["
                + now + ", " + cal.getTimeInMillis() + "]");

        disconnected = true;
        disconnectTime = now;

        disconnectTimestamp = String.valueOf(cal.getTimeInMillis());
        disconnectDate = cal.get(Calendar.YEAR) + ";" + (cal.get(Calendar.MONTH) + 1) + ";"
                + cal.get(Calendar.DATE) + ";" + cal.get(Calendar.HOUR_OF_DAY) + ";" + cal.get(Calendar.MINUTE);
        reconnectGuid = "";
        synchronized (stateSubject) {
            stateSubject.onNext(STATE_DISCONNECTED);
        }
    }

    /**
     * skipReconnect becomes disconnected || removed: both false gives DISCONNECTED, from which
     * startReconnection can begin; either true gives IDLE, which startReconnection refuses.
     */
    public static void markDisconnectedWithFlags(boolean disconnected, boolean removed) {
        long now = System.currentTimeMillis();
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(now);

        Logger2.info("Disconnect at ["
                + now + ", " + cal.getTimeInMillis() + "]");

        ReconnectManager.disconnected = true;
        skipReconnect = !(!disconnected && !removed);
        disconnectTime = now;

        disconnectTimestamp = String.valueOf(cal.getTimeInMillis());
        disconnectDate = cal.get(Calendar.YEAR) + ";" + (cal.get(Calendar.MONTH) + 1) + ";"
                + cal.get(Calendar.DATE) + ";" + cal.get(Calendar.HOUR_OF_DAY) + ";" + cal.get(Calendar.MINUTE);
        reconnectGuid = "";

        synchronized (stateSubject) {
            stateSubject.onNext(skipReconnect ? STATE_IDLE : STATE_DISCONNECTED);
        }
    }

    /**
     * Counts the latch down first so a running waitForReconnection returns, then emits RESET and
     * IDLE and zeroes the flags and times.
     */
    public static void resetReconnection() {
        CountDownLatch latch = reconnectLatch;

        if (latch != null) {
            latch.countDown();
        }

        synchronized (stateSubject) {
            if (stateSubject.getValue() != STATE_IDLE) {
                stateSubject.onNext(STATE_RESET);
                stateSubject.onNext(STATE_IDLE);
            }
        }

        disconnected = false;
        skipReconnect = false;
        reconnectStartTime = 0L;
        quitTime = 0L;
    }

    public static void releaseLatch() {
        CountDownLatch latch = reconnectLatch;

        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Sets reconnectGuid and GateInfo's gateway address, writes them into baseQuery and stores the
     * result as the server domain. Failures are rethrown as RuntimeException, except a message
     * containing 404: then a GUID is requested by disconnect date if none is held, and the
     * previous gateway address is kept.
     */
    public static void queryReconnectionInfo(Context context) throws Exception {
        Logger2.info("Query Reconnection Info");

        GateInfo gateInfo = GateInfo.getInstance();
        String guid = reconnectGuid;

        if (TextUtils.isEmpty(guid)) {
            try {
                reconnectGuid = gateInfo.sendConnRetryTimestamp(roomId,
                        userId, disconnectTimestamp, "");

                Logger2.info("Reconnection GUID = "
                        + reconnectGuid);
            } catch (Exception e) {
                throw new RuntimeException("Failed to query reconnection GUID", e);
            }
            SystemClock.sleep(5 * 1000);
        }

        try {
            GateInfo.ReconnectionGatewayInfo info = gateInfo.requestRetryInfo(reconnectGuid);
            Logger2.debug(info.toString());

            reconnectGuid = info.guid;

            if (!TextUtils.isEmpty(info.roomId)) {
                // A returned room replaces roomId and gateInfo.updateUrl and is saved under roomid
                // in the reconnect.info preferences.
                roomId = gateInfo.updateUrl = info.roomId;
                context.getSharedPreferences("reconnect.info", 0).edit().putString("roomid", roomId).apply();
            }
            gateInfo.vhubIp = gateInfo.vhubAddress = info.gatewayServerAddress;
            gateInfo.vhubPort = info.gatewayServerPort;
            Logger2.info("Reconnection Gateway Server = "
                    + info.gatewayServerAddress + ":" + info.gatewayServerPort);
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null && message.contains("404")) {
                Logger2.error("Failed to query reconnection gateway server :: " + e);

                if (TextUtils.isEmpty(reconnectGuid)) {
                    try {
                        reconnectGuid = gateInfo.sendConnRetry(roomId,
                                userId, disconnectDate, getClientId(context));

                        Logger2.info("Reconnection GUID = "
                                + reconnectGuid);
                    } catch (Throwable e2) {
                        throw new RuntimeException("Failed to query reconnection GUID to 5.0 server", e2);
                    }
                }
            } else {
                throw new RuntimeException("Failed to query reconnection gateway server", e);
            }
        }

        StringBuilder builder = new StringBuilder(baseQuery);

        replaceQueryParam(builder, "viewerGUID=", reconnectGuid);
        if (!TextUtils.isEmpty(roomId)) {
            replaceQueryParam(builder, "roomID=", roomId);
        }
        replaceQueryParam(builder, "vHubAddress=", gateInfo.vhubAddress);
        gateInfo.setServerDomain(builder.toString());
    }

    /**
     * Quits at once from any state but RECONNECTING; while reconnecting it only requests a quit
     * and stamps quitTime, which the loop's next check turns into QUIT and which caps a running
     * wait at 20 s. Repeats after a quit are ignored.
     */
    public static void quitReconnection() {
        synchronized (stateSubject) {
            int state = stateSubject.getValue();

            if (state == 8 || state == 9) {
                Logger2.warn("Failed to quit reconnection :: Invalid State = " + state);
                return;
            }

            if (state == 2) {
                Logger2.verbose("Quit Reconnection");

                stateSubject.onNext(STATE_QUIT_REQUESTED);
                quitTime = System.currentTimeMillis();
                return;
            }

            Logger2.verbose("Quit Reconnection Immediately :: " + state);
            stateSubject.onNext(STATE_QUIT);
        }
    }

    /**
     * A pending cancel ends waitForReconnection and becomes CANCELED at the loop's next check
     * unless connection, quit, expiry or timeout comes first.
     */
    public static void cancelReconnection() {
        synchronized (stateSubject) {
            int state = stateSubject.getValue();

            if (state != 2) {
                Logger2.warn("Failed to cancel reconnection :: Invalid State = " + state);
                return;
            }

            Logger2.verbose("Cancel Reconnection");

            // This is emitted only while RECONNECTING; any other state only logs a warning.
            stateSubject.onNext(STATE_CANCEL_REQUESTED);
        }
    }

    /**
     * One attempt; any exception, including no network, is logged and swallowed so
     * startReconnection's loop can retry after 3 s.
     */
    public static void reconnect(Context context) {
        try {
            checkNetworkAvailable();
            queryReconnectionInfo(context);

            CountDownLatch latch = startGatewayConnection(context);
            waitForReconnection(latch);
        } catch (Exception e) {
            Logger2.error("Failed to reconnect :: " + e);
            Logger2.warnTrace(e);
        }
    }

    /**
     * Calls closeAll, recreates the engine on the main thread, waits for it, then starts it on the
     * server domain set by queryReconnectionInfo.
     */
    public static CountDownLatch startGatewayConnection(Context context) throws Exception {
        EngineController.getInstance().closeAll();

        CountDownLatch latch = new CountDownLatch(1);

        // The engine is bound on the main thread. The await result is ignored, so a bind slower
        // than 20 s still continues.
        // RsupApplication.bindEngine() (not in the build yet) comes down to these two engine calls.
        MainThread.post(() -> {
            EngineController.destroyInstance();
            EngineController.obtain(context);
            latch.countDown();
        });
        latch.await(20, TimeUnit.SECONDS);

        EngineController.instance.waitForEngine();
        // Published before startEngine so a release during engine start is not lost.
        CountDownLatch connectLatch = reconnectLatch = new CountDownLatch(1);
        EngineController.instance.startEngine(GateInfo.getInstance().getServerDomain());

        return connectLatch;
    }

    // Replaces the value after the given parameter name up to the next '&'.
    public static void replaceQueryParam(StringBuilder builder, String param, String value) {
        // Example: in a=1&viewerGUID=old&x=2 the name spans 4 to 14 and the next '&' is at 18, so
        // old at 15 to 17 is replaced. Without a later '&' the end index is -1 and replace throws
        // StringIndexOutOfBoundsException.
        int paramIdx = builder.indexOf(param);
        int paramEndIdx = paramIdx + param.length();
        builder.replace(paramEndIdx, builder.indexOf("&", paramEndIdx + 1), value);
    }

    /**
     * Starts only from DISCONNECTED, TIMEOUT or CANCELED, setting state and start time under one
     * lock. A restart after TIMEOUT gets a fresh 60 s window while the 300 s expiry still counts
     * from the disconnect; EXPIRED and QUIT cannot restart here.
     */
    public static void startReconnection(Context context) {
        synchronized (stateSubject) {
            int state = stateSubject.getValue();
            if (state != 1 && state != 4 && state != 6) {
                Logger2.warn("Failed to start reconnection :: Invalid State = " + state);
                return;
            }
            stateSubject.onNext(STATE_RECONNECTING);
            reconnectStartTime = System.currentTimeMillis();
        }

        Logger2.info("Start reconnection");

        // Checks before the first attempt, so an already connected engine ends the run at once;
        // count ends as the number of attempts.
        Schedulers.io().scheduleDirect(() -> {
            int count = 0;
            while (!updateReconnectionState()) {
                count++;
                Logger2.debug("reconnect[" + count + "]...");

                reconnect(context);
                if (updateReconnectionState()) {
                    break;
                }
                SystemClock.sleep(3 * 1000);
            }
            Logger2.debug("Reconnection is finished :: "
                    + count + ", " + (System.currentTimeMillis() - reconnectStartTime) + "ms");
        });
    }

    public static void checkNetworkAvailable() throws IllegalStateException {
        if (!NetworkChecker.Instance.isNetworkConnected()) {
            throw new IllegalStateException("Unavailable Network");
        }
    }

    /**
     * Polls every 500 ms, waking early on countDown, until connected, expired, timed out, 20 s
     * past a quit, or a cancel is requested. The parameter shadows the static field of the same
     * name.
     */
    public static void waitForReconnection(CountDownLatch reconnectLatch) throws Exception {
        while (reconnectLatch.getCount() > 0
                && !EngineController.connected
                && !isExpired()
                && !isReconnectTimedOut()
                && !isQuitTimedOut()
                && stateSubject.getValue() != STATE_CANCEL_REQUESTED) {
            Logger2.verbose("waiting for reconnection to complete...");
            reconnectLatch.await(500L, TimeUnit.MILLISECONDS);
        }
    }
}
