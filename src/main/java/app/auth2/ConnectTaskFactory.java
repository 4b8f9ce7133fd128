package app.auth2;

import android.content.Context;

import com.raltetix.rs.exception.RCException;

import app.connection2.GateInfo;
import app.log.Logger2;
import app.device.EngineController;
import control.ControlManager;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the connect tasks off the main thread and reports to an AuthResultListener: onSuccess with
 * the task's name, then onAuthResult (true when the server asks to show the demo caution), or
 * onError with the failure.
 */
public class ConnectTaskFactory {
    public final Context context;

    public ConnectTaskFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Loads the session config for the request's code and opens the relay session. */
    public AuthRequester create(ConnectRequest request) {
        return listener -> Single.fromCallable(() -> new ConnectAuthCodeTask(this, request).call())
                .subscribeOn(Schedulers.io())
                .subscribe(name -> {
                    listener.onSuccess((String) name);
                    listener.onAuthResult(GateInfo.getInstance().demoCaution);
                }, listener::onError);
    }

    public static class ConnectTaskImpl {
        public static void connectAuthServerAccessCode(ConnectTaskFactory factory, ConnectRequest request) throws RCException {
            requestOneQueryNotConnect(factory, request);
            GateInfo gateInfo = GateInfo.getInstance();
            if (!EngineController.getInstance(factory.context).connect(factory.context, gateInfo.sessionKey)) {
                throw new RCException(gateInfo, 63005, "Relay session failed");
            }
        }

        /**
         * A fresh config load: loadConfig does nothing while an earlier session query is kept. The
         * gateway setting names the auth server for the code first; while it can't, the auth server
         * setting stays.
         */
        public static void requestOneQueryNotConnect(ConnectTaskFactory factory, ConnectRequest request) throws RCException {
            ControlManager.readyNow(factory.context);
            GateInfo gateInfo = GateInfo.getInstance();
            try {
                GateInfo.AuthServerInfo info = gateInfo.requestAuthServerInfo(request.code);
                gateInfo.sendMessage(info.authServerAddr + ":" + info.authServerPort);
                gateInfo.applyStatusFlag(info.useSsl);
            } catch (Exception e) {
                Logger2.info("No auth server from the gateway :: " + e);
            }
            gateInfo.sessionKey = null;
            gateInfo.loadConfig(factory.context, request.type, request.code);
        }

        public static void requestThemeInfo(ConnectTaskFactory factory) throws RCException {
            if (!GateInfo.getInstance().loadMobileTemplate(factory.context)) {
                throw new RCException(GateInfo.getInstance(), 63006);
            }
        }
    }
}
